/*
 * Checks that XmlParser builds an XmlNode tree from a file and from a URL: attributes, integer
 * attributes, child order and parent links, plus a malformed document and an external entity. Temp
 * files are written as UTF-8 to match the declared encoding of the Chinese text.
 */
package com.fenvilin.lib.xml;

import static org.junit.Assert.*;

import com.evdatro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	private static File write(String text) throws Exception {
		File file = File.createTempFile("xml", ".xml");
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void buildsTheTreeFromAFileOrUrlAndRefusesExternalEntities() throws Exception {
		File secret = write("SECRET");
		// The DTD points entity s at the temp file's URI; note's value comes out null, so the
		// file's text never enters the tree.
		File doc = write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plan [<!ENTITY s SYSTEM \"" + secret.toURI() + "\">]>\n"
				+ "<plan name=\"早餐\" days=\"7\"><item kind=\"milk\">牛奶</item><item kind=\"egg\">鸡蛋</item>"
				+ "<note>&s;</note></plan>");
		XmlNode root = XmlParser.getInstance().parseFile(doc.getPath());
		assertTrue(root.isChildNode());
		XmlNode plan = root.getNode("plan");
		assertEquals("早餐", plan.getAttribute("name"));
		assertEquals(7, plan.getIntAttribute("days"));
		// A non-numeric attribute such as "早餐" reads as -1.
		assertEquals(-1, plan.getIntAttribute("name"));
		List<String> items = new ArrayList<String>();
		for (XmlNode node : Collections.list(plan.getChildList())) {
			items.add(node.getNodeName() + "=" + node.getNodeValue());
		}
		assertEquals("[item=牛奶, item=鸡蛋, note=null]", items.toString());
		assertEquals("milk", plan.getNode("item").getAttribute("kind"));
		assertTrue(plan.getNode("item").getParent() == plan);

		// Mismatched tags give null instead of an exception.
		assertNull(XmlParser.getInstance().parseFile(write("<plan><item></plan>").getPath()));

		// parseUrl runs while the TestSupport server is up; finally stops it even when an
		// assertion fails.
		BackendServer server = TestSupport.startServer();
		try {
			XmlNode update = XmlParser.getInstance()
					.parseUrl("http://update.example/omhsc/update.xml?v=omhsc").getNode("update");
			assertEquals("2.1", update.getNode("versionNum").getNodeValue());
		} finally {
			server.stop();
		}
	}
}

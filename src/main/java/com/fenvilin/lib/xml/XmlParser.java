/*
 * Parses an XML file or URL into a tree of XmlNode under a synthetic node named root, using one
 * shared SAX parser. The handler keeps the path from root to the current element on mStack: each
 * start tag creates a child of the stack top and pushes it, and each end tag pops it. The
 * instance, its root and its stack are shared, so calls to the parse methods must not overlap.
 */
package com.fenvilin.lib.xml;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * Xml解析
 * 
 */
public class XmlParser {
	private XmlNode rootNode;

	private Stack<XmlNode> mStack = new Stack<XmlNode>();

	private XmlDefaultParser handler = new XmlDefaultParser();

	private SAXParserFactory factory = SAXParserFactory.newInstance();

	private SAXParser parser;

	private static XmlParser mInstance = new XmlParser();

	public static XmlParser getInstance() {
		return mInstance;
	}

	/**
	 * External general and parameter entities are switched off, so entity references are not
	 * loaded from outside the document.
	 */
	private XmlParser() {
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		try {
			parser = factory.newSAXParser();
			// 禁止加载外部实体
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析URL中的Xml
	 * @param url
	 */
	public XmlNode parseUrl(String url) {
		// Returns null when parsing fails; nodes built before the failure are not handed back.
		XmlNode ret = null;
		rootNode = new XmlNode("root", null);
		mStack.removeAllElements();
		mStack.push(rootNode);
		try {
			parser.parse(url, handler);
			ret = rootNode;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * 解析文件中的Xml
	 * @param path
	 */
	public XmlNode parseFile(String path) {
		XmlNode ret = null;
		rootNode = new XmlNode("root", null);
		mStack.removeAllElements();
		mStack.push(rootNode);
		try {
			parser.parse(new File(path), handler);
			ret = rootNode;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	protected class XmlDefaultParser extends DefaultHandler {
		/**
		 * Text gathered since the last start or end tag; SAX may split one run of text across
		 * several characters calls.
		 */
		private StringBuffer currentValue = new StringBuffer();

		public XmlDefaultParser() {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attrs) throws SAXException {
			// A node's value is the text gathered since the most recent start or end tag.
			currentValue.delete(0, currentValue.length());
			XmlNode node = new XmlNode(qName, mStack.peek());
			node.setAttributes(attrs);
			mStack.peek().appendChild(node);
			mStack.push(node);
		}

		@Override
		public void characters(char[] c, int start, int length) throws SAXException {
			currentValue.append(c, start, length);
			// The node's value is replaced with the whole buffer on each call, so it ends with all
			// the pieces joined. With <a>x<b>y</b>z</a>, b's value is "y" and a's value is "z",
			// because the buffer is emptied at b's end tag.
			mStack.peek().setNodeValue(currentValue.toString());
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException 
		{
			currentValue.delete(0, currentValue.length());
			// After a well-formed document only root remains on the stack.
			mStack.pop();
		}
	}
}

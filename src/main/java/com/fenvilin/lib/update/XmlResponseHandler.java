/*
 * Turns an update-query HTTP response into an UpdateBean. A non-200 status is thrown as a
 * SocketException. Otherwise the whole body is read into a string, and an XmlPullParser walk
 * copies the trimmed text of the versionNum, versionUrl and forceUpdate elements into the bean. A
 * null response gives null.
 */
package com.fenvilin.lib.update;

import android.content.Context;
import android.util.Xml;

import com.fenvilin.lib.http.handler.JsonResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParser;

public class XmlResponseHandler extends JsonResponseHandler<UpdateBean> {

	public XmlResponseHandler(Context context,Class<UpdateBean> cls) {
		super(context,cls);
	}

	@Override
	public UpdateBean handleResponse(HttpResponse response) throws Exception {
		if (response != null) {
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new SocketException("Status Code : "
						+ response.getStatusLine().getStatusCode());
			}
			InputStream is = response.getEntity().getContent();
			// The body is read in 8 KB chunks until read returns -1, so the whole document is in
			// memory before parsing starts.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[8 * 1024];
			int size = 0;
			while ((size = is.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, size);
			}
			// toString decodes the bytes with the platform default charset.
			String xml = baos.toString();
			System.out.println(xml);

			// <update><versionNum/><versionUrl/><forceUpdate/></update>
			UpdateBean bean = new UpdateBean();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// tag names the element whose text is being read. Clearing it at each end tag keeps
			// whitespace between elements from being assigned to a field.
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					tag = null;
				} else if (event == XmlPullParser.TEXT && tag != null) {
					// Surrounding whitespace is trimmed, e.g. "  2.1\n" becomes "2.1". Unknown
					// tags are ignored, and if a tag repeats, its last value wins.
					String text = parser.getText().trim();
					if ("versionNum".equals(tag)) {
						bean.setVersionNum(text);
					} else if ("versionUrl".equals(tag)) {
						bean.setVersionUrl(text);
					} else if ("forceUpdate".equals(tag)) {
						// parseBoolean gives true only for "true" in any letter case; any other
						// text gives false.
						bean.setForceUpdate(Boolean.parseBoolean(text));
					}
				}
			}
			return bean;
		}
		return null;
	}

}

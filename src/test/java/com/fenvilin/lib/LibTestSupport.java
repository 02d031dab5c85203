package com.fenvilin.lib;

import com.fenvilin.lib.http.HttpAccessor;
import com.google.gson.Gson;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/** What the library's tests share. */
public final class LibTestSupport {

	/**
	 * Sets the proxy of the library's shared DefaultHttpClient (which reads no JVM proxy property)
	 * to the JVM proxy that TestSupport.startServer() set: the stand-in. Returns the client.
	 */
	public static HttpClient useProxy() {
		HttpClient client = new HttpAccessor() {
			HttpClient client() {
				return getHttpClient();
			}
		}.client();
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort")));
		return client;
	}

	/** The JSON converter that the balance loader is given (BalanceHttpHelper.initialize). */
	public static String objectToJson(Object object) {
		return new Gson().toJson(object);
	}
}

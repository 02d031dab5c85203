/*
 * Declares the hooks a request handler supplies: preparation, converting an HttpResponse to T,
 * result delivery and exception handling.
 */
package com.fenvilin.lib.http.handler;

import org.apache.http.HttpResponse;

public interface IResponseHandler<T> {
	void onPrepare();
	void onException(Exception e);
	T handleResponse(HttpResponse response) throws Exception;
	void onResult(T result);
}

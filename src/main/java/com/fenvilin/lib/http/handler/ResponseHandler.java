/*
 * Base for response handlers: it stores the context, the target class, and a Handler bound to the
 * main looper for posting UI work. The prepare and result hooks do nothing, and exceptions are
 * only printed.
 */
package com.fenvilin.lib.http.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;

public abstract class ResponseHandler<T> implements IResponseHandler<T> {
	private Class<T> dataClass;
	protected final Context mContext;
	protected final Handler mHandler;

	public ResponseHandler(Context context, Class<T> dataClass) {
		this.dataClass = dataClass;
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onException(Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onResult(T result) {

	}

	public Class<T> getDataClass() {
		return dataClass;
	}

	@Override
	public abstract T handleResponse(HttpResponse response) throws Exception;

}

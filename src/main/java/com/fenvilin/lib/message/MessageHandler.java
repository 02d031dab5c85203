/*
 * Abstract Handler that requires subclasses to implement handleMessage; it is built on the current
 * thread's looper or on a given one.
 */
package com.fenvilin.lib.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MessageHandler extends Handler {

	public MessageHandler() {
	};

	public MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public abstract void handleMessage(Message msg);
}

/*
 * Keeps a process-wide registry of Android handlers keyed by name and broadcasts messages to every
 * registered handler that is still alive. Handlers can be registered or removed by an object, by a
 * class or by a plain string; the first two reduce to the class's simple name. The map holds soft
 * references, so the registry does not keep a handler from being collected. Dead entries are
 * pruned lazily by getHandlerFromMap whenever a send or remove walks the map.
 */
package com.fenvilin.lib.message;

import android.os.Handler;
import android.os.Message;

import com.fenvilin.lib.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class MessageCenter {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns the
	 * same object.
	 */
	private static MessageCenter mInstance = new MessageCenter();
	/**
	 * Concurrent map, so registering or removing from one thread while another thread iterates in
	 * sendMessage does not throw.
	 */
	private ConcurrentHashMap<String, SoftReference<Handler>> handlerMap = new ConcurrentHashMap<String, SoftReference<Handler>>();

	private MessageCenter() {

	}

	public static MessageCenter getInstance() {
		return mInstance;
	}

	public void registerHandler(Object object, Handler mHandler) {
		registerHandler(object.getClass(), mHandler);
	}

	/**
	 * Keys use the simple name, so two classes with the same simple name in different packages
	 * share one slot and the later registration replaces the earlier one.
	 */
	public void registerHandler(Class<?> clazz, Handler handler) {
		String name = clazz.getSimpleName();
		registerHandler(name, handler);
	}

	public void registerHandler(String name, Handler handler) {
		LogUtil.d(this, "message register handler " + name);
		// Replaces any handler already registered under this name.
		handlerMap.put(name, new SoftReference<Handler>(handler));
	}

	public void removeHandler(Object object) {
		removeHandler(object.getClass());
	}

	public void removeHandler(Class<?> clazz) {
		String name = clazz.getSimpleName();
		removeHandler(name);
	}

	public void removeHandler(String name) {
		LogUtil.d(this, "message remove handler " + name);
		handlerMap.remove(name);
	}

	public void sendMessage(int messageId, Object message) {
		sendMessage(messageId, 0, 0, message);
	}

	/**
	 * Each live handler gets its own Message filled with the same id, args and object; entries
	 * whose handler has been collected are skipped and pruned.
	 */
	public void sendMessage(int messageId, int arg1, int arg2, Object message) {
		Iterator<String> iterator = handlerMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Handler handler = getHandlerFromMap(key);
			if (handler != null) {
				LogUtil.d(this, "send message to " + key + " message id:"
						+ messageId + " handler :" + handler);
				Message mess = handler.obtainMessage();
				mess.what = messageId;
				mess.arg1 = arg1;
				mess.arg2 = arg2;
				mess.obj = message;
				handler.sendMessage(mess);
			}
		}
	}

	/**
	 * Removes pending messages with this id from every live handler's queue.
	 */
	public void removeMessage(int messageId) {
		Iterator<String> iterator = handlerMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Handler handler = getHandlerFromMap(key);
			if (handler != null) {
				handler.removeMessages(messageId);
			}
		}
	}

	// drops the entry once its handler has been garbage collected
	private Handler getHandlerFromMap(String key) {
		SoftReference<Handler> ref = handlerMap.get(key);	
		Handler handler = null;
		if(ref!=null){
			if(ref.get()==null){
				// The two-argument remove deletes the entry only if it still maps to this exact
				// reference, so a newer handler registered under the same key in the meantime is
				// kept.
				handlerMap.remove(key, ref);
			}
			handler = ref.get();
		}
		return handler;
	}

}

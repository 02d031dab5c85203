/*
 * Checks MessageCenter's registry of named handlers. sendMessage reaches every registered handler
 * and removeHandler stops delivery. Registering a name twice replaces the earlier handler, and
 * removeMessage drops a message that has not been handled yet. Handlers log
 * name:what:arg1:arg2:obj into got, and send drains the main looper so delivery is done before the
 * log is read.
 */
package com.fenvilin.lib.message;

import static org.junit.Assert.*;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	private final List<String> got = new ArrayList<String>();
	private final MessageCenter center = MessageCenter.getInstance();

	private MessageHandler handler(final String name) {
		return new MessageHandler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(name + ":" + msg.what + ":" + msg.arg1 + ":" + msg.arg2 + ":" + msg.obj);
			}
		};
	}

	private List<String> send(int id) {
		got.clear();
		center.sendMessage(id, 1, 2, "x");
		ShadowLooper.idleMainLooper();
		return got;
	}

	@Test
	public void deliversToEveryRegisteredHandlerAndNoLongerAfterRemoveHandler() {
		center.registerHandler("McA", handler("a"));
		// A key need not be a string: the test object itself serves as a name.
		center.registerHandler(this, handler("b"));
		try {
			assertEquals("[a:7:1:2:x, b:7:1:2:x]", send(7).toString());
			center.removeHandler(this);
			assertEquals("[a:8:1:2:x]", send(8).toString());
			// one handler per name: a second registration replaces the first
			center.registerHandler("McA", handler("c"));
			assertEquals("[c:9:1:2:x]", send(9).toString());
			// The message is still queued, so removeMessage cancels it and the log still holds
			// only message 9.
			center.sendMessage(10, null);
			center.removeMessage(10);
			ShadowLooper.idleMainLooper();
			assertEquals("[c:9:1:2:x]", got.toString());
		} finally {
			// Cleanup runs in finally because MessageCenter is a singleton shared by later tests.
			center.removeHandler("McA");
		}
		// After both removals, nothing receives message 11.
		assertEquals("[]", send(11).toString());
	}
}

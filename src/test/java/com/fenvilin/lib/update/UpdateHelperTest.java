/*
 * Tests UpdateHelper.checkUpdate against the update description served by the local backend. check
 * clears last, starts a query, and polls until the handler registered on MessageCenter captures
 * the reply, so each call returns that query's message. A reply carries an UpdateBean when a newer
 * version exists and null when there is none. A failed query comes back with its own message code.
 */
package com.fenvilin.lib.update;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdatro.TestSupport;
import com.fenvilin.lib.LibTestSupport;
import com.fenvilin.lib.message.MessageCenter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
	private static final String URL = "http://update.example/omhsc/update.xml";
	private static BackendServer server;
	/**
	 * Written by the handler on the main looper and read by check; it is static because check is
	 * static.
	 */
	private static Message last;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
		LibTestSupport.useProxy();
	}

	@Before
	public void listen() {
		MessageCenter.getInstance().registerHandler("UpdateHelperTest", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because Android recycles the dispatched Message after handleMessage
				// returns.
				last = Message.obtain(msg);
			}
		});
	}

	@AfterClass
	public static void stopServer() {
		// listen registers again under the same name before every test, replacing the last
		// handler, so one removal at the end is enough.
		MessageCenter.getInstance().removeHandler("UpdateHelperTest");
		server.stop();
	}

	private static Message check(String app, String version) {
		last = null;
		UpdateHelper.getInstance().checkUpdate(RuntimeEnvironment.getApplication(), URL, app, version);
		TestSupport.waitFor(() -> last != null);
		return last;
	}

	@Test
	public void reportsANewerVersionOrNone() {
		Message message = check("omhsc", "2.0");
		assertEquals(UpdateHelper.MESSAGE_LOAD_UPDATE_COMPLETE, message.what);
		UpdateBean update = (UpdateBean) message.obj;
		assertEquals("2.1", update.getVersionNum());
		assertEquals("http://update.example/omhsc/omhsc_2.1.apk", update.getVersionUrl());
		// The served 2.1 entry is not marked as a forced update.
		assertFalse(update.isForceUpdate());

		message = check("omhsc", "2.1");
		assertEquals(UpdateHelper.MESSAGE_LOAD_UPDATE_COMPLETE, message.what);
		assertNull(message.obj);

		// onBind of UpdateService returns null.
		assertNull(Robolectric.setupService(UpdateService.class).onBind(new Intent()));
	}

	@Test
	public void versionsCompareByNumberAndAFailedQueryIsReported() {
		// Version parts compare as numbers, not text: 2.0.9 and 1.10 are older than 2.1, while
		// 2.10 is not.
		assertEquals("2.1", ((UpdateBean) check("omhsc", "2.0.9").obj).getVersionNum());
		assertEquals("2.1", ((UpdateBean) check("omhsc", "1.10").obj).getVersionNum());
		assertNull(check("omhsc", "2.10").obj);
		// A part too long for an int still counts as not older than 2.1.
		assertNull(check("omhsc", "2.12345678901").obj);
		// An unknown app name gives MESSAGE_QUERY_UPDATE_INFO_ERROR.
		assertEquals(UpdateHelper.MESSAGE_QUERY_UPDATE_INFO_ERROR, check("nosuchapp", "1.0").what);
	}
}

/*
 * Opens the disease detail screen with an "id" extra, waits for the server's reply, and compares
 * each text view with the server's record for id "2". An id that the server does not know leaves
 * the name empty.
 */
package com.evdatro.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeiseaseDetialActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The id is passed as a string extra. setup() runs the full lifecycle, so the screen's request
	 * has been sent before waitForReply waits for it.
	 */
	private static DeiseaseDetialActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeiseaseDetialActivity.class).putExtra("id", id);
		DeiseaseDetialActivity activity = Robolectric.buildActivity(DeiseaseDetialActivity.class, intent).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(DeiseaseDetialActivity activity, int id) {
		// The view must be a TextView, because its text is read back as shown.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theDiseaseOfTheIdIsShown() {
		DeiseaseDetialActivity activity = open("2");
		assertEquals("疾病详情", text(activity, R.id.tvTitle));
		assertEquals("糖尿病", text(activity, R.id.tvName));
		assertEquals("内分泌科", text(activity, R.id.tvDept));
		assertEquals("胰岛素分泌不足或作用缺陷", text(activity, R.id.tvCause));
		assertEquals("需与应激性高血糖鉴别", text(activity, R.id.tvDistinguish));
		assertEquals("二甲双胍、胰岛素", text(activity, R.id.tvPharmacy));
		assertEquals("糖尿病肾病、视网膜病变", text(activity, R.id.tvNeopathy));

		// The server has no disease "99", so the screen opens and its name field stays empty.
		assertEquals("", text(open("99"), R.id.tvName));
	}
}

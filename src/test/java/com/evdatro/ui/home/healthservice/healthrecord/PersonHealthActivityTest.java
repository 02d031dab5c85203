/*
 * Checks the personal health record screen, which shows profile values from the "user" shared
 * preferences and three lists loaded from the server. Its public static helpers read list rows,
 * list sizes and TextView text, and other screen tests import them. The open helper stores the
 * user and profile values, then starts the screen and waits for its reply. One test deletes each
 * list entry through a confirm dialog. The other edits weight through NameChangeActivity and
 * checks the value shown on return.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.person.NameChangeActivity;
import com.evdatro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.RecordApi;

@RunWith(RobolectricTestRunner.class)
public class PersonHealthActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The text of view id in row i of the list. */
	public static String row(Activity activity, int list, int i, int id) {
		ListView lv = (ListView) activity.findViewById(list);
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	public static int count(Activity activity, int list) {
		return ((ListView) activity.findViewById(list)).getAdapter().getCount();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The profile values are written before launch so the first display can show them without an
	 * edit.
	 */
	public static PersonHealthActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.storeUser(app, "1", "张三");
		SharedPreferenceUtil.setSharedPreferences(app, "user", "bloodtype", "A");
		SharedPreferenceUtil.setSharedPreferences(app, "user", "height", "172");
		SharedPreferenceUtil.setSharedPreferences(app, "user", "weight", "68");
		PersonHealthActivity activity = Robolectric.setupActivity(PersonHealthActivity.class);
		TestSupport.waitForReply();
		return activity;
	}

	@Test
	public void showsTheRecordAndDeletesAnEntryOfEachList() {
		PersonHealthActivity activity = open();
		assertEquals("A", text(activity, R.id.txBloodType));
		assertEquals("172", text(activity, R.id.tv_height));
		assertEquals("68", text(activity, R.id.tv_weight));
		// These are parallel arrays: each list, its record kind on the server, and the content and
		// time of its single seeded row.
		int[] lists = { R.id.lvAllergic, R.id.lvHistory, R.id.lvFamily };
		String[] kinds = { RecordApi.ALLERGY, RecordApi.DISEASE, RecordApi.FAMILY };
		// The family entry has no time, so its time view shows an empty string.
		String[][] shown = { { "青霉素", "2010-03-01至2015-06-01" }, { "高血压", "2014-05-01至2015-06-01" }, { "糖尿病", "" } };
		for (int i = 0; i < lists.length; i++) {
			assertEquals(1, count(activity, lists[i]));
			assertEquals(shown[i][0], row(activity, lists[i], 0, R.id.txContent));
			assertEquals(shown[i][1], row(activity, lists[i], 0, R.id.txTime));
		}
		for (int i = 0; i < lists.length; i++) {
			ListView lv = (ListView) activity.findViewById(lists[i]);
			// Calls the long-click listener directly with a null view, which is enough to raise
			// the delete confirmation.
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
			// Confirming with the positive button sends the delete. The toast, the empty list and
			// the empty server store are all checked after the reply.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.waitForReply();
			assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
			assertEquals(0, count(activity, lists[i]));
			assertTrue(server.record.items("1", kinds[i]).isEmpty());
		}
	}

	@Test
	public void heightAndWeightAreEditedByTheNameScreenAndShownOnReturn() {
		PersonHealthActivity activity = open();
		activity.findViewById(R.id.rl_weight).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NameChangeActivity.class.getName(), edit.intent.getComponent().getClassName());
		// The weight row starts the edit screen with type 2 and the current weight as its name
		// extra.
		assertEquals(2, edit.intent.getIntExtra("type", 0));
		assertEquals("68", edit.intent.getStringExtra("name"));
		// what the name screen stores before it returns RESULT_OK
		SharedPreferenceUtil.setSharedPreferences(activity, "user", "weight", "65");
		// Delivering RESULT_OK makes the screen re-read the stored values, so weight shows 65 and
		// height stays 172.
		shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
		assertEquals("65", text(activity, R.id.tv_weight));
		assertEquals("172", text(activity, R.id.tv_height));
	}
}

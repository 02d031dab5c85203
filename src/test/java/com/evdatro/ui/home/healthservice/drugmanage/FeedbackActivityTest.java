/*
 * Checks FeedbackActivity, whose intent action selects the screen title and the feedback type it
 * sends. Submitted feedback is read back from the shared BackendServer's person store.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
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
	 * Only the action is set on the intent. The tests show that it drives both the title and the
	 * type field of the request.
	 */
	private static FeedbackActivity open(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).setAction(action);
		return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
	}

	@Test
	public void emptyTextIsRefusedAndWrittenFeedbackIsSent() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		FeedbackActivity activity = open("person");
		assertEquals("帮助与反馈", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		((EditText) activity.findViewById(R.id.etContent)).setText("   ");
		activity.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(server.person.feedbacks().isEmpty());

		((EditText) activity.findViewById(R.id.etContent)).setText("希望增加夜间模式");
		activity.findViewById(R.id.btnSubmit).performClick();
		// The screen finishes only after the send completes, so finishing is polled before the
		// toast and the stored feedback are checked.
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JsonObject sent = server.person.feedbacks().get(0);
		assertEquals("希望增加夜间模式", sent.get("content").getAsString());
		// The type sent equals the intent action "person", and userId comes from the stored user.
		assertEquals("person", sent.get("type").getAsString());
		assertEquals("1", sent.get("userId").getAsString());
	}

	@Test
	public void fromDrugManagementItIsTheDrugFeedback() {
		// Only the title is checked here, so no user is stored and nothing is submitted.
		FeedbackActivity activity = open("drugManage");
		assertEquals("购药反馈", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
	}
}

/*
 * Checks the questionnaire screen, which builds one radio group per question from the server. The
 * answers are saved for the stored user and checked again when the screen is reopened.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InvestigationActivityTest {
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
	 * Each child of ll_content is one question, and its options sit in the RadioGroup with id rg.
	 */
	private static RadioGroup question(InvestigationActivity activity, int i) {
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.ll_content);
		return (RadioGroup) content.getChildAt(i).findViewById(R.id.rg);
	}

	private static int chosen(RadioGroup rg) {
		// With no option checked, the id is -1 and findViewById returns null. indexOfChild then
		// returns -1, so unanswered reads as -1.
		return rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId()));
	}

	@Test
	public void answersAreKeptForTheUserAndShownAgain() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		InvestigationActivity activity = Robolectric.setupActivity(InvestigationActivity.class);
		TestSupport.waitForReply();
		assertEquals(6, ((ViewGroup) activity.findViewById(R.id.ll_content)).getChildCount());
		// Clicking option 2 of question 0 and option 1 of question 3 leaves the other four
		// questions unanswered.
		question(activity, 0).getChildAt(2).performClick();
		question(activity, 3).getChildAt(1).performClick();
		activity.findViewById(R.id.btnSure).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The server keeps one entry per question, holding the chosen option's index or -1 for an
		// unanswered one.
		assertEquals(Arrays.asList(2, -1, -1, 1, -1, -1), server.record.investigation("1"));

		InvestigationActivity again = Robolectric.setupActivity(InvestigationActivity.class);
		TestSupport.waitForReply();
		// On reopening, the saved answers are checked again, and question 1 stays unanswered.
		assertEquals(2, chosen(question(again, 0)));
		assertEquals(-1, chosen(question(again, 1)));
		assertEquals(1, chosen(question(again, 3)));
	}

	@Test
	public void withoutALoggedInUserNothingIsKept() {
		// the self-diagnosis menu opens the questionnaire without asking for a login
		InvestigationActivity activity = Robolectric.setupActivity(InvestigationActivity.class);
		TestSupport.waitForReply();
		// With no stored user, opening the screen shows the login prompt as a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		question(activity, 0).getChildAt(0).performClick();
		activity.findViewById(R.id.btnSure).performClick();
		TestSupport.waitForReply();
		// Submitting without a user keeps the screen open, and the next check shows that no
		// answers reached the server.
		assertFalse(activity.isFinishing());
		assertNull(server.record.investigation(""));
	}
}

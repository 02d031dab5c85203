/*
 * Tests a 30-page yes/no questionnaire. Answering with rb1 or rb2 moves on a page, and swiping on
 * the question area moves between pages without answering. Pressing 提交 either starts
 * ResultActivity with the total or shows a dialog naming the first unanswered page. The total is
 * one point per scoring answer; NO_SCORES lists the pages where rb2 scores, and the expected
 * totals follow from it. The result screen's back button returns the total, and the questionnaire
 * then finishes with result code 2.
 */
package com.evdatro.ui.home.healthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PsychologyActivityTest {
	private static BackendServer server;
	/** The pages (0-based) where "否" (rb2) is the answer that scores 1; elsewhere "是" (rb1) does. */
	private static final int[] NO_SCORES = { 0, 4, 6, 8, 14, 18, 20, 26, 28, 29 };

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Answers the pages from..to-1 in turn, each with "是" (rb1) or "否" (rb2) as yes(page) says. */
	private static void answer(Activity activity, int from, int to, java.util.function.IntPredicate yes) {
		for (int page = from; page < to; page++) {
			// Each click answers the current page and the screen moves to the next one, staying on
			// the last page, so the pages are answered strictly in order from the current one.
			activity.findViewById(yes.test(page) ? R.id.rb1 : R.id.rb2).performClick();
		}
	}

	/** Swipes the question area left (next page) or right (previous page). */
	private static void swipe(Activity activity, boolean next) {
		View content = activity.findViewById(R.id.rlContent);
		// The four events share one down time and are 10 ms apart, moving 100 px per step at y =
		// 300; x falls for the next page and rises for the previous one.
		long t = SystemClock.uptimeMillis();
		float[] xs = next ? new float[] { 400, 300, 200, 100 } : new float[] { 100, 200, 300, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			content.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 300, 0));
		}
	}

	/** Presses 提交 and returns the total sent to ResultActivity, or null when none was opened. */
	private static String submit(Activity activity) {
		activity.findViewById(R.id.btnSure).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// No started intent means the screen refused to submit, as when a page is unanswered.
		if (started == null) {
			return null;
		}
		assertEquals(ResultActivity.class.getName(), started.intent.getComponent().getClassName());
		// The questionnaire must start the result screen with request code 1.
		assertEquals(1, started.requestCode);
		return started.intent.getStringExtra("total");
	}

	private static boolean scoresWithNo(int page) {
		return java.util.Arrays.stream(NO_SCORES).anyMatch(p -> p == page);
	}

	@Test
	public void answeringEveryQuestionGivesTheTotalWhichComesBack() {
		PsychologyActivity test = Robolectric.setupActivity(PsychologyActivity.class);
		assertEquals("1页/30页", ((TextView) test.findViewById(R.id.txPage)).getText().toString());
		answer(test, 0, 30, page -> true);
		assertEquals("30页/30页", ((TextView) test.findViewById(R.id.txPage)).getText().toString());
		// Answering 是 on every page scores 20.
		assertEquals("20", submit(test));

		// The intent is rebuilt here because submit has already taken the started one off the
		// queue.
		Intent shown = new Intent(test, ResultActivity.class).putExtra("total", "20");
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
		assertEquals("总分:20", ((TextView) result.findViewById(R.id.txResult)).getText().toString());
		result.findViewById(R.id.ivBack).performClick();
		assertTrue(result.isFinishing());
		// The result is handed back by hand, and the questionnaire then finishes with code 2 and a
		// bundle holding total and isAnswer.
		shadowOf(test).receiveResult(shown, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertTrue(test.isFinishing());
		assertEquals(2, shadowOf(test).getResultCode());
		Bundle back = shadowOf(test).getResultIntent().getBundleExtra("bundle");
		assertEquals("20", back.getString("total"));
		assertTrue(back.getBoolean("isAnswer"));

		ResultActivity again = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
		// button1 starts the questionnaire again and closes the result screen.
		again.findViewById(R.id.button1).performClick();
		assertEquals(PsychologyActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void eachQuestionHasExactlyOneScoringAnswer() {
		PsychologyActivity test = Robolectric.setupActivity(PsychologyActivity.class);
		// The scoring answer on every page gives 30 and the other answer everywhere gives 0, so
		// each page has exactly one scoring answer.
		answer(test, 0, 30, page -> !scoresWithNo(page));
		assertEquals("30", submit(test));
		test = Robolectric.setupActivity(PsychologyActivity.class);
		answer(test, 0, 30, page -> scoresWithNo(page));
		assertEquals("0", submit(test));
	}

	@Test
	public void anUnansweredQuestionStopsTheTestAndSwipingKeepsTheAnswers() {
		PsychologyActivity test = Robolectric.setupActivity(PsychologyActivity.class);
		answer(test, 0, 3, page -> true);
		// Pages 1 to 3 are answered and page 4 is current and empty, so submitting stops and the
		// dialog counts pages from 1.
		assertNull(submit(test));
		assertEquals("第4页的测试项目没有填写。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// back to page 2 and forward again, then skip page 4 by swiping
		swipe(test, false);
		// Three swipes to the right go from page 4 back to page 1.
		swipe(test, false);
		swipe(test, false);// page 1 shows its answer, 是, which scores 0 there
		assertTrue(((RadioButton) test.findViewById(R.id.rb1)).isChecked());
		// Four swipes to the left go from page 1 to page 5, leaving page 4 unanswered.
		swipe(test, true);
		swipe(test, true);
		swipe(test, true);
		swipe(test, true);
		assertEquals("5页/30页", ((TextView) test.findViewById(R.id.txPage)).getText().toString());
		// Pages 5 to 30 are answered with 是, but page 4 is still empty, so the same dialog
		// appears.
		answer(test, 4, 30, page -> true);
		assertNull(submit(test));
		assertEquals("第4页的测试项目没有填写。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// After the last answer the screen is on page 30, and 26 swipes back reach page 4.
		for (int page = 29; page > 3; page--) {
			swipe(test, false);
		}
		answer(test, 3, 4, page -> true);
		// With all 30 pages answered with 是 the total is 20 again, so the answers given before
		// swiping were kept.
		assertEquals("20", submit(test));
	}
}

/*
 * Drives the sport half of the day plan through sport advice and sport choice. A sort is chosen, a
 * sport is picked and given a duration, and the record is saved to the server and shown in the
 * plan. The record is then deleted, and deleting it a second time shows the server's error
 * message. As in the food test, each screen is built from the intent its caller started for
 * result, and results are handed back by hand with receiveResult, innermost screen first.
 */
package com.evdatro.ui.home.healthservice;

import static com.evdatro.ui.home.healthservice.FoodAdviceActivityTest.tap;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.day;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.row;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.SeekBar;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;
import server.PlanApi;

/** Sport advice by sort and sport choice: a sport added to the day, then removed, in the day plan and on the server. */
@RunWith(RobolectricTestRunner.class)
public class SportAdviceActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aSportChosenBySortIsSavedToTheDayAndRemovedAgain() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		SportFoodActivity plan = Robolectric.setupActivity(SportFoodActivity.class);
		// The sport half is shown first, so the sport row is clicked without switching halves.
		plan.findViewById(R.id.rlSport).performClick();
		IntentForResult toAdvice = shadowOf(plan).getNextStartedActivityForResult();
		SportAdviceActivity advice = Robolectric.buildActivity(SportAdviceActivity.class, toAdvice.intent).setup().get();
		// The advice lists are filled from the server reply.
		TestSupport.waitForReply();
		// the sorts are apart from the sports
		assertEquals(6, ((ListView) advice.findViewById(R.id.lvCommon)).getAdapter().getCount());
		assertEquals("快走 5分钟 20千卡", row(advice, R.id.lvCommon, 0));
		advice.findViewById(R.id.btnSort).performClick();
		// The sort button shows three sorts.
		assertEquals(3, ((ListView) advice.findViewById(R.id.lvSort)).getAdapter().getCount());
		tap(advice, R.id.lvSort, 0);
		// The header shows the chosen sort's name, and its detail list holds three sports.
		assertEquals("有氧运动", text(advice, R.id.txItem));
		assertEquals(3, ((ListView) advice.findViewById(R.id.lvDetail)).getAdapter().getCount());
		// Row 1 of the aerobic sports, jogging, starts the sport choice for result.
		tap(advice, R.id.lvDetail, 1);

		// 40 minutes of jogging (45 kcal per 5 minutes)
		IntentForResult toChoice = shadowOf(advice).getNextStartedActivityForResult();
		SportChoiceActivity choice = Robolectric.buildActivity(SportChoiceActivity.class, toChoice.intent).setup().get();
		// A new choice starts at 5 minutes for today.
		assertEquals("慢跑 " + day(0) + " 5", text(choice, R.id.tvTitle) + " " + text(choice, R.id.txDate) + " " + text(choice, R.id.txMinute));
		((SeekBar) choice.findViewById(R.id.mySeekBar)).setProgress(40);
		// The sport choice saves with txStatu, where the food choice uses txSure.
		choice.findViewById(R.id.txStatu).performClick();
		// The choice finishes only after the server replies to the save.
		TestSupport.waitFor(choice::isFinishing);
		JsonObject saved = server.plan.records("1", PlanApi.SPORT).get(0);
		// 40 minutes at 45 kcal per 5 minutes gives 40 / 5 × 45 = 360 kcal; the record keeps sport
		// id 12 and today's date.
		assertEquals("12 40 360 " + day(0), saved.get("sportItemId").getAsString() + " " + saved.get("sportDuration").getAsString()
				+ " " + saved.get("tbsrCalorie").getAsString() + " " + saved.get("tbsrAddTime").getAsString());
		shadowOf(advice).receiveResult(toChoice.intent, shadowOf(choice).getResultCode(), null);
		// The advice passes its own result code on, and the plan then reloads its sports.
		shadowOf(plan).receiveResult(toAdvice.intent, shadowOf(advice).getResultCode(), null);
		assertEquals("慢跑 40分钟 360千卡", row(plan, R.id.lvSport, 0));

		// removed from the day plan
		((ListView) plan.findViewById(R.id.lvSport)).performItemClick(null, 0, 0);
		// Clicking the planned row opens its choice, with the delete control.
		IntentForResult toRemove = shadowOf(plan).getNextStartedActivityForResult();
		SportChoiceActivity remove = Robolectric.buildActivity(SportChoiceActivity.class, toRemove.intent).setup().get();
		remove.findViewById(R.id.rlDelete).performClick();
		TestSupport.waitFor(remove::isFinishing);
		// The delete removes the server record before the choice finishes.
		assertEquals(0, server.plan.records("1", PlanApi.SPORT).size());
		shadowOf(plan).receiveResult(toRemove.intent, shadowOf(remove).getResultCode(), null);
		// The sport list stays in place but is empty, unlike the meal lists, which are hidden.
		assertEquals(0, ((ListView) plan.findViewById(R.id.lvSport)).getAdapter().getCount());

		// removing it again: the server's answer is shown
		remove = Robolectric.buildActivity(SportChoiceActivity.class, toRemove.intent).setup().get();
		// The same intent still names the removed record, so the server refuses the delete.
		remove.findViewById(R.id.rlDelete).performClick();
		// While the request runs the latest dialog is a progress dialog, so the test waits until
		// another dialog replaces it.
		TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("记录不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After a refused delete the choice stays open.
		assertTrue(!remove.isFinishing());
	}
}

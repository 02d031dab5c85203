/*
 * Drives the diet half of the day plan through food advice and food choice for lunch, checking
 * what each screen shows and the meal records the server holds. Each screen is built from the
 * intent its caller started for result. Results are handed back with receiveResult, innermost
 * screen first, so the order plan, advice, choice and back again must be kept. The backend server
 * is started once for the class. The static tap helper is also used by the sport advice test.
 */
package com.evdatro.ui.home.healthservice;

import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.day;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.meal;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.row;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.shown;
import static com.evdatro.ui.home.healthservice.SportFoodActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SeekBar;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.BackendServer;
import server.PlanApi;

/** Food advice by sort and food choice: a food added to a meal, then removed, in the day plan and on the server. */
@RunWith(RobolectricTestRunner.class)
public class FoodAdviceActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps row i of a list, with the row's view as the screens read it. */
	static void tap(Activity activity, int list, int i) {
		ListView lv = (ListView) activity.findViewById(list);
		// Passing the adapter's own row view, with the position as both position and id, gives a
		// listener that reads the clicked view or the id the same row the screen draws.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	@Test
	public void aFoodChosenBySortIsSavedToTheMealAndRemovedAgain() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		SportFoodActivity plan = Robolectric.setupActivity(SportFoodActivity.class);
		plan.findViewById(R.id.txRight).performClick();
		// Lunch opens the advice with meal type "2", which is why the saved record below starts
		// with 2.
		plan.findViewById(R.id.rlLunch).performClick();
		IntentForResult toAdvice = shadowOf(plan).getNextStartedActivityForResult();
		FoodAdviceActivity advice = Robolectric.buildActivity(FoodAdviceActivity.class, toAdvice.intent).setup().get();
		// The advice lists are filled from the server, so they are read only after its reply.
		TestSupport.waitForReply();
		assertEquals("米饭 100(克) 116千卡", row(advice, R.id.lvCommon, 0));
		advice.findViewById(R.id.btnSort).performClick();
		// The sort button swaps the list of common foods for the list of sorts.
		assertTrue(shown(advice, R.id.lvSort) && !shown(advice, R.id.lvCommon));
		ListView sorts = (ListView) advice.findViewById(R.id.lvSort);
		assertEquals(4, sorts.getAdapter().getCount());
		assertEquals("蔬菜", row(advice, R.id.lvSort, 1));
		// Tapping a sort fills the detail list with that sort's foods and shows its name in
		// txItem.
		tap(advice, R.id.lvSort, 1);
		assertEquals("蔬菜", text(advice, R.id.txItem));
		assertEquals(2, ((ListView) advice.findViewById(R.id.lvDetail)).getAdapter().getCount());
		assertEquals("番茄 100(克) 19千卡", row(advice, R.id.lvDetail, 1));
		// Row 0 of the vegetables, broccoli, starts the food choice for result.
		tap(advice, R.id.lvDetail, 0);

		// 250 g of broccoli (36 kcal per 100 g) for lunch
		IntentForResult toChoice = shadowOf(advice).getNextStartedActivityForResult();
		FoodChoiceActivity choice = Robolectric.buildActivity(FoodChoiceActivity.class, toChoice.intent).setup().get();
		// A new choice starts at 100 g and is titled with the meal name.
		assertEquals("午餐 西兰花 100", text(choice, R.id.tvTitle) + " " + text(choice, R.id.txFoodname) + " " + text(choice, R.id.txWeight));
		assertTrue(!shown(choice, R.id.rlDelete));
		((SeekBar) choice.findViewById(R.id.mySeekBar)).setProgress(250);
		choice.findViewById(R.id.txSure).performClick();
		// The save is a server request, and the choice finishes only after it returns, so the test
		// waits on that.
		TestSupport.waitFor(choice::isFinishing);
		// 250 g at 36 kcal per 100 g gives 250 × 36 / 100 = 90 kcal, dated today under meal flag
		// 2.
		assertEquals("2 西兰花 250 90 " + day(0), meal(server.plan.records("1", PlanApi.MEAL).get(0)));
		// Robolectric does not deliver results between these activities by itself, so the choice's
		// result is handed to the advice here.
		shadowOf(advice).receiveResult(toChoice.intent, shadowOf(choice).getResultCode(), null);
		// The advice closes once the choice reports back, and its own result code is what the plan
		// receives next.
		assertTrue(advice.isFinishing());
		shadowOf(plan).receiveResult(toAdvice.intent, shadowOf(advice).getResultCode(), null);
		// The plan writes the weight as 克, not as "100(克)" the way the advice list does.
		assertEquals("西兰花 250克 90千卡", row(plan, R.id.lvLunch, 0));

		// removed from the day plan
		((ListView) plan.findViewById(R.id.lvLunch)).performItemClick(null, 0, 0);
		// Clicking the planned row opens its choice with the saved weight, this time with the
		// delete control.
		IntentForResult toRemove = shadowOf(plan).getNextStartedActivityForResult();
		FoodChoiceActivity remove = Robolectric.buildActivity(FoodChoiceActivity.class, toRemove.intent).setup().get();
		assertEquals("250", text(remove, R.id.txWeight));
		remove.findViewById(R.id.rlDelete).performClick();
		TestSupport.waitFor(remove::isFinishing);
		// The delete removes the server record before the choice finishes.
		assertEquals(0, server.plan.records("1", PlanApi.MEAL).size());
		shadowOf(plan).receiveResult(toRemove.intent, shadowOf(remove).getResultCode(), null);
		// With no lunch left, the lunch list is hidden rather than shown empty.
		assertTrue(!shown(plan, R.id.lvLunch));
	}
}

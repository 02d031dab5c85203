/*
 * Tests the day plan screen. It has a sport half, shown first, and a diet half behind txRight, and
 * each half lists the chosen date's records from the local database. The date is changed with the
 * wheel, through pick, or stepped with btnLast and btnNext, and both halves follow it. The copy
 * control txStatu copies the last earlier planned day into today and uploads its meals. A stored
 * user and a database handle are set before each test, and the backend server is shared by the
 * class. The static helpers day, row, shown, text and meal are also used by the advice tests.
 */
package com.evdatro.ui.home.healthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.common.wheelview.WheelView;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Food;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import server.BackendServer;
import server.PlanApi;

/** The day plan: its two halves, the day's meals and sports, the date, copying the last planned day. */
@RunWith(RobolectricTestRunner.class)
public class SportFoodActivityTest {
	private static BackendServer server;
	private DataBase db;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logIn() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		db = new DataBase(RuntimeEnvironment.getApplication());
	}

	static String day(int fromToday) {
		// Counts from now in the default zone, so day(0) is today and day(-1) yesterday; adding to
		// DAY_OF_MONTH rolls over month and year ends.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The texts of row i of a list, as shown: "米饭 150克 174千卡". */
	static String row(Activity activity, int list, int i) {
		ListView lv = (ListView) activity.findViewById(list);
		// Reads a row view freshly built by the adapter, not a view on screen.
		ViewGroup item = (ViewGroup) lv.getAdapter().getView(i, null, lv);
		StringBuilder texts = new StringBuilder();
		for (int c = 0; c < item.getChildCount(); c++) {
			// Only direct TextView children are read, joined by single spaces; other children and
			// nested views are skipped.
			if (item.getChildAt(c) instanceof TextView) {
				texts.append(texts.length() > 0 ? " " : "").append(((TextView) item.getChildAt(c)).getText());
			}
		}
		return texts.toString();
	}

	static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void pick(SportFoodActivity plan, int year, int month, int day) {
		// The wheels are 0-based: for 2015-03-09 the items are 115, 2 and 8; txMake confirms the
		// choice.
		plan.findViewById(R.id.txDate).performClick();
		((WheelView) plan.findViewById(R.id.year)).setCurrentItem(year - 1900);
		((WheelView) plan.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) plan.findViewById(R.id.day)).setCurrentItem(day - 1);
		plan.findViewById(R.id.txMake).performClick();
	}

	@Test
	public void dayPlanShowsTheDaysMealsAndSportsAndOpensTheAdvice() throws Exception {
		// 150 g at 116 kcal per 100 g shows 150 × 116 / 100 = 174 kcal, under breakfast, meal type
		// 1.
		db.addFood(new Food(day(0), "1", "米饭", "", "150", "116", "101", "主食"));
		db.addFood(new Food(day(-1), "3", "馒头", "", "100", "223", "102", "主食"));
		// 30 minutes of jogging at 45 kcal per 5 minutes shows 30 / 5 × 45 = 270 kcal.
		db.addSports(day(0), "慢跑", "30", "45", "", "12");
		SportFoodActivity plan = Robolectric.setupActivity(SportFoodActivity.class);
		assertEquals(day(0), text(plan, R.id.txDate));
		// The sport half is shown first.
		assertTrue(shown(plan, R.id.relativeLayout1) && !shown(plan, R.id.scrollView2));
		assertEquals("慢跑 30分钟 270千卡", row(plan, R.id.lvSport, 0));
		plan.findViewById(R.id.txRight).performClick();
		assertTrue(shown(plan, R.id.scrollView2) && !shown(plan, R.id.relativeLayout1));
		TestSupport.assertTabs(plan.findViewById(R.id.txLeft), plan.findViewById(R.id.txRight));// 白字的“运动”看得清
		assertEquals("米饭 150克 174千卡", row(plan, R.id.lvBreakfast, 0));
		// Today has no dinner, so its list is hidden, and the copy control is shown on today's
		// date.
		assertTrue(!shown(plan, R.id.lvDinner) && shown(plan, R.id.txStatu));

		// the wheel picks yesterday: its dinner, no sport, no copying
		String[] y = day(-1).split("-");
		pick(plan, Integer.parseInt(y[0]), Integer.parseInt(y[1]), Integer.parseInt(y[2]));
		assertEquals(day(-1), text(plan, R.id.txDate));
		// After picking, the date row is back and the wheel is hidden.
		assertTrue(shown(plan, R.id.rlTime) && !shown(plan, R.id.llTime));
		assertEquals("馒头 100克 223千卡", row(plan, R.id.lvDinner, 0));
		// Yesterday has only a dinner, and the copy control is not shown on a day other than
		// today.
		assertTrue(!shown(plan, R.id.lvBreakfast) && !shown(plan, R.id.txStatu));
		assertEquals(0, ((ListView) plan.findViewById(R.id.lvSport)).getAdapter().getCount());
		// One step forward from yesterday returns to today.
		plan.findViewById(R.id.btnNext).performClick();
		assertEquals(day(0), text(plan, R.id.txDate));
		assertTrue(shown(plan, R.id.txStatu) && shown(plan, R.id.lvBreakfast));

		// each meal opens the food advice for that meal, the sport row the sport advice
		int[] meals = { R.id.rlBreakfast, R.id.rlMorning, R.id.rlLunch, R.id.rlAfternoon, R.id.rlDinner, R.id.rlNight };
		// Each meal row sends its own type: breakfast 1, lunch 2, dinner 3, and rlMorning 4,
		// rlAfternoon 5, rlNight 6.
		String[] types = { "1", "4", "2", "5", "3", "6" };
		for (int i = 0; i < meals.length; i++) {
			plan.findViewById(meals[i]).performClick();
			IntentForResult advice = shadowOf(plan).getNextStartedActivityForResult();
			assertEquals(FoodAdviceActivity.class.getName(), advice.intent.getComponent().getClassName());
			assertEquals(types[i] + " " + day(0), advice.intent.getStringExtra("type") + " " + advice.intent.getStringExtra("date"));
			// The request codes run from 1 to 6 in the order of the rows.
			assertEquals(i + 1, advice.requestCode);
		}
		plan.findViewById(R.id.rlSport).performClick();
		IntentForResult sports = shadowOf(plan).getNextStartedActivityForResult();
		assertEquals(SportAdviceActivity.class.getName(), sports.intent.getComponent().getClassName());
		assertEquals(day(0), sports.intent.getStringExtra("date"));
		// a planned row opens its choice, to change or remove it
		((ListView) plan.findViewById(R.id.lvSport)).performItemClick(null, 0, 0);
		Bundle sport = shadowOf(plan).getNextStartedActivityForResult().intent.getExtras();
		// A planned sport opens its choice with isDelete "Y", its minutes, the stored 45 under
		// CaloriePerMinute as it stands, and its sport id.
		assertEquals("Y 慢跑 30 45 12", sport.getString("isDelete") + " " + sport.getString("sportName") + " "
				+ sport.getString("sportMin") + " " + sport.getString("CaloriePerMinute") + " " + sport.getString("SportId"));
		((ListView) plan.findViewById(R.id.lvBreakfast)).performItemClick(null, 0, 0);
		Bundle food = shadowOf(plan).getNextStartedActivityForResult().intent.getExtras();
		// A planned food opens its choice with its meal type, weight and food item id.
		assertEquals("Y 1 米饭 150 101", food.getString("isDelete") + " " + food.getString("type") + " "
				+ food.getString("foodName") + " " + food.getString("weight") + " " + food.getString("foodItemId"));
	}

	@Test
	public void copyingTheLastPlannedDayUploadsItsMealsUnderTodayAndShowsThem() {
		// The plan from two days ago is not copied; only the latest earlier planned day,
		// yesterday, is.
		db.addFood(new Food(day(-2), "1", "馒头", "", "100", "223", "102", "主食"));
		db.addFood(new Food(day(-1), "1", "米饭", "", "150", "116", "101", "主食"));
		db.addFood(new Food(day(-1), "6", "牛奶", "", "250", "54", "402", "肉蛋奶"));
		SportFoodActivity plan = Robolectric.setupActivity(SportFoodActivity.class);
		plan.findViewById(R.id.txRight).performClick();
		plan.findViewById(R.id.txStatu).performClick();
		// The test waits for the copied night meal to appear, then for the upload reply.
		TestSupport.waitFor(() -> shown(plan, R.id.lvNight));
		TestSupport.waitForReply();
		assertEquals("米饭 150克 174千卡", row(plan, R.id.lvBreakfast, 0));
		// 250 g at 54 kcal per 100 g gives 250 × 54 / 100 = 135 kcal.
		assertEquals("牛奶 250克 135千卡", row(plan, R.id.lvNight, 0));
		assertEquals(1, ((ListView) plan.findViewById(R.id.lvBreakfast)).getAdapter().getCount());
		// Both copied meals are also written under today in the local database.
		assertEquals(2, db.findFood(day(0), "1").size() + db.findFood(day(0), "6").size());
		// the server holds both meals of today, with the calories of their amounts
		List<JsonObject> meals = server.plan.records("1", PlanApi.MEAL);
		assertEquals(2, meals.size());
		// The server records carry the calories for the copied amounts, not the per-100 g figures.
		assertEquals("1 米饭 150 174 " + day(0), meal(meals.get(0)));
		assertEquals("6 牛奶 250 135 " + day(0), meal(meals.get(1)));
		// each copied meal can be removed: its record id was kept
		assertEquals(meals.get(1).get("id").getAsString(), db.searchRecord(day(0), "3", "402"));
	}

	static String meal(JsonObject m) {
		// Joins a server meal record's flag, name, amount, calories and date with spaces, for
		// one-line comparisons.
		return m.get("mealFlag").getAsString() + " " + m.get("tbdrName").getAsString() + " " + m.get("foodAmount").getAsString()
				+ " " + m.get("tbdrCalorie").getAsString() + " " + m.get("tbdrAddTime").getAsString();
	}

	@Test
	public void copyIsRefusedWithoutAnEarlierPlanOrOnAPlannedDay() {
		SportFoodActivity plan = Robolectric.setupActivity(SportFoodActivity.class);
		plan.findViewById(R.id.txRight).performClick();
		plan.findViewById(R.id.txStatu).performClick();
		// There is no earlier planned day, so nothing is copied.
		assertEquals("没有可以复制的计划", ShadowToast.getTextOfLatestToast());
		// a meal planned today: there is nothing to copy into
		db.addFood(new Food(day(-1), "1", "米饭", "", "150", "116", "101", "主食"));
		db.addFood(new Food(day(0), "2", "番茄", "", "100", "19", "202", "蔬菜"));
		// Stepping back and forward reloads today, so the newly seeded rows are read.
		plan.findViewById(R.id.btnLast).performClick();
		plan.findViewById(R.id.btnNext).performClick();
		plan.findViewById(R.id.txStatu).performClick();
		assertEquals("已复制上一次的计划", ShadowToast.getTextOfLatestToast());
		// Today already had a plan, so no breakfast was copied into it, even though the toast
		// reports a copy.
		assertEquals(0, db.findFood(day(0), "1").size());
	}

	@Test
	public void steppingMovesOneCalendarDayAndBothHalvesFollow() {
		db.addFood(new Food(day(-1), "3", "馒头", "", "100", "223", "102", "主食"));
		SportFoodActivity plan = Robolectric.setupActivity(SportFoodActivity.class);
		// on the sport half, a step back: the diet half shows that day too
		plan.findViewById(R.id.btnLast).performClick();
		plan.findViewById(R.id.txRight).performClick();
		// The diet half shows yesterday's dinner, so a step taken on the sport half carries over.
		assertEquals("馒头 100克 223千卡", row(plan, R.id.lvDinner, 0));
		// days of 23 and 25 hours where the clocks change
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			pick(plan, 2015, 3, 9);
			// A fixed 24-hour step back from midnight on 03-09 would land on 03-07, because 03-08
			// is short here; the expected 03-08 needs a calendar step.
			plan.findViewById(R.id.btnLast).performClick();
			assertEquals("2015-03-08", text(plan, R.id.txDate));
			pick(plan, 2015, 11, 1);
			// A fixed 24-hour step from midnight on 11-01 would stay on 11-01 at 23:00, because
			// that day is long here; the expected 11-02 needs a calendar step.
			plan.findViewById(R.id.btnNext).performClick();
			assertEquals("2015-11-02", text(plan, R.id.txDate));
		} finally {
			// Restored in finally so later tests run in the usual zone even when an assertion
			// fails.
			TimeZone.setDefault(zone);
		}
	}
}

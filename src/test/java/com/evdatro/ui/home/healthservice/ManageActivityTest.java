/*
 * Tests the medication management screen: the day's medicine list read from the local database,
 * and picking a day with the wheel or the step buttons. It also covers adding and stopping a
 * medicine through MedicionActivity, copying the last stored plan into today, and sending
 * feedback. Rows are seeded either straight into the local database with store or through the
 * server by saving on the medicine screen. The server's drug and person records are then read back
 * to check what was sent. Tests that change the default time zone restore it in finally.
 */
package com.evdatro.ui.home.healthservice;

import static com.evdatro.ui.home.healthservice.DrugScreens.choose;
import static com.evdatro.ui.home.healthservice.DrugScreens.record;
import static com.evdatro.ui.home.healthservice.DrugScreens.text;
import static com.evdatro.ui.home.healthservice.DrugScreens.time;
import static com.evdatro.ui.home.healthservice.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.common.wheelview.WheelView;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Medicion;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The day's list: each row's name and "使用中" or "已停用". */
	private static String rows(ManageActivity a) {
		ListView list = a.findViewById(R.id.lvManage);
		String out = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter, so the text reflects the adapter's
			// data; an empty list gives "".
			View row = list.getAdapter().getView(i, null, list);
			out += text(row, R.id.txName) + " " + text(row, R.id.teUse) + ";";
		}
		return out;
	}

	private static void store(String date, String name, String times, String unit, String occasion) {
		// Writes a medicine straight into the local database, with fixed times 08:00, 18:00 and
		// 00:00 and the other fixed fields as given, without any server request.
		new DataBase(app()).addMedicion(new Medicion(date, name, occasion, times, "1", unit, "08:00", "18:00", "00:00", "Y"));
	}

	private static Intent openRow(ManageActivity a) {
		((ListView) a.findViewById(R.id.lvManage)).performItemClick(null, 0, 0);
		// Clicks row 0 and returns the intent it started for result, for the caller to build the
		// edit screen from.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void theWheelPicksTheDayAndDaysStepOneAtATime() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));// 2016-03-13 只有 23 小时
		try {
			store("2016-03-13", "硝苯地平控释片", "1", "片", "空腹");
			store("2016-03-14", "二甲双胍片", "2", "片", "饭后");
			ManageActivity a = Robolectric.setupActivity(ManageActivity.class);
			// No medicine is stored for today, so the list is empty and the copy control txStatu
			// is shown.
			assertEquals("", rows(a));
			assertEquals(View.VISIBLE, a.findViewById(R.id.txStatu).getVisibility());
			a.findViewById(R.id.txDate).performClick();
			assertEquals(View.VISIBLE, a.findViewById(R.id.llTime).getVisibility());
			((WheelView) a.findViewById(R.id.year)).setCurrentItem(2016 - 1900);
			((WheelView) a.findViewById(R.id.month)).setCurrentItem(2);
			((WheelView) a.findViewById(R.id.day)).setCurrentItem(13);
			// The wheels are 0-based: year item 2016 − 1900, month item 2 for March and day item
			// 13 for the 14th, so confirming picks 2016-03-14.
			a.findViewById(R.id.txMake).performClick();
			assertEquals("2016-03-14 二甲双胍片 使用中;", text(a, R.id.txDate) + " " + rows(a));
			assertEquals(View.GONE, a.findViewById(R.id.txStatu).getVisibility());// 拷贝只对今天
			// A step of a fixed 24 hours back from midnight on the 14th would land at 2016-03-12
			// 23:00, because the 13th is short here; the expected date needs a calendar step.
			a.findViewById(R.id.btnLast).performClick();
			assertEquals("2016-03-13 硝苯地平控释片 使用中;", text(a, R.id.txDate) + " " + rows(a));
			a.findViewById(R.id.btnNext).performClick();
			assertEquals("2016-03-14", text(a, R.id.txDate));

			Intent open = openRow(a);
			// Clicking a row opens the medicine screen to edit that medicine.
			assertEquals(MedicionActivity.class.getName(), open.getComponent().getClassName());
			// The edit intent carries isFrom "Y", the name and the times, and date2 joins the
			// row's date with its 18:00 time.
			assertEquals("Y 二甲双胍片 2 2016-03-14 18:00", open.getStringExtra("isFrom") + " " + open.getStringExtra("name")
					+ " " + open.getStringExtra("times") + " " + open.getStringExtra("date2"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aMedicineIsAddedThenStoppedAndTheDayReloads() {
		TestSupport.storeUser(app(), "1", "张三");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Intent add = new Intent(app(), MedicionActivity.class).putExtra("date", today);
		// The medicine screen is started directly with today's date, as a new entry.
		MedicionActivity m = Robolectric.buildActivity(MedicionActivity.class, add).setup().get();
		type(m, R.id.etName, "阿莫西林胶囊");
		type(m, R.id.etTimes, "1");
		m.findViewById(R.id.txOpportunity).performClick();
		choose(R.id.txEatAfter);
		m.findViewById(R.id.txUnit).performClick();
		choose(R.id.txGrain);
		time(m, R.id.txTime, 7, 30);
		m.findViewById(R.id.txHold).performClick();
		// The save is a server request, and the screen finishes only after the reply.
		TestSupport.waitFor(m::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		// The newest record for user 1 is the one just added.
		JsonObject r = server.drug.medicines("1").get(server.drug.medicines("1").size() - 1);
		// The chosen 粒 and 饭后 arrive as the codes 12 and 3, and 07:30 is joined to today's date.
		assertEquals("阿莫西林胶囊 12 3 " + today + " 07:30", record(r, "tbmrName", "tbmrUnit", "tbmrPeriod", "tbmrDateTime"));

		// A fresh manage screen loads today's list, which now holds the new medicine.
		ManageActivity a = Robolectric.setupActivity(ManageActivity.class);
		assertEquals("阿莫西林胶囊 使用中;", rows(a));
		Intent edit = openRow(a);
		m = Robolectric.buildActivity(MedicionActivity.class, edit).setup().get();
		assertEquals("饭后 粒 使用中", text(m, R.id.txOpportunity) + " " + text(m, R.id.txUnit) + " " + text(m, R.id.txUse));
		// cbStop changes the use text at once, before anything is saved.
		m.findViewById(R.id.cbStop).performClick();
		assertEquals("已停用", text(m, R.id.txUse));
		m.findViewById(R.id.txHold).performClick();
		TestSupport.waitFor(m::isFinishing);
		r = server.drug.medicines("1").get(server.drug.medicines("1").size() - 1);
		assertEquals("阿莫西林胶囊 12 3", record(r, "tbmrName", "tbmrUnit", "tbmrPeriod"));// 单位和时机不变
		// The edit result is handed back by hand, and on RESULT_OK the manage screen reloads the
		// day with the stopped state.
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("阿莫西林胶囊 已停用;", rows(a));
	}

	@Test
	public void theLastPlanIsCopiedAsTodaysDosesAndFeedbackIsSent() throws Exception {
		TestSupport.storeUser(app(), "1", "张三");
		// The unit and occasion are stored as their display strings from resources, so they match
		// the strings the screen turns into codes.
		store("2016-03-01", "蒙脱石散", "2", app().getString(R.string.more_manage_bag), app().getString(R.string.more_manage_eat));
		ManageActivity a = Robolectric.setupActivity(ManageActivity.class);
		TestSupport.assertTabs(a.findViewById(R.id.txRight), a.findViewById(R.id.txLeft));// 白字的“用药反馈”看得清
		// Today has no plan, so txStatu copies the last stored day, 2016-03-01, into today and
		// uploads it.
		a.findViewById(R.id.txStatu).performClick();
		// The upload comes before the list refreshes, so the test waits on the rows.
		TestSupport.waitFor(() -> rows(a).equals("蒙脱石散 使用中;"));
		String sent = "", today = text(a, R.id.txDate);
		// Only the copied medicine's records are collected, in the server's order.
		for (JsonObject r : server.drug.medicines("1")) {
			sent += r.get("tbmrName").getAsString().equals("蒙脱石散") ? record(r, "flag", "tbmrUnit", "tbmrPeriod", "tbmrDateTime") + ";" : "";
		}
		// A medicine taken twice a day is sent as two records, flagged sec and fir, each with its
		// stored time on today's date.
		assertEquals("sec 13 2 " + today + " 18:00;fir 13 2 " + today + " 08:00;", sent);
		a.findViewById(R.id.txStatu).performClick();
		// Today now has a plan, so a second copy is refused with the copy_message toast.
		assertEquals(app().getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.txRight).performClick();
		// The feedback half hides the medicine list.
		assertEquals(View.GONE, a.findViewById(R.id.rlManage).getVisibility());
		a.findViewById(R.id.btnSubmit).performClick();
		// An empty feedback is refused locally, before any request is sent.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etContext, "服药后有点胃不舒服");
		a.findViewById(R.id.btnSubmit).performClick();
		TestSupport.waitForReply();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JsonObject f = server.person.feedbacks().get(server.person.feedbacks().size() - 1);
		// The feedback arrives with type "2" and the typed text.
		assertEquals("2 服药后有点胃不舒服", record(f, "type", "content"));
	}
}

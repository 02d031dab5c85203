/*
 * Checks the medicine reminder screen, which stores each medicine in the local DataBase and sends
 * one dose record per daily time to the BackendServer. The add helper fills the form with the
 * first time at 08:00. The save helper clicks tvHold and waits for the screen to finish. The edit
 * helper reopens the first stored medicine from the records tab. The local and doses helpers read
 * back the local rows and the server's dose records of user "1", so each test can compare both
 * sides after a save.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import static com.evdatro.ui.home.healthservice.DrugScreens.choose;
import static com.evdatro.ui.home.healthservice.DrugScreens.record;
import static com.evdatro.ui.home.healthservice.DrugScreens.text;
import static com.evdatro.ui.home.healthservice.DrugScreens.time;
import static com.evdatro.ui.home.healthservice.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Medicion;
import com.evdatro.ui.home.healthservice.ManageActivity;
import com.evdatro.ui.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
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
	 * The screen finishes only once saving is done, so both stores are up to date when this
	 * returns.
	 */
	private static void save(Activity a) {
		a.findViewById(R.id.tvHold).performClick();
		TestSupport.waitFor(a::isFinishing);
	}

	/** The reminders, with the first one in the list opened for editing. */
	private static RemindActivity edit() {
		RemindActivity a = Robolectric.setupActivity(RemindActivity.class);
		// tvRecord switches to the records tab, and clicking item 0 loads the first stored
		// medicine into the form.
		a.findViewById(R.id.tvRecord).performClick();
		((ListView) a.findViewById(R.id.lvRemind)).performItemClick(null, 0, 0);
		return a;
	}

	private static RemindActivity add(String name, String times) {
		RemindActivity a = Robolectric.setupActivity(RemindActivity.class);
		type(a, R.id.etName, name);
		type(a, R.id.etTimes, times);
		time(a, R.id.txTime, 8, 0);
		return a;
	}

	private static List<Medicion> local() {
		return new DataBase(RuntimeEnvironment.getApplication()).findAllMedicion();
	}

	/** The user's dose records of the medicine on the server: flag, unit, dose, occasion and time of each. */
	private static List<String> doses(String name) {
		List<String> doses = new ArrayList<String>();
		for (JsonObject r : server.drug.medicines("1")) {
			if (r.get("tbmrName").getAsString().equals(name)) {
				// substring(11) drops the "yyyy-MM-dd " prefix and keeps only the time, for
				// example "08:00".
				doses.add(record(r, "flag", "tbmrUnit", "tbmrValue", "tbmrPeriod") + " " + record(r, "tbmrDateTime").substring(11));
			}
		}
		return doses;
	}

	@Test
	public void addsEditsAndDeletesAMedicineWithItsDosesAndReminder() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		RemindActivity a = add("阿司匹林", "2");
		// Two doses a day show exactly the second time row. The third stays hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.llTime2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.llTime3).getVisibility());
		type(a, R.id.etNumber, "2");
		a.findViewById(R.id.txUnit).performClick();
		choose(R.id.txGrain);
		time(a, R.id.txTime2, 20, 30);
		type(a, R.id.etContent, "饭后");
		a.findViewById(R.id.llRemind).performClick();// 关掉提醒
		save(a);
		Medicion m = local().get(0);
		assertEquals("阿司匹林 2 2 粒 08:00 20:30 N", m.getName() + " " + m.getTimes() + " " + m.getNumber() + " "
				+ m.getUnit() + " " + m.getDate1() + " " + m.getDate2() + " " + m.getIsStop());
		// There is one server record per daily time, listed in the order the server returns them.
		assertEquals("[sec 12 2 0 20:30, fir 12 2 0 08:00]", doses("阿司匹林").toString());
		// Only today's plan on ManageActivity is read, to show that the saved medicine is listed
		// there.
		ListView plan = Robolectric.setupActivity(ManageActivity.class).findViewById(R.id.lvManage);// 今天的用药计划
		assertEquals("阿司匹林", ((Medicion) plan.getAdapter().getItem(0)).getName());

		a = edit();// 改成每日一次并打开提醒：第二次的记录删掉
		assertEquals("阿司匹林 20:30 饭后", text(a, R.id.etName) + " " + text(a, R.id.txTime2) + " " + text(a, R.id.etContent));
		type(a, R.id.etTimes, "1");
		assertEquals(View.GONE, a.findViewById(R.id.llTime2).getVisibility());
		a.findViewById(R.id.llRemind).performClick();
		save(a);
		assertEquals("1 1 Y 粒 饭后", local().size() + " " + local().get(0).getTimes() + " " + local().get(0).getIsStop() + " "
				+ local().get(0).getUnit() + " " + local().get(0).getOccasion());
		assertEquals("[fir 12 2 3 08:00]", doses("阿司匹林").toString());// 单位和时机不变

		a = edit();
		a.findViewById(R.id.tvDelete).performClick();
		TestSupport.waitFor(a::isFinishing);
		// Deleting removes the medicine locally, and the screen finishes once the delete
		// completes.
		assertTrue(local().isEmpty());

		// delete on the records tab before a row is picked does nothing
		a = Robolectric.setupActivity(RemindActivity.class);
		a.findViewById(R.id.tvRecord).performClick();
		a.findViewById(R.id.tvDelete).performClick();
		assertFalse(a.isFinishing());
	}

	@Test
	public void withoutAUserSavingAsksForLogin() {
		RemindActivity a = add("布洛芬", "1");
		// With no stored user, saving starts LoginActivity instead. Nothing is written locally or
		// sent to the server.
		a.findViewById(R.id.tvHold).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(local().isEmpty() && doses("布洛芬").isEmpty());
	}

	@Test
	public void raisingTheDailyCountAddsOneRecordForTheNewDose() throws Exception {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		save(add("维生素C", "1"));
		RemindActivity a = edit();
		type(a, R.id.etTimes, "2");
		time(a, R.id.txTime2, 12, 0);
		save(a);
		// Idles the main looper 20 times, 25 ms apart, about 500 ms in all, so a late extra
		// request would land before the records are counted.
		for (int i = 0; i < 20; i++) {// 保存后不再有请求
			ShadowLooper.shadowMainLooper().idle();
			Thread.sleep(25);
		}
		// Raising the count from 1 to 2 keeps the first record and adds exactly one for the new
		// 12:00 dose.
		assertEquals("[fir 11 1.0 0 08:00, sec 11 1.0 0 12:00]", doses("维生素C").toString());
	}

	@Test
	public void aReminderOfAnEarlierDayIsRenamedInPlace() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		save(add("甘草片", "1"));
		// Backdates both local tables so that the edit works on a reminder from an earlier day.
		DataBase.helper.getWritableDatabase().execSQL("update medicion set date = '2016-03-01'");
		DataBase.helper.getWritableDatabase().execSQL("update record set date = '2016-03-01'");
		RemindActivity a = edit();
		type(a, R.id.etName, "复方甘草片");
		save(a);
		// The rename updates the one local row in place and keeps its old date, and the server
		// still holds a single record under the new name.
		assertEquals("1 复方甘草片 2016-03-01", local().size() + " " + local().get(0).getName() + " " + local().get(0).getDate());
		assertEquals(1, doses("复方甘草片").size());
	}
}

/*
 * Checks the medicine hub screen. Two reminders stored in the local DataBase before start appear
 * in its counter line. Each of six entries starts its own screen, and only the feedback entry adds
 * the drugManage action. The nearby-pharmacy screen, built from the last intent, shows its title
 * and closes on back.
 */
package com.evdatro.ui.home.healthservice;

import static com.evdatro.ui.home.healthservice.DrugScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdatro.OMHSC.R;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Medicion;
import com.evdatro.ui.home.healthservice.drugmanage.CommonActivity;
import com.evdatro.ui.home.healthservice.drugmanage.ConsultationListActivity;
import com.evdatro.ui.home.healthservice.drugmanage.FeedbackActivity;
import com.evdatro.ui.home.healthservice.drugmanage.NearActivity;
import com.evdatro.ui.home.healthservice.drugmanage.RemindActivity;
import com.evdatro.ui.home.healthservice.drugmanage.SweepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrugManageActivityTest {

	@Test
	public void eachEntryOpensItsScreenAndTheRemindersAreCounted() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		// Both records are written to the app's database before setup, so the screen's count reads
		// 2.
		db.addMedicion(new Medicion("2016-03-01", "阿司匹林", "", "1", "1", "片", "08:00", "", "", "Y"));
		db.addMedicion(new Medicion("2016-03-02", "二甲双胍", "", "2", "1", "片", "08:00", "18:00", "", "Y"));
		DrugManageActivity a = Robolectric.setupActivity(DrugManageActivity.class);
		assertEquals("药品管理 您有2个用药提醒", text(a, R.id.tvTitle) + " " + text(a, R.id.remind_list));
		int[] entries = { R.id.llRemind, R.id.llConsultation, R.id.llCommon, R.id.llSweep, R.id.llFeedback, R.id.llNear };
		Class<?>[] screens = { RemindActivity.class, ConsultationListActivity.class, CommonActivity.class,
				SweepActivity.class, FeedbackActivity.class, NearActivity.class };
		// Declared outside the loop so the last started intent, for the nearby-pharmacy entry, can
		// build that screen afterwards.
		Intent started = null;
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			started = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// getNextStartedActivity takes each intent off the queue, so each tap is matched only
			// against its own screen.
			assertEquals(entries[i] == R.id.llFeedback ? "drugManage" : null, started.getAction());
		}
		// 附近药店只有标题与返回
		NearActivity near = Robolectric.buildActivity(NearActivity.class, started).setup().get();
		assertEquals("附近药店", text(near, R.id.tvTitle));
		near.findViewById(R.id.llBack).performClick();
		assertTrue(near.isFinishing());
	}
}

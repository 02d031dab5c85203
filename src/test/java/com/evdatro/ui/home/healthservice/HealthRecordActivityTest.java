/*
 * Checks that each of the six entries on the health record screen starts its screen, or the login
 * screen when no user is stored. The open helper clicks an entry and takes the intent Robolectric
 * recorded for the next started activity. Each click is read before the next one, so intents are
 * never mixed up. The backend server is started once for the class and shared by both tests.
 */
package com.evdatro.ui.home.healthservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.healthservice.healthrecord.HealthReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.InvestigationActivity;
import com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivity;
import com.evdatro.ui.home.healthservice.healthrecord.ReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.UploadActivity;
import com.evdatro.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordActivityTest {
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
	 * The order matters: eachEntryOpensItsScreen pairs ENTRIES[i] with screens[i].
	 */
	private static final int[] ENTRIES = { R.id.rlHealthReport, R.id.rlBody, R.id.rlClinic, R.id.rlHospital,
			R.id.rlDaily, R.id.rlQuestionnaire };

	private static Intent open(HealthRecordActivity activity, int entry) {
		activity.findViewById(entry).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
		// the one started by this click.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		HealthRecordActivity activity = Robolectric.setupActivity(HealthRecordActivity.class);
		// The clinic and hospital entries share UploadActivity; only their title and type extras
		// tell them apart, as checked below.
		Class<?>[] screens = { PersonHealthActivity.class, ReportActivity.class, UploadActivity.class,
				UploadActivity.class, HealthReportActivity.class, InvestigationActivity.class };
		for (int i = 0; i < ENTRIES.length; i++) {
			assertEquals(screens[i].getName(), open(activity, ENTRIES[i]).getComponent().getClassName());
		}
		Intent clinic = open(activity, R.id.rlClinic);
		assertEquals("门诊病历", clinic.getStringExtra("title"));
		// The clinic entry sends type "0" and the hospital entry sends type "1".
		assertEquals("0", clinic.getStringExtra("type"));
		Intent hospital = open(activity, R.id.rlHospital);
		assertEquals("住院病历", hospital.getStringExtra("title"));
		assertEquals("1", hospital.getStringExtra("type"));
	}

	@Test
	public void withoutAStoredUserEachEntryOpensLogin() {
		// No user is stored in this test, so every entry leads to the login screen instead of its
		// own screen.
		HealthRecordActivity activity = Robolectric.setupActivity(HealthRecordActivity.class);
		for (int entry : ENTRIES) {
			assertEquals(LoginActivity.class.getName(), open(activity, entry).getComponent().getClassName());
		}
	}
}

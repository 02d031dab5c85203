/*
 * Tests the service screen's entries without a server. open taps each id in turn, reads the next
 * started intent, and appends "SimpleName [action ][type title ];", so a whole sequence is
 * asserted as one string. The archive and manage tabs are checked to swap the visible panels.
 * Health-record entries go to login without a stored user, and a double back press exits.
 */
package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
	/**
	 * The ids are in the order of the expected strings, which is what the single-string
	 * comparisons rely on.
	 */
	private static final int[] DRUG = { R.id.llConsultation, R.id.llRemind, R.id.llCommon, R.id.llNear, R.id.llFeedback, R.id.llSweep, R.id.tvSport };
	private static final int[] RECORDS = { R.id.rlHealthReport, R.id.rlBody, R.id.rlClinic, R.id.rlHospital, R.id.rlDaily, R.id.rlQuestionnaire };

	/** Taps the entries: the screens they open, as "Class action {type title}" ("" where absent). */
	private static String open(ServiceActivity activity, int... entries) {
		StringBuilder s = new StringBuilder();
		for (int id : entries) {
			activity.findViewById(id).performClick();
			// Each tapped id must start an activity, since a null intent would throw on
			// getComponent.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// The action appears only when set (FeedbackActivity gets drugManage); type and title
			// appear only when a type extra exists, e.g. "UploadActivity 0 门诊病历".
			s.append(intent.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ')
					.append(intent.getAction() == null ? "" : intent.getAction() + " ")
					.append(intent.hasExtra("type") ? intent.getStringExtra("type") + " " + intent.getStringExtra("title") + " " : "").append(';');
		}
		return s.toString();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		ServiceActivity activity = Robolectric.setupActivity(ServiceActivity.class);
		// A stored user lets the record entries open their own screens instead of login.
		TestSupport.storeUser(activity, "1", "张三");
		assertEquals("ConsultationListActivity ;RemindActivity ;CommonActivity ;NearActivity ;FeedbackActivity drugManage ;"
				+ "SweepActivity ;SportFoodActivity ;", open(activity, DRUG));
		activity.findViewById(R.id.tvArchives).performClick();
		// The archives tab shows grda and view2 and hides yyjl; the manage tab below reverses grda
		// and yyjl.
		assertEquals(View.VISIBLE + " " + View.GONE + " " + View.VISIBLE, activity.findViewById(R.id.grda).getVisibility() + " "
				+ activity.findViewById(R.id.yyjl).getVisibility() + " " + activity.findViewById(R.id.view2).getVisibility());
		assertEquals("PersonHealthActivity ;ReportActivity ;UploadActivity 0 门诊病历 ;UploadActivity 1 住院病历 ;HealthReportActivity ;"
				+ "InvestigationActivity ;", open(activity, RECORDS));
		activity.findViewById(R.id.tvManage).performClick();
		assertEquals(View.VISIBLE + " " + View.GONE, activity.findViewById(R.id.yyjl).getVisibility() + " " + activity.findViewById(R.id.grda).getVisibility());
	}

	@Test
	public void healthRecordsAskForLoginWithoutAUserAndBackTwiceLeaves() {
		ServiceActivity activity = Robolectric.setupActivity(ServiceActivity.class);
		// With no user, all six record entries start login, while the drug-side remind entry still
		// opens directly.
		assertEquals("LoginActivity ;LoginActivity ;LoginActivity ;LoginActivity ;LoginActivity ;LoginActivity ;RemindActivity ;",
				open(activity, RECORDS) + open(activity, R.id.llRemind));
		// The first back press shows a toast and keeps the screen; the second finishes it.
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Checks the self-diagnosis entries: one opens the questionnaire screen, the other starts the
 * psychology test for a result. The activity keeps a returned result. After a cancelled test the
 * entry starts the test again, while after a result with a bundle it opens the result screen with
 * the kept total.
 */
package com.evdatro.ui.home.selfdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.healthservice.PsychologyActivity;
import com.evdatro.ui.home.healthservice.ResultActivity;
import com.evdatro.ui.home.healthservice.healthrecord.InvestigationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SelfDiagnosisActivityTest {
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
	public void entriesOpenTheQuestionnaireAndTheTestThenTheKeptResult() {
		SelfDiagnosisActivity activity = Robolectric.setupActivity(SelfDiagnosisActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.healthy_button).performClick();
		assertEquals(InvestigationActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.anti_anxiety).performClick();
		// The test is started for a result, so its outcome comes back through receiveResult below.
		ShadowActivity.IntentForResult test = shadow.getNextStartedActivityForResult();
		assertEquals(PsychologyActivity.class.getName(), test.intent.getComponent().getClassName());
		// a test left without a result keeps nothing: the entry opens the test again
		shadow.receiveResult(test.intent, Activity.RESULT_CANCELED, null);
		activity.findViewById(R.id.anti_anxiety).performClick();
		test = shadow.getNextStartedActivityForResult();
		assertEquals(PsychologyActivity.class.getName(), test.intent.getComponent().getClassName());

		Bundle bundle = new Bundle();
		bundle.putString("total", "12");
		bundle.putBoolean("isAnswer", true);
		// Result code 2 with a bundle that holds a total and isAnswer true is what makes the next
		// tap open the result screen instead of the test.
		shadow.receiveResult(test.intent, 2, new Intent().putExtra("bundle", bundle));
		activity.findViewById(R.id.anti_anxiety).performClick();
		Intent result = shadow.getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		// The total from the returned bundle is passed on as a string extra.
		assertEquals("12", result.getStringExtra("total"));
	}
}

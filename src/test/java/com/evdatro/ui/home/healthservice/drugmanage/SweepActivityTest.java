/*
 * Checks that SweepActivity starts CaptureActivity for a result when tvPharmaceutical is tapped,
 * and puts the returned code into that field.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SweepActivityTest {

	@Test
	public void theScannedCodeIsShownInItsField() {
		SweepActivity a = Robolectric.setupActivity(SweepActivity.class);
		assertEquals("扫一扫", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		// Presetting the code makes the capture screen finish at once with it instead of scanning.
		CaptureActivity.present("6901234567892");
		a.findViewById(R.id.tvPharmaceutical).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		assertTrue(camera.isFinishing());
		// Robolectric does not pass results back by itself, so the capture screen's result code
		// and intent are handed to SweepActivity here.
		shadowOf(a).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		assertEquals("6901234567892", ((TextView) a.findViewById(R.id.tvPharmaceutical)).getText().toString());
	}
}

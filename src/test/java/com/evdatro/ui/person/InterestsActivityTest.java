/*
 * Opens the member benefits screen and checks its title, that the search part of the title bar is
 * hidden, and that no dialog was shown during setup; clicking back then finishes it.
 */
package com.evdatro.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The member benefits: a page of text under its title, with no request; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class InterestsActivityTest {

	@Test
	public void showsTheBenefitsWithoutARequestAndBackCloses() {
		InterestsActivity activity = Robolectric.setupActivity(InterestsActivity.class);
		assertEquals("我的权益", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rlSearch).getVisibility());
		// Any dialog shown while the screen was set up would make this fail.
		assertEquals(null, ShadowDialog.getLatestDialog());
		activity.findViewById(R.id.llBack).performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Checks, under Robolectric against one BackendServer started for the class, that the herb detail
 * screen opened with id h2 fills its title and five labelled fields, each label followed by a
 * newline and then the herb's text.
 */
package com.evdatro.ui.home.chinesemedicine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HerbalMedicineDetailActivityTest {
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
	 * Reads a view's text as a String; it throws ClassCastException if the id names a view that is
	 * not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheHerbOfTheId() {
		Activity activity = Robolectric.buildActivity(HerbalMedicineDetailActivity.class,
				new Intent().putExtra("id", "h2")).setup().get();
		// The fields are read only after waitForReply, so they hold the answer for h2 rather than
		// the layout's defaults.
		TestSupport.waitForReply();
		assertEquals("黄芪", text(activity, R.id.tvTitle1));
		assertEquals("别名:\n绵芪、黄耆", text(activity, R.id.tvXname));
		assertEquals("性味归经:\n甘，微温。归肺、脾经", text(activity, R.id.tvProperty));
		assertEquals("功效:\n补气升阳，固表止汗，利水消肿", text(activity, R.id.tvEfficacy));
		assertEquals("临床应用:\n用于气虚乏力、食少便溏、表虚自汗", text(activity, R.id.tvClinic));
		assertEquals("形状:\n呈圆柱形，表面淡棕黄色", text(activity, R.id.shape));
	}
}

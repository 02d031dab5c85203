/*
 * Checks the regimen service screen, whose one list shows either the care projects or the
 * masseurs, depending on which tab is tapped. The test loads the screen and reads rows straight
 * from the adapter. It switches to the masseurs to check the tab colours and that a masseur row
 * opens its detail. It then switches back and checks that a project row opens nothing.
 */
package com.evdatro.ui.home.selfdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.chinesemedicine.MassageDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegimenServiceActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String row(ListView lv, int position, int id) {
		// getView with a null convert view builds a fresh row from the adapter, so rows can be
		// read without laying out the list.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static int color(RegimenServiceActivity activity, int id) {
		// This works only while the view's background is a ColorDrawable; any other background
		// fails the cast.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void listsServicesAndMasseursAndAMasseurOpensItsDetail() {
		RegimenServiceActivity activity = Robolectric.setupActivity(RegimenServiceActivity.class);
		TestSupport.waitForReply();
		ListView lv = activity.findViewById(R.id.lvChineseMedicine);
		// The adapter holds one row more than the projects, and project rows are read from
		// position 1.
		assertEquals(1 + 3, lv.getAdapter().getCount());
		assertEquals("艾灸调理", row(lv, 2, R.id.tvName));
		assertEquals("温经散寒，调理脾胃，45分钟", row(lv, 2, R.id.tvProfile));

		activity.findViewById(R.id.llMassage).performClick();
		assertEquals(Color.parseColor("#06c7d0"), color(activity, R.id.view2));
		assertEquals(Color.parseColor("#e0e0e0"), color(activity, R.id.view_line));
		assertEquals(1 + 10, lv.getAdapter().getCount());
		assertEquals("刘洋", row(lv, 4, R.id.tvName));
		// The masseur at position 4 carries the id m4 into the detail intent.
		lv.performItemClick(null, 4, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MassageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("m4", detail.getStringExtra("id"));

		// 回到保健项目：条目不跳转
		activity.findViewById(R.id.llProject2).performClick();
		// view_line changes colour again on the way back to the projects.
		assertEquals(Color.parseColor("#ae5da0"), color(activity, R.id.view_line));
		assertEquals("全身经络推拿", row(lv, 1, R.id.tvName));
		lv.performItemClick(null, 1, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

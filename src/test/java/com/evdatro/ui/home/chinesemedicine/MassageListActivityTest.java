/*
 * Checks the masseur list screen under Robolectric. It loads a first page of 10 out of 12, loads
 * more through the footer, refreshes by pulling down back to one page and loads more again. It
 * then checks that tapping a row finishes the screen with the chosen masseur's name and id as its
 * result.
 */
package com.evdatro.ui.home.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
public class MassageListActivityTest {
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
	 * Counts data rows only, leaving out both the pull-to-refresh header and the load-more footer.
	 */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void listsTheFirstPageAndATapReturnsTheNameAndId() {
		MassageListActivity activity = Robolectric.setupActivity(MassageListActivity.class);
		TestSupport.waitForReply();
		ListView lv = activity.findViewById(R.id.lvMassage);
		// 12 位按摩师，每页 10 位
		assertEquals(10, rows(lv));
		// Adapter positions include the header, so the third data row sits at
		// getHeaderViewsCount() + 2.
		TextView type = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv).findViewById(R.id.tvType);
		assertEquals("推拿师", type.getText().toString());
		// load more, a pull and load more again each get their page: the footer and header come back each time
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick();
		TestSupport.waitFor(() -> rows(lv) == 12);
		assertEquals("查看更多", ((TextView) footer.findViewById(R.id.tvType)).getText().toString());
		TestSupport.pullDown(lv);
		TestSupport.waitFor(() -> rows(lv) == 10);
		assertEquals("下拉刷新", ((TextView) lv.findViewById(R.id.pull_to_refresh_text)).getText().toString());
		footer.performClick();
		TestSupport.waitFor(() -> rows(lv) == 12);

		// 条目位置从 1 起（0 是列表头）
		lv.performItemClick(null, 3, 0);
		// Position 3, with the header at 0, is the third masseur, which the result is expected to
		// carry as m3.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("赵强", result.getStringExtra("name"));
		assertEquals("m3", result.getStringExtra("id"));
	}
}

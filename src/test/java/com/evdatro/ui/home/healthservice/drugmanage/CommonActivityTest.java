/*
 * Checks the paged medicine list and its detail screen against a BackendServer that is started
 * once for the class. The test loads a second page, then pulls down to reload the first page. It
 * then clicks a row and builds the detail screen from the intent that the click started.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.entity.Common;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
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
	 * Counts only the data rows, because getCount includes the pull-down header and any footer.
	 * For example, a count of 12 with one header and one footer gives 12 - 1 - 1 = 10.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void pagesTheMedicinesAndOneOpensOnItsPage() {
		CommonActivity a = Robolectric.setupActivity(CommonActivity.class);
		TestSupport.waitForReply();
		ListView list = a.findViewById(R.id.lvCommon);
		assertEquals(10, rows(list));// 11 种药，每页 10 种
		TestSupport.loadMore(list);
		TestSupport.waitFor(() -> rows(list) == 11);
		TestSupport.pullDown(list);
		// Pulling down reloads the first page and replaces the rows, so the count falls back from
		// 11 to 10.
		TestSupport.waitFor(() -> rows(list) == 10);
		// Going through the wrapped adapter drops the header offset, so index 9 is the tenth
		// medicine of the first page.
		Common last = (Common) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(9);
		assertEquals("板蓝根颗粒", last.getTitle());

		list.performItemClick(null, 2, 2);// 第 0 行是下拉头部
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("c2", open.getStringExtra("id"));
		CommonDetailActivity d = Robolectric.buildActivity(CommonDetailActivity.class, open).setup().get();
		TestSupport.waitForReply();
		assertEquals("布洛芬缓释胶囊", ((TextView) d.findViewById(R.id.tvHead)).getText().toString());
		assertEquals("解热镇痛，用于头痛、牙痛、发热", ((TextView) d.findViewById(R.id.tvProrile)).getText().toString());
		TextView detail = d.findViewById(R.id.tvdetail);
		// The detail text is polled rather than asserted at once, because it can fill in after the
		// reply that set the head and profile.
		TestSupport.waitFor(() -> detail.getText().toString().contains("一次1粒，一日2次"));
	}
}

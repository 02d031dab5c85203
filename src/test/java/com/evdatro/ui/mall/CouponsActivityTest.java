/*
 * Checks the coupon list screen: the first page of coupons, loading a further page, a pull-down
 * refresh and picking a coupon to return it. Rows are read through MallScreens from the pull
 * list's adapter, and the chosen coupon goes back to the caller in the result intent.
 */
package com.evdatro.ui.mall;

import static com.evdatro.ui.mall.MallScreens.open;
import static com.evdatro.ui.mall.MallScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.view.AbPullListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {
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
	public void couponsComePageByPageAndTheChosenOneGoesBack() {
		CouponsActivity activity = open(CouponsActivity.class);
		AbPullListView list = (AbPullListView) activity.findViewById(R.id.lvCoupons);
		// The first page fills ten rows.
		assertEquals(10, rows(list).getCount());
		assertEquals("满100减10", MallScreens.text(list, 1, R.id.tvName));
		assertEquals("￥10", MallScreens.text(list, 1, R.id.tvCount));
		assertEquals("有效期至2030-12-31", MallScreens.text(list, 1, R.id.tvDate));

		TestSupport.loadMore(list);
		// Loading more adds two rows to the first ten.
		TestSupport.waitFor(() -> rows(list).getCount() == 12);
		assertEquals("老用户回馈券", MallScreens.text(list, 11, R.id.tvName));
		// a refresh starts again at the first page instead of adding to the list
		TestSupport.pullDown(list);
		TestSupport.waitFor(() -> rows(list).getCount() == 10);

		// Tapping row 3 finishes the screen with RESULT_OK and returns that coupon's id and amount
		// as string extras.
		list.performItemClick(null, 3, 3);
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("3", result.getStringExtra("preferenId"));
		assertEquals("25", result.getStringExtra("count"));
	}
}

/*
 * Robolectric tests of taking coupons on SecuritiesActivity against a local BackendServer whose
 * per-user coupon lists the tests read and clear directly. The take helper taps a row's button,
 * waits for the server and returns the toast, so each check pairs the toast with the server-side
 * count.
 */
package com.evdatro.ui.mall;

import static com.evdatro.ui.mall.MallScreens.open;
import static com.evdatro.ui.mall.MallScreens.rows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SecuritiesActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps "领取" on row {@code row} and waits for the reply's toast. */
	private static String take(SecuritiesActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.lvSecurities);
		rows(list).getView(row, null, list).findViewById(R.id.btnSure).performClick();
		TestSupport.waitForReply();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aTakenCouponIsAmongTheUsersOwn() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		SecuritiesActivity activity = open(SecuritiesActivity.class);
		// the user's seeded coupons are none of those on offer: 夏季清凉券 can be taken
		ListView list = (ListView) activity.findViewById(R.id.lvSecurities);
		// The first page holds ten coupons; 夏季清凉券 at row 10 only exists once the second page is
		// loaded, giving twelve rows.
		TestSupport.loadMore(list);
		TestSupport.waitFor(() -> rows(list).getCount() == 12);
		assertEquals("夏季清凉券", MallScreens.text(list, 10, R.id.tvName));
		assertEquals("领取成功", take(activity, 10));
		// Clearing the server list leaves only the next coupon taken, so size and fields below
		// belong to row 2 alone.
		server.person.coupons("1").clear();
		assertEquals("满200减25", MallScreens.text((ListView) activity.findViewById(R.id.lvSecurities), 2, R.id.tvName));
		assertEquals("领取成功", take(activity, 2));
		assertEquals(1, server.person.coupons("1").size());
		// Row 2 (满200减25) is stored with tbpId 3 and a count of 25.
		assertEquals("3", server.person.coupons("1").get(0).get("tbpId").getAsString());
		assertEquals("25", server.person.coupons("1").get(0).get("tbpCount").getAsString());
	}

	@Test
	public void aCouponIsTakenOnceAndOnlyByAUser() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		SecuritiesActivity activity = open(SecuritiesActivity.class);
		int before = server.person.coupons("1").size();
		assertEquals("领取成功", take(activity, 5));
		// A second tap on the same row is refused, and the count grows by one only.
		assertEquals("您已领取过该优惠券", take(activity, 5));
		assertEquals(before + 1, server.person.coupons("1").size());

		// With the user preferences cleared there is no logged-in user, so the tap is refused
		// before anything is stored.
		SharedPreferenceUtil.clearSharedPreferences(activity, "user");
		assertEquals("请先登录", take(activity, 6));
		assertEquals(before + 1, server.person.coupons("1").size());
	}
}

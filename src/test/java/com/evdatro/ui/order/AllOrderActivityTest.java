/*
 * Robolectric tests of AllOrderActivity, the read-only list of a user's orders, against a local
 * BackendServer whose orders for user 1 are cleared before each test and then filled through
 * OrderActivityTest's buy helper. Each test opens the screen, waits for the first reply and reads
 * rows through OrderActivityTest's row helpers. Checks cover the ten-order page, pull-to-refresh,
 * the empty view and row buttons that must leave orders alone.
 */
package com.evdatro.ui.order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AllOrderActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logIn() {
		// Orders are cleared first, so every test counts only the orders it places.
		server.order.orders("1").clear();
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	private static AllOrderActivity open() {
		AllOrderActivity activity = Robolectric.setupActivity(AllOrderActivity.class);
		TestSupport.waitForReply();
		return activity;
	}

	private static int rows(AllOrderActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.all_order);
		// Header and footer views of the pull list are counted by getCount, so they are
		// subtracted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String orderNo(AllOrderActivity activity, int position) {
		return OrderActivityTest.text(OrderActivityTest.row(activity, R.id.all_order, position, R.id.order_no));
	}

	@Test
	public void showsTheTenNewestOrdersAndARefreshBringsANewOne() throws Exception {
		// Eleven orders, one more than the list shows.
		for (int i = 0; i < 11; i++) {
			OrderActivityTest.buy(server, "1", "1");
		}
		AllOrderActivity activity = open();
		assertEquals(10, rows(activity));
		// The server keeps the newest order last (index 10), while the list shows it first.
		String newest = server.order.orders("1").get(10).get("tbsoOrder").getAsString();
		assertEquals("订单编号:" + newest, orderNo(activity, 0));

		String added = OrderActivityTest.buy(server, "2", "1");
		// Pulling down reloads the first page, still ten rows, now topped by the new order.
		TestSupport.pullDown(activity.findViewById(R.id.all_order));
		TestSupport.waitForReply();
		assertEquals(10, rows(activity));
		assertEquals("订单编号:" + added, orderNo(activity, 0));
	}

	@Test
	public void noOrdersShowTheEmptyView() {
		AllOrderActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_order).getVisibility());
		// With no orders the list is hidden and no_order is shown in its place.
		assertEquals(View.GONE, activity.findViewById(R.id.all_order).getVisibility());
	}

	/** Here the list only shows: its row buttons act only on the orders tab (they used to crash here). */
	@Test
	public void rowButtonsDoNothingHere() throws Exception {
		OrderActivityTest.buy(server, "1", "1");
		AllOrderActivity activity = open();
		OrderActivityTest.row(activity, R.id.all_order, 0, R.id.delet).performClick();
		OrderActivityTest.row(activity, R.id.all_order, 0, R.id.rlUnpay).performClick();
		TestSupport.waitForReply();
		// Neither tap deletes or changes the order: it is still there, with the same pay status
		// "2".
		assertEquals(1, server.order.orders("1").size());
		assertEquals("2", server.order.orders("1").get(0).get("tbsoPayStatus").getAsString());
	}
}

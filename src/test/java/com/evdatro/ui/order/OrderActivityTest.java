/*
 * Drives the order list and its follow-on screens under Robolectric against a local backend server
 * that is started once for the class and shared by every test. Orders are placed by calling the
 * server's save-order endpoint directly through buy. OrderActivity is then opened, and its rows
 * are read with row, which lays the list out so the wanted child exists. Clicks that send a
 * request go through tap, so the reply has arrived before anything is asserted. stored reads the
 * server's copy of an order to check what a click changed.
 */
package com.evdatro.ui.order;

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
import com.evdatro.entity.Order;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.person.HealthyCurrencyListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	/**
	 * Shared by all tests of the class, so user 1's orders persist from one test to the next
	 * unless cleared.
	 */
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
		// Empties user 1's orders before each test so row counts start from what that test buys;
		// the stored user makes the screens ask for user 1's data.
		server.order.orders("1").clear();
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	/** User 1 orders products to the seeded address, as the order confirmation does; returns the order number. */
	static String buy(BackendServer server, String productIds, String counts) throws Exception {
		// Product ids and counts are comma-separated lists matched by position, so "1,3" with
		// "2,1" buys two of product 1 and one of product 3; the cart id list is sent empty.
		URL url = new URL(server.url() + "app/AppSaveShopOrder.do?userId=1&tbmaId=1&cartIds=&productIds=" + productIds
				+ "&counts=" + counts);
		try (InputStream in = url.openStream()) {
			// The whole reply is read as UTF-8 and parsed as one JSON object; the order number
			// comes back under the key oderNo.
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			return reply.get("oderNo").getAsString();
		}
	}

	/**
	 * Returns the view with the given id inside the list row at a data position counted after any
	 * header views.
	 */
	static View row(Activity activity, int listId, int position, int id) {
		ListView list = (ListView) activity.findViewById(listId);
		// Nothing is drawn in a Robolectric test, so the list is measured and laid out at a fixed
		// 480 by 800 to give it children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Scrolling to the row and laying out again makes it a real child; its index is position +
		// headers - first visible, e.g. position 2 with one header and first visible 1 gives child
		// 2.
		list.setSelection(position + list.getHeaderViewsCount());
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(id);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static OrderActivity open() {
		OrderActivity activity = Robolectric.setupActivity(OrderActivity.class);
		// Setup starts the order request; waiting for the reply lets the rows be counted.
		TestSupport.waitForReply();
		return activity;
	}

	private static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.lvOrder)).getCount();
	}

	private static void tap(Activity activity, View view) {
		view.performClick();
		TestSupport.waitForReply();
	}

	/**
	 * Finds user 1's order on the server by its number; returns null once the order is deleted, so
	 * a chained get would throw.
	 */
	private static JsonObject stored(String no) {
		for (JsonObject order : server.order.orders("1")) {
			if (order.get("tbsoOrder").getAsString().equals(no)) {
				return order;
			}
		}
		return null;
	}

	@Test
	public void anOrderIsPaidRemindedReceivedAndDeletedTabByTab() throws Exception {
		// One order of three of product 1; the total 119.7 is 3 × 39.9.
		String no = buy(server, "1", "3");
		OrderActivity activity = open();
		assertEquals(1, rows(activity));
		assertEquals("订单编号:" + no, text(row(activity, R.id.lvOrder, 0, R.id.order_no)));
		assertEquals("等待买家付款", text(row(activity, R.id.lvOrder, 0, R.id.state)));
		assertEquals("共3件商品 合计:￥119.7", text(row(activity, R.id.lvOrder, 0, R.id.tvTransaction)));

		// Paying from the unpaid tab takes the row out of that tab, leaving the empty-list view
		// shown, and the server sets the pay status to "1".
		tap(activity, row(activity, R.id.lvOrder, 0, R.id.rlUnpay));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", stored(no).get("tbsoPayStatus").getAsString());
		assertEquals(0, rows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_order).getVisibility());

		tap(activity, activity.findViewById(R.id.llUnsend));
		assertEquals("买家已付款", text(row(activity, R.id.lvOrder, 0, R.id.state)));
		// The reminder is clicked without waiting for a reply, so its toast is checked straight
		// after the click.
		row(activity, R.id.lvOrder, 0, R.id.rlSend).performClick();
		assertEquals("已向卖家发出提醒", ShadowToast.getTextOfLatestToast());

		// Shipping is done on the server, as a seller would, before the shipped tab is opened.
		assertTrue(server.order.ship("1", no));
		tap(activity, activity.findViewById(R.id.llUnget));
		assertEquals("卖家已发货", text(row(activity, R.id.lvOrder, 0, R.id.state)));
		tap(activity, row(activity, R.id.lvOrder, 0, R.id.tvSure));
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		// Confirming receipt sets the server status to "3" and the order leaves the shipped tab.
		assertEquals("3", stored(no).get("tbsoStatus").getAsString());
		assertEquals(0, rows(activity));

		tap(activity, activity.findViewById(R.id.llUncomment));
		assertEquals(View.VISIBLE, row(activity, R.id.lvOrder, 0, R.id.rlPing).getVisibility());
		// Deleting from the to-comment tab removes the order from the server altogether.
		tap(activity, row(activity, R.id.lvOrder, 0, R.id.delet));
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(server.order.orders("1").isEmpty());
		assertEquals(0, rows(activity));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aRowOpensItsOrderDetailWhoseItemsOpenTheirProducts() throws Exception {
		// Two of product 1 and one of product 3: 2 × 39.9 = 79.8 in money, plus 300 coins for the
		// coin product, three items in all.
		String no = buy(server, "1,3", "2,1");
		OrderActivity activity = open();
		((ListView) activity.findViewById(R.id.lvOrder)).performItemClick(row(activity, R.id.lvOrder, 1, R.id.tvName), 1, 1);
		// The item click on row 1 opens the order's detail; its intent carries both items as a
		// list, the total text and the item count.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, ((List<Order>) detail.getSerializableExtra("list")).size());
		assertEquals("￥79.8 300健康币", detail.getStringExtra("totalMoney"));
		assertEquals("3", detail.getStringExtra("totalNum"));

		// The detail screen is built from that same intent, so it shows what the list passed it.
		OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		TestSupport.waitForReply();
		assertEquals("未支付", text(screen.findViewById(R.id.tvType)));
		assertEquals("收货人:张三", text(screen.findViewById(R.id.tvName)));
		assertEquals("地址:北京市北京市东城区东直门南大街1号", text(screen.findViewById(R.id.tvAddress)));
		assertEquals("订单编号:" + no, text(screen.findViewById(R.id.tvPostNo)));
		assertEquals("￥0", text(screen.findViewById(R.id.payment_text)));
		assertEquals("300健康币", text(row(screen, R.id.lvOrderDetail, 1, R.id.tvPrice)));

		ListView items = (ListView) screen.findViewById(R.id.lvOrderDetail);
		// Clicking the second item, product 3, opens that product's page with its id.
		items.performItemClick(items.getChildAt(1), 1, 1);
		Intent product = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("3", product.getStringExtra("id"));
	}

	@Test
	public void refundOpensTheRefundPageWhichTellsHowToAskForIt() {
		// Nothing is bought here; the refund entry opens its page whatever the orders are.
		OrderActivity activity = open();
		activity.findViewById(R.id.llRefund).performClick();
		Intent refund = shadowOf(activity).getNextStartedActivity();
		assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());

		RefundActivity screen = Robolectric.buildActivity(RefundActivity.class, refund).setup().get();
		assertEquals("申请退款", text(screen.findViewById(R.id.tvTitle)));
		screen.findViewById(R.id.llBack).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Rows of one order share one footer; coin items are priced in coins; a stale action is refused by the server; paying takes the coins. */
	@Test
	public void oneFooterPerOrderAndAStaleActionIsRefused() throws Exception {
		String oilAndCup = buy(server, "1,3", "1,1");
		String meter = buy(server, "2", "1");
		OrderActivity activity = open();
		assertEquals(3, rows(activity));// newest first: the meter, then the oil and the cup
		// The footer with the order number and totals is shown on the last row of each order. Row
		// 0 is the meter's only row; row 1, the oil, has no footer; row 2, the cup, closes the
		// oil-and-cup order.
		assertEquals(View.VISIBLE, row(activity, R.id.lvOrder, 0, R.id.llOrder).getVisibility());
		assertEquals(View.GONE, row(activity, R.id.lvOrder, 1, R.id.llOrder).getVisibility());
		assertEquals(View.VISIBLE, row(activity, R.id.lvOrder, 2, R.id.llOrder).getVisibility());
		assertEquals("￥39.9", text(row(activity, R.id.lvOrder, 1, R.id.tvPrice)));
		assertEquals("300健康币", text(row(activity, R.id.lvOrder, 2, R.id.tvPrice)));
		// One order holds an item priced 39.9 and one priced 300 coins, so the footer joins both
		// totals.
		assertEquals("共2件商品 合计:￥39.9 300健康币", text(row(activity, R.id.lvOrder, 2, R.id.tvTransaction)));

		stored(meter).addProperty("tbsoPayStatus", "1");// paid meanwhile elsewhere
		// The server refuses to pay the meter's order again and its message is toasted; the other
		// order keeps its unpaid status "2".
		tap(activity, row(activity, R.id.lvOrder, 0, R.id.rlUnpay));
		assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
		assertEquals("2", stored(oilAndCup).get("tbsoPayStatus").getAsString());

		// the cup's 300 coins are more than user 1's 138; with 500 more, paying takes them
		tap(activity, row(activity, R.id.lvOrder, 2, R.id.rlUnpay));
		assertEquals("健康币不足", ShadowToast.getTextOfLatestToast());
		// The refused payment leaves the order unpaid.
		assertEquals("2", stored(oilAndCup).get("tbsoPayStatus").getAsString());
		server.person.addIntegral("1", "购物奖励", 500);
		tap(activity, row(activity, R.id.lvOrder, 2, R.id.rlUnpay));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The balance, 138 + 500 - 300 = 338, is read from the coin list screen, which requests it
		// for the stored user.
		HealthyCurrencyListActivity coins = Robolectric.setupActivity(HealthyCurrencyListActivity.class);
		TestSupport.waitForReply();
		assertEquals("338 枚", text(coins.findViewById(R.id.count)));
	}
}

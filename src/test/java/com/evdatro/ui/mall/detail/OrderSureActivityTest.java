/*
 * Robolectric tests of the order confirmation screen, logged in as user 1 before each test,
 * against a local BackendServer whose cart and order lists the tests fill and read directly. The
 * screen is built from intent extras as the cart or the product screen would send them;
 * pickAddress then feeds back an address as AddressActivity would, and submitting sends the order
 * and finishes the screen. The tests check the totals shown, the order stored and what is left in
 * the cart.
 */
package com.evdatro.ui.mall.detail;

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
import com.evdatro.entity.Address;
import com.evdatro.entity.Shoppingcar;
import com.evdatro.ui.mall.address.AddressActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderSureActivityTest {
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
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	private static OrderSureActivity open(Intent extras) {
		Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), OrderSureActivity.class);
		// No reply is awaited here: the screen draws from its extras, and waits happen only after
		// submit.
		return Robolectric.buildActivity(OrderSureActivity.class, intent).setup().get();
	}

	private static Shoppingcar line(String cartId, String productId, String price, String count, String type) {
		// The arguments go in the order cart id, price, count, type, picture, name, an unset
		// value, product id.
		return new Shoppingcar(cartId, price, count, type, "http://www.server.example/shop/p.jpg", "商品" + productId, null, productId);
	}

	/** Picks the seeded default address through AddressActivity, as the user would. */
	private static void pickAddress(OrderSureActivity activity) {
		activity.findViewById(R.id.rlAddress).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddressActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Matches the seeded default address of user 1.
		Address home = new Address("1", "1", "100010", "北京市北京市东城区东直门南大街1号", "张三", "13800000001", "1");
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", home));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void fromTheCartNeedsAnAddressThenOrdersAndEmptiesTheBoughtRows() {
		List<JsonObject> cart = server.shop.cart("1");
		cart.clear();
		// Real cart rows are made so the stored ids can be passed in and later removed by the
		// order.
		String oil = server.shop.addToCart("1", "1", 2).get("id").getAsString();
		String meter = server.shop.addToCart("1", "2", 1).get("id").getAsString();
		ArrayList<Shoppingcar> list = new ArrayList<Shoppingcar>();
		list.add(line(oil, "1", "39.9", "2", "0"));
		list.add(line(meter, "2", "299", "1", "0"));
		// The totals are supplied, not worked out by the screen: 2 × 39.9 + 299 = 378.8 over 3
		// items.
		OrderSureActivity activity = open(new Intent().putExtra("list", list).putExtra("isShopping", true)
				.putExtra("totalMoney", "￥378.8").putExtra("money", "378.8").putExtra("healthicon", "0")
				.putExtra("totalNum", "3"));
		assertEquals("共3件", text(activity, R.id.tvNum));
		assertEquals("￥378.8", text(activity, R.id.tvMoney));

		activity.findViewById(R.id.btnSubmit).performClick();
		// Without an address the submit only toasts, and nothing is sent.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		pickAddress(activity);
		assertEquals("收货人:张三", text(activity, R.id.tvName));
		activity.findViewById(R.id.btnSubmit).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		List<JsonObject> orders = server.order.orders("1");
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals("378.8", order.get("tbsoMoney").getAsString());
		assertEquals(2, order.getAsJsonArray("items").size());
		// The bought rows are removed from the server cart once the order is placed.
		assertTrue(cart.isEmpty());
	}

	@Test
	public void buyNowCountChangesUpdateTheTotalWithTheExactPrice() {
		ArrayList<Shoppingcar> list = new ArrayList<Shoppingcar>();
		// An empty cart id marks a buy-now line that never was in the cart.
		list.add(line("", "1", "39.9", "1", "0"));
		OrderSureActivity activity = open(new Intent().putExtra("list", list).putExtra("totalMoney", "39.9")
				.putExtra("money", "39.9").putExtra("healthicon", "").putExtra("totalNum", "1"));
		assertEquals("￥39.9", text(activity, R.id.tvMoney));
		ListView lines = (ListView) activity.findViewById(R.id.lvSure);
		// A ListView only creates its child views during layout, so without measure and layout
		// getChildAt(0) would be null.
		lines.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lines.layout(0, 0, 480, 800);
		lines.getChildAt(0).findViewById(R.id.btnAdd).performClick();
		assertEquals("共2件", text(activity, R.id.tvNum));
		// The total is recomputed from the line's price: 2 × 39.9 = 79.8.
		assertEquals("￥79.8", text(activity, R.id.tvMoney));
		((TextView) lines.getChildAt(0).findViewById(R.id.etNum)).setText("5");// typed in
		assertEquals("共5件", text(activity, R.id.tvNum));
		assertEquals("￥199.5", text(activity, R.id.tvMoney));

		pickAddress(activity);
		int before = server.order.orders("1").size();
		activity.findViewById(R.id.btnSubmit).performClick();
		TestSupport.waitFor(activity::isFinishing);
		// The new order is the one at the old size, and it keeps the typed count of 5.
		JsonObject order = server.order.orders("1").get(before);
		assertEquals("5", order.getAsJsonArray("items").get(0).getAsJsonObject().get("tbsoiCount").getAsString());
		assertEquals("199.5", order.get("tbsoMoney").getAsString());
	}
}

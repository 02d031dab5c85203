/*
 * Tests the shopping cart screen against the server's cart for user 1, which is refilled before
 * each test. With "type" 1 the back button is hidden; the tests also open it with 0. Each checked
 * row adds its price times its count either to the yuan total or to the health-coin total.
 * Settlement starts OrderSureActivity for a result with the chosen items and totals, and RESULT_OK
 * reloads the cart. R.id.empty switches edit mode on and off: in edit mode plus and minus change
 * counts, which reach the server when editing ends, minus at 1 asks before deleting the row, and
 * the delete button removes the checked rows.
 */
package com.evdatro.ui.shoppingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.mall.detail.OrderSureActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingcarActivityTest {
	private static BackendServer server;
	/**
	 * This is the server's own list for user 1: changes the test makes to it are what the screen
	 * reloads, and the screen's edits show up in it.
	 */
	private List<JsonObject> cart;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** User 1's cart: 2 fish oil at 39.9 yuan, 1 cup at 300 health coins. */
	@Before
	public void fillCart() {
		// Empties the list and adds item "1" with count 2 and item "3" with count 1, so every test
		// starts from the same two rows.
		cart = server.shop.cart("1");
		cart.clear();
		server.shop.addToCart("1", "1", 2);
		server.shop.addToCart("1", "3", 1);
		// Stores user 1 on the device, so the screen requests that user's cart.
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	private ShoppingcarActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingcarActivity.class).putExtra("type", type);
		ShoppingcarActivity activity = Robolectric.buildActivity(ShoppingcarActivity.class, intent).setup().get();
		// The rows come from the server, so the test waits before reading them.
		TestSupport.waitForReply();
		return activity;
	}

	/** The cart's rows, without the pull list's header and footer. */
	private static int rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lvShoppingcar);
		// The adapter's count includes the pull list's header and footer, which are subtracted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(Activity activity, int position, int id) {
		ListView list = (ListView) activity.findViewById(R.id.lvShoppingcar);
		// The list creates no child rows until it is measured and laid out; 480×800 is enough room
		// for both rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Child positions start after the header views, so they are shifted by the header count.
		return list.getChildAt(position + list.getHeaderViewsCount()).findViewById(id);
	}

	private static String money(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tvMoney)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void tabFourListsTheCartSumsAllAndSettlesThenReloads() {
		ShoppingcarActivity activity = open(1);
		assertEquals(View.GONE, activity.findViewById(R.id.iv_back_img).getVisibility());
		assertEquals(2, rows(activity));
		// The coin-priced item shows its price in health coins.
		assertEquals("300健康币", ((TextView) row(activity, 1, R.id.tvPrice)).getText().toString());

		CheckBox all = (CheckBox) activity.findViewById(R.id.cbAllDot);
		all.performClick();
		// Checking all gives 2 × 39.9 = 79.8 yuan plus 1 × 300 = 300.0 coins.
		assertEquals("￥79.8 300.0健康币", money(activity));
		assertTrue(all.isChecked());
		activity.findViewById(R.id.btnSettlement).performClick();
		// Settlement is started for a result, and the screen handles that result below.
		ShadowActivity.IntentForResult settle = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OrderSureActivity.class.getName(), settle.intent.getComponent().getClassName());
		assertEquals(2, ((List<Object>) settle.intent.getSerializableExtra("list")).size());
		assertEquals("79.8", settle.intent.getStringExtra("money"));
		assertEquals("300", settle.intent.getStringExtra("healthicon"));
		// totalNum is the sum of the counts: 2 + 1 = 3.
		assertEquals("3", settle.intent.getStringExtra("totalNum"));
		assertTrue(settle.intent.getBooleanExtra("isShopping", false));

		cart.remove(0);// the order took the fish oil
		// Delivering RESULT_OK makes the screen reload its cart from the server.
		shadowOf(activity).receiveResult(settle.intent, Activity.RESULT_OK, null);
		TestSupport.waitForReply();
		assertEquals(1, rows(activity));
		// After the reload one row is left and nothing is checked, so the total is "￥0.0".
		assertEquals("￥0.0", money(activity));
	}

	@Test
	public void eachCheckedRowAddsItsMoneyOrCoinsAndEditedCountsReachTheServer() {
		ShoppingcarActivity activity = open(0);
		row(activity, 0, R.id.cbDot).performClick();
		// Only the fish oil is checked: 2 × 39.9 = 79.8 yuan and no coins.
		assertEquals("￥79.8", money(activity));
		row(activity, 1, R.id.cbDot).performClick();
		assertEquals("￥79.8 300.0健康币", money(activity));
		row(activity, 0, R.id.cbDot).performClick();
		// With the first row unchecked, only the cup's 300 coins remain.
		assertEquals("300.0健康币", money(activity));

		activity.findViewById(R.id.empty).performClick();// 编辑
		// In edit mode plus raises the first row from 2 to 3.
		row(activity, 0, R.id.btnAdd).performClick();
		TextView num = (TextView) row(activity, 0, R.id.etNum);
		assertEquals("3", num.getText().toString());
		// the digit is not cut off: inside its padding the box is twice as tall as its text
		assertTrue(num.getHeight() - num.getCompoundPaddingTop() - num.getCompoundPaddingBottom() >= 2 * num.getTextSize());
		activity.findViewById(R.id.empty).performClick();// 完成
		TestSupport.waitForReply();
		// Ending edit mode sends the new count, and the server's row now holds 3.
		assertEquals(3, cart.get(0).get("count").getAsInt());

		// a cleared count: ticked, it adds nothing, and plus counts on from the row's count
		activity.findViewById(R.id.empty).performClick();// 编辑
		((TextView) row(activity, 0, R.id.etNum)).setText("");
		row(activity, 0, R.id.cbDot).performClick();
		// Only the cup is still counted, because a blank count adds nothing.
		assertEquals("300.0健康币", money(activity));
		row(activity, 0, R.id.btnAdd).performClick();
		// Plus counts on from the row's count of 3, giving 4, even though the box is blank.
		assertEquals("4", ((TextView) row(activity, 0, R.id.etNum)).getText().toString());
	}

	@Test
	public void nothingCheckedIsRefusedAndDeletesReachTheServer() {
		ShoppingcarActivity activity = open(0);
		activity.findViewById(R.id.btnSettlement).performClick();
		// Settlement with no checked row only shows a toast.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.empty).performClick();
		activity.findViewById(R.id.btn_delte).performClick();
		// In edit mode, deleting with no checked row is refused in the same way.
		assertEquals("请选择删除商品", ShadowToast.getTextOfLatestToast());

		// minus at 1 asks, then deletes that row
		row(activity, 1, R.id.btnSubtract).performClick();
		// The confirmation dialog raised by minus at count 1.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming deletes the row on the server and the screen reloads to one row.
		TestSupport.waitFor(() -> rows(activity) == 1);// reloaded
		assertEquals(1, cart.size());

		row(activity, 0, R.id.cbDot).performClick();
		activity.findViewById(R.id.btn_delte).performClick();
		// The last row, checked and deleted, leaves the server's cart empty before the success
		// toast is checked.
		TestSupport.waitFor(() -> cart.isEmpty());
		assertEquals("商品删除成功", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests of the product detail screen and the screens it opens: order confirmation,
 * share chooser, nutrition detail and set meal. A local BackendServer serves products by id; each
 * screen is opened with an intent, one reply is awaited, and the intent it starts next is taken
 * from Robolectric's record to open or check the next screen. Login state is stored in preferences
 * by TestSupport, and the cart is read back from the server.
 */
package com.evdatro.ui.mall.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.entity.Shoppingcar;
import com.evdatro.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass lets a started intent be reused as is, so a later screen gets exactly the
		// extras the earlier one sent.
		T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProductWithPicturesCommentsAndQuestions() {
		ProductDetailActivity activity = open(ProductDetailActivity.class, new Intent().putExtra("id", "1"));
		assertEquals("深海鱼油软胶囊", text(activity, R.id.tvName));
		assertEquals("￥39.9", text(activity, R.id.tvPrice));
		assertEquals("200件", text(activity, R.id.tvCount));
		assertEquals("支持七天无理由退款", text(activity, R.id.tvIsSupport));
		// Product 1 has two pictures in its pager.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager_product)).getAdapter().getCount());
		LinearLayout comments = (LinearLayout) activity.findViewById(R.id.listView);
		// Comments are added as child views of a LinearLayout, not through an adapter, so children
		// are counted directly.
		assertEquals(2, comments.getChildCount());
		assertEquals("王**", ((TextView) comments.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		ListView qa = (ListView) activity.findViewById(R.id.lvQA);
		assertEquals("问：保质期多久？", ((TextView) qa.getAdapter().getView(1, null, qa).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNutrition).getVisibility());
	}

	@Test
	public void addToCartAsksForLoginFirstThenFillsTheCart() {
		// The cart is emptied so the single row checked below can only come from this tap.
		server.shop.cart("1").clear();
		ProductDetailActivity activity = open(ProductDetailActivity.class, new Intent().putExtra("id", "2"));
		activity.findViewById(R.id.tvAddShoppingcar).performClick();
		// Without a stored user the tap opens LoginActivity and adds nothing.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestSupport.storeUser(activity, "1", "张三");
		activity.findViewById(R.id.tvAddShoppingcar).performClick();
		TestSupport.waitForReply();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.shop.cart("1").size());
		assertEquals("2", server.shop.cart("1").get(0).get("productId").getAsString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void buyNowShareAndNutritionOpenTheirScreens() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		ProductDetailActivity activity = open(ProductDetailActivity.class, new Intent().putExtra("id", "1"));
		activity.findViewById(R.id.tvSure).performClick();
		// Buy now starts the confirmation for a result, with a one-line list, the price as money
		// and a count of 1.
		Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(OrderSureActivity.class.getName(), buy.getComponent().getClassName());
		List<Shoppingcar> list = (List<Shoppingcar>) buy.getSerializableExtra("list");
		assertEquals("1", list.get(0).getProductId());
		assertEquals("39.9", buy.getStringExtra("money"));
		assertEquals("1", buy.getStringExtra("totalNum"));
		// a coin product reads only its coin price, and buy now confirms it in coins
		ProductDetailActivity cup = open(ProductDetailActivity.class, new Intent().putExtra("id", "3"));
		assertEquals("300健康币", text(cup, R.id.tvPrice));
		cup.findViewById(R.id.tvSure).performClick();
		// The confirmation is opened with the exact intent the coin product sent.
		OrderSureActivity sure = open(OrderSureActivity.class, shadowOf(cup).getNextStartedActivityForResult().intent);
		ListView lines = (ListView) sure.findViewById(R.id.lvSure);
		lines.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lines.layout(0, 0, 480, 800);
		lines.getChildAt(0).findViewById(R.id.btnAdd).performClick();
		// One more item doubles the coin total: 2 × 300 = 600.
		assertEquals("600健康币", text(sure, R.id.tvMoney));

		activity.findViewById(R.id.llShare).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		// Sharing goes through a chooser, and the text of the wrapped intent carries the shop
		// name.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("商城"));
	}

	@Test
	public void nutritionDetailListsExpertsAndSetMealsAndOpensASetMeal() {
		ProductDetailActivity product = open(ProductDetailActivity.class, new Intent().putExtra("id", "1"));
		product.findViewById(R.id.btnNutrition).performClick();
		NutritionDetailActivity nutrition = open(NutritionDetailActivity.class, shadowOf(product).getNextStartedActivity());
		assertEquals("Omega-3 脂肪酸", text(nutrition, R.id.tvName));
		ListView experts = (ListView) nutrition.findViewById(R.id.lvChildren);
		// The tap changes state the adapter reads, so row 0 is drawn again below to see it.
		experts.performItemClick(null, 0, 0);
		View expert = experts.getAdapter().getView(0, null, experts);
		assertEquals("调节血脂", ((TextView) expert.findViewById(R.id.tvChildren)).getText().toString());
		// After the tap the expert row shows tvWorldSearch.
		assertEquals(View.VISIBLE, expert.findViewById(R.id.tvWorldSearch).getVisibility());

		ListView meals = (ListView) nutrition.findViewById(R.id.lvNutrition);
		assertEquals(2, meals.getAdapter().getCount());
		meals.performItemClick(null, 1, 1);
		SetmealDetailActivity meal = open(SetmealDetailActivity.class, shadowOf(nutrition).getNextStartedActivity());
		// Set meal row 1 opens 益智健脑套餐, its fields filled from the server's reply.
		assertEquals("套餐名称:益智健脑套餐", text(meal, R.id.tvName));
		assertEquals("学生、脑力劳动者", text(meal, R.id.tvPeople));
		assertEquals("DHA 是大脑和视网膜的重要组成成分。", text(meal, R.id.tvKnowledge).trim());
	}

	@Test
	public void buyNowBeforeTheProductHasLoadedOnlyToasts() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		// Product 99 gives no product data, so the screen never gets one to buy.
		ProductDetailActivity activity = open(ProductDetailActivity.class, new Intent().putExtra("id", "99"));
		activity.findViewById(R.id.tvSure).performClick();
		assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
		// Buy now only toasts, and nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

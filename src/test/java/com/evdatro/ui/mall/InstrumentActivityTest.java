/*
 * Checks the instrument mall screen: three grids of products by group, a banner pager whose pages
 * open a product, and a cart button that needs a stored user. Each tap is checked through the
 * intent it starts, read with MallScreens.started and its product id extra.
 */
package com.evdatro.ui.mall;

import static com.evdatro.ui.mall.MallScreens.open;
import static com.evdatro.ui.mall.MallScreens.started;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InstrumentActivityTest {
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
	public void eachGroupListsItsInstrumentsAndTapsOpenThem() {
		InstrumentActivity activity = open(InstrumentActivity.class);
		GridView check = (GridView) activity.findViewById(R.id.gvEquipment);
		// The check grid holds three instruments.
		assertEquals(3, check.getAdapter().getCount());
		assertEquals("上臂式电子血压计", MallScreens.text(check, 0, R.id.tvName));
		assertEquals("￥199", MallScreens.text(check, 1, R.id.tvPrice));
		assertEquals("家用制氧机", MallScreens.text((GridView) activity.findViewById(R.id.gvHome), 0, R.id.tvName));
		GridView recovery = (GridView) activity.findViewById(R.id.gvRecovery);
		assertEquals(2, recovery.getAdapter().getCount());
		// Position 1 in the recovery grid opens the product with id 617.
		recovery.performItemClick(null, 1, 1);
		assertEquals("617", started(activity, ProductDetailActivity.class).getStringExtra("id"));

		// the banner shown opens its product
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).findViewById(R.id.viewPagerChange).performClick();
		assertEquals("614", started(activity, ProductDetailActivity.class).getStringExtra("id"));
		// Moving to page 1 and tapping its banner opens a different product.
		pager.setCurrentItem(1);
		((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.viewPagerChange).performClick();
		assertEquals("2", started(activity, ProductDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void theCartAsksForLoginWhenNoUserIsStored() {
		InstrumentActivity activity = open(InstrumentActivity.class);
		activity.findViewById(R.id.shopp).performClick();
		// With no stored user, the cart tap starts the login screen.
		started(activity, LoginActivity.class);
		// Once a user is stored, the same tap starts the shopping cart.
		TestSupport.storeUser(activity, "1", "张三");
		activity.findViewById(R.id.shopp).performClick();
		started(activity, ShoppingcarActivity.class);
	}
}

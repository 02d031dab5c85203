/*
 * Tests the mall screen against a shared local backend through the MallScreens helpers. open gives
 * the activity, started checks that the next started intent targets the expected class and returns
 * it, and popup gives the pop-up window. Section images and banners are checked to open product
 * details, and entries to open their screens. The cart must go through login until a user is
 * stored, and the service phone pop-up either cancels or dials.
 */
package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.InstrumentActivity;
import com.evdatro.ui.mall.ProductActivity;
import com.evdatro.ui.mall.SecuritiesActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.search.SearchActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdatro.ui.mall.MallScreens.open;
import static com.evdatro.ui.mall.MallScreens.popup;
import static com.evdatro.ui.mall.MallScreens.started;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps image {@code image} of a section and returns the product that opens. */
	private static String tap(MallActivity activity, int section, int image) {
		// The image is looked up inside the section's view, so each tap picks that section's
		// image; the started intent's id is the product shown there.
		activity.findViewById(section).findViewById(image).performClick();
		return started(activity, ProductDetailActivity.class).getStringExtra("id");
	}

	@Test
	public void bannersAndSectionsOpenTheirProducts() {
		MallActivity activity = open(MallActivity.class);
		// Each section maps an image slot to a product id, e.g. image8 of the product section
		// opens 610.
		assertEquals("1", tap(activity, R.id.gvTebie, R.id.image1));
		assertEquals("610", tap(activity, R.id.gvProduct, R.id.image8));
		assertEquals("616", tap(activity, R.id.gvInstruments, R.id.image6));

		// three banners (the loop pager adds a stand-in page at each end); the first shows a product
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Three banners plus one wrap page at each end make 5, so banner i sits at adapter
		// position i + 1.
		assertEquals(5, pager.getAdapter().getCount());
		View first = (View) pager.getAdapter().instantiateItem(pager, 1);
		first.findViewById(R.id.viewPagerChange).performClick();
		assertEquals("603", started(activity, ProductDetailActivity.class).getStringExtra("id"));
		// the second points at a category, not a product: a tap opens nothing
		View second = (View) pager.getAdapter().instantiateItem(pager, 2);
		second.findViewById(R.id.viewPagerChange).performClick();
		// null means the tap started no screen at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void entriesOpenTheirScreensAndTheCartAsksForLoginFirst() {
		MallActivity activity = open(MallActivity.class);
		activity.findViewById(R.id.llProduct).performClick();
		started(activity, ProductActivity.class);
		activity.findViewById(R.id.llInstrument).performClick();
		started(activity, InstrumentActivity.class);
		activity.findViewById(R.id.llSecurities).performClick();
		started(activity, SecuritiesActivity.class);
		activity.findViewById(R.id.rlSearch).performClick();
		// The search intent from the mall carries the action "mall".
		assertEquals("mall", started(activity, SearchActivity.class).getAction());

		activity.findViewById(R.id.shopp).performClick();
		// Without a stored user the cart opens login first; once user 1 is stored, the same tap
		// opens the cart.
		started(activity, LoginActivity.class);
		TestSupport.storeUser(activity, "1", "张三");
		activity.findViewById(R.id.shopp).performClick();
		started(activity, ShoppingcarActivity.class);
	}

	@Test
	public void servicePhonePopUpCancelsOrDials() {
		MallActivity activity = open(MallActivity.class);
		activity.findViewById(R.id.llTelephone).performClick();
		assertTrue(popup().isShowing());
		// Cancel hides the pop-up and starts nothing.
		popup().getContentView().findViewById(R.id.btnCancle).performClick();
		assertFalse(popup().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.llTelephone).performClick();
		// Sure hides the pop-up and starts a dial intent with a tel: URI.
		popup().getContentView().findViewById(R.id.btnSure).performClick();
		assertFalse(popup().isShowing());
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0000-00000000", dial.getDataString());
	}
}

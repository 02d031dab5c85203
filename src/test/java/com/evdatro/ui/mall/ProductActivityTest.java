/*
 * Robolectric tests of the mall's product screen against a local BackendServer started once per
 * class: each test opens ProductActivity, waits for its first reply, then reads the product grid
 * through its adapter and taps banners, rows and the sort pop-up. The names helper draws every
 * grid row to collect product names, so assertions follow both the order and the paging of the
 * server's reply. Screen width is stored before each test because the sort pop-up sizes itself
 * from it.
 */
package com.evdatro.ui.mall;

import static com.evdatro.ui.mall.MallScreens.open;
import static com.evdatro.ui.mall.MallScreens.popup;
import static com.evdatro.ui.mall.MallScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
	/**
	 * Shared by every test in the class, so data changed by one test is still there in the next.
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

	/** The home screen stores the screen width before the mall opens; the sort pop-up takes a third of it. */
	@Before
	public void storeScreenWidth() {
		// The width is stored as the string "1080", so the pop-up gets 360.
		SharedPreferenceUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "user", "screenwidth", "1080");
	}

	private static GridView grid(ProductActivity activity) {
		// The grid is child 1 of the gvProduct container, which holds other views as well, so a
		// layout change there would make this cast fail.
		return (GridView) ((ViewGroup) activity.findViewById(R.id.gvProduct)).getChildAt(1);
	}

	private static List<String> names(ProductActivity activity) {
		List<String> names = new ArrayList<String>();
		// grid(activity) is read again on each pass, so the count always comes from the adapter
		// the screen holds now, including after a reload.
		for (int i = 0; i < grid(activity).getAdapter().getCount(); i++) {
			names.add(MallScreens.text(grid(activity), i, R.id.tvName));
		}
		return names;
	}

	@Test
	public void bestSellersComeFirstAndATapOpensTheProduct() {
		ProductActivity activity = open(ProductActivity.class);
		// Ten rows are one page: the seeded catalogue holds more products than that.
		List<String> names = names(activity);
		assertEquals(10, names.size());
		assertEquals(Arrays.asList("维生素C咀嚼片", "乳清蛋白粉", "褪黑素片"), names.subList(0, 3));
		assertEquals("￥168", MallScreens.text(grid(activity), 1, R.id.tvPrice));
		// dot_layout holds two children.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.dot_layout)).getChildCount());
		// the banner shown first opens its product
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).findViewById(R.id.viewPagerChange).performClick();
		// started() takes the next started activity, so this check uses up the banner's intent
		// before the row tap below.
		assertEquals("603", started(activity, ProductDetailActivity.class).getStringExtra("id"));

		// The click listener sits on the row view built by the adapter, not on the grid, so the
		// tap goes to a freshly drawn row 1 (乳清蛋白粉).
		grid(activity).getAdapter().getView(1, null, grid(activity)).performClick();
		assertEquals("603", started(activity, ProductDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void aCategoryOfTheSortPopUpListsItsProductsPageByPageAndAllGoesBack() {
		ProductActivity activity = open(ProductActivity.class);
		activity.findViewById(R.id.tvSort).performClick();
		View sort = popup().getContentView();
		// The category pane stays hidden until llRenqun is tapped.
		sort.findViewById(R.id.llRenqun).performClick();
		ListView renqun = (ListView) sort.findViewById(R.id.lvRenqun);
		assertEquals(View.VISIBLE, renqun.getVisibility());
		assertEquals("中老年", MallScreens.text(renqun, 0, R.id.tvName));

		// Choosing row 0 (中老年) closes the pop-up and sends a new request, so the grid is only
		// checked after waitForReply.
		renqun.performItemClick(null, 0, 0);
		assertFalse(popup().isShowing());
		TestSupport.waitForReply();
		// 中老年: eleven products, best sellers first, ten to a page
		List<String> first = names(activity);
		assertEquals(Arrays.asList("乳清蛋白粉", "褪黑素片", "钙铁锌口服液"), first.subList(0, 3));
		assertEquals(10, first.size());
		assertFalse(first.contains("维生素C咀嚼片"));
		// The eleventh product is on page two, and waitFor polls until it arrives.
		TestSupport.loadMore(activity.findViewById(R.id.gvProduct));
		TestSupport.waitFor(() -> names(activity).size() == 11);
		assertEquals("枸杞原浆", names(activity).get(10));

		activity.findViewById(R.id.tvSort).performClick();
		popup().getContentView().findViewById(R.id.llAll).performClick();
		TestSupport.waitForReply();
		assertEquals("维生素C咀嚼片", names(activity).get(0));
		assertEquals(10, names(activity).size());
		// After 全部 the category label's row is no longer visible.
		assertTrue(((View) activity.findViewById(R.id.gvProduct).findViewById(R.id.tvType).getParent()).getVisibility() != View.VISIBLE);
	}
}

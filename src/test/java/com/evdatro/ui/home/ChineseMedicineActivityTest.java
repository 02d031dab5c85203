/*
 * Drives the Chinese-medicine screen under Robolectric against a local backend that is started
 * once for the class, and switches sections by tapping their tabs. One list is shared by every
 * section, so each check after a tab click reads the rows that section has just bound, with
 * position 0 as a header throughout. The helpers read a TextView from a freshly bound row, or tap
 * a row and then pop the next started intent. Each tap therefore uses up one started intent, and
 * null means the tap started nothing.
 */
package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.chinesemedicine.MassageDetailActivity;
import com.evdatro.ui.home.chinesemedicine.information.FourSeasonsActivity;
import com.evdatro.ui.home.chinesemedicine.information.RecommendationActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChineseMedicineActivityTest {
	/**
	 * Shared by every test in the class, so tests see whatever server state earlier tests left
	 * behind.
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

	/** The text of view id in the list's row at position (0 is the header). */
	private static String row(ListView lv, int position, int id) {
		// Binding with no convertView gives a new row view, so the text reflects the adapter's
		// current data rather than a recycled view.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static Intent tap(Activity activity, ListView lv, int position) {
		// Fires the list's item-click listener for the position as the list counts it, so header 0
		// counts as a position.
		lv.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sectionsShowTheirListsAndEntriesOpenTheirScreens() {
		ChineseMedicineActivity activity = Robolectric.setupActivity(ChineseMedicineActivity.class);
		// The first section's rows come from the server, so the reply must be processed before the
		// count is read.
		TestSupport.waitForReply();
		ListView lv = activity.findViewById(R.id.lvChineseMedicine);
		// One header plus three entries.
		assertEquals(1 + 3, lv.getAdapter().getCount());
		assertEquals("地址:北京市东城区东四北大街12号", row(lv, 1, R.id.tvAddress));

		activity.findViewById(R.id.llProject2).performClick();
		assertEquals("全身经络推拿", row(lv, 1, R.id.tvName));
		assertEquals("￥198", row(lv, 1, R.id.tvPrice));
		// In the project section, a row tap starts no screen.
		assertNull(tap(activity, lv, 1));

		activity.findViewById(R.id.llInformation2).performClick();
		assertEquals("饮食推荐", row(lv, 2, R.id.tvName));
		assertEquals(FourSeasonsActivity.class.getName(), tap(activity, lv, 1).getComponent().getClassName());
		assertEquals(RecommendationActivity.class.getName(), tap(activity, lv, 2).getComponent().getClassName());

		activity.findViewById(R.id.llMassage2).performClick();
		// One header plus ten masseurs.
		assertEquals(1 + 10, lv.getAdapter().getCount());
		// Position 2 is the second masseur after the header, and its intent carries id m2.
		Intent masseur = tap(activity, lv, 2);
		assertEquals(MassageDetailActivity.class.getName(), masseur.getComponent().getClassName());
		assertEquals("m2", masseur.getStringExtra("id"));
		// the header row opens nothing
		assertNull(tap(activity, lv, 0));

		// 保健产品：未登录先去登录，登录后打开商品详情
		activity.findViewById(R.id.llArticles2).performClick();
		assertEquals("阿胶固元膏", row(lv, 2, R.id.tvName));
		// With no stored user the tap goes to login; after user 1 is stored, the same row opens
		// the product detail with the product's id.
		assertEquals(LoginActivity.class.getName(), tap(activity, lv, 2).getComponent().getClassName());
		TestSupport.storeUser(activity, "1", "张三");
		Intent product = tap(activity, lv, 2);
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("702", product.getStringExtra("id"));
	}
}

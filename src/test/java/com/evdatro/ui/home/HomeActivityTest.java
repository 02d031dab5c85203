/*
 * Checks the home screen under Robolectric against a shared local backend: the banner, the product
 * and news grids, the entries that start other screens, the navigation bar that fades with
 * scrolling, the scanner and hotline, and the update prompt with the double-back exit. next turns
 * the next started intent into "SimpleName {sorted extras}", so a navigation can be asserted as
 * one string. Each call uses up one intent, so it must be called once per click. One test closes
 * ServerGate to hold replies back and control what has arrived when it scrolls.
 */
package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.view.LoopViewPager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.zxing.android.view.PushLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TreeMap;

import server.BackendServer;
import server.ServerGate;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The home with its banner, products and first page of news from the stand-in. */
	private static HomeActivity home() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Polls until the news grid's adapter reports at least one item before any test reads it.
		TestSupport.waitFor(() -> ((GridView) home.findViewById(R.id.gvRealtime)).getAdapter().getCount() > 0);
		return home;
	}

	/** The screen started next and its extras, such as "ProductDetailActivity {id=603}"; "" for none. */
	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return "";
		}
		// A TreeMap sorts extras by key, so the string does not depend on Bundle order, e.g.
		// {id=n2, title=…, type=news}.
		TreeMap<String, Object> extras = new TreeMap<String, Object>();
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				extras.put(key, intent.getExtras().get(key));
			}
		}
		// The short class name can be relative, such as ".ui.mall.detail.ProductDetailActivity";
		// the regex strips everything up to the last dot and leaves the simple name.
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + extras;
	}

	private static String title(GridView grid, int row, int id) {
		// Binds a fresh view for the item, so the text is the adapter's current data.
		return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(id)).getText().toString();
	}

	@Test
	public void bannerProductsNewsAndEntriesOpenTheirScreens() {
		HomeActivity home = home();
		GridView hot = home.findViewById(R.id.gvHot);
		GridView news = home.findViewById(R.id.gvRealtime);
		// the catalogue's best-selling health products, and the newest page of news
		assertEquals("5 维生素C咀嚼片 8 秋季养生从润肺开始", hot.getCount() + " " + title(hot, 0, R.id.tvName) + " "
				+ news.getCount() + " " + title(news, 0, R.id.tvTitle));
		// A GridView has no header, so position 1 is the second product; the same holds for the
		// news grid below.
		hot.performItemClick(null, 1, 1);
		assertEquals("ProductDetailActivity {id=603}", next(home));
		news.performItemClick(null, 1, 1);
		assertEquals("RealtimeDetailActivity {id=n2, title=高血压患者冬季注意事项, type=news}", next(home));
		// banner pages: a product opens it, one without any id the company profile, a news one nothing
		LoopViewPager pager = home.findViewById(R.id.pager);
		String[] banners = { "ProductDetailActivity {id=603}", "RealtimeDetailActivity {type=companyProfile}", "" };
		for (int i = 0; i < 3; i++) {
			((View) pager.getAdapter().instantiateItem(pager, i + 1)).findViewById(R.id.viewPagerChange).performClick();
			assertEquals(banners[i], next(home));
		}
		// The Chinese-medicine entry also starts SearchActivity. Only the class name before the
		// first space is compared.
		int[] entries = { R.id.llCheck, R.id.rlSearch, R.id.llChinesemedicine, R.id.llNutrition, R.id.rlHot, R.id.more, R.id.llDoctor };
		String[] screens = { "CheckActivity", "SearchActivity", "SearchActivity", "CommunityActivity", "MallActivity",
				"RealTimeHotspotMoreActivity", "NewDoctorActivity" };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i], next(home).split(" ")[0]);
		}
	}

	@Test
	public void newsScrollsBackToTopAndTheBarFadesWithTheScroll() throws Exception {
		// Holding replies back means the activity is created with no data, so the bar starts fully
		// transparent.
		ServerGate.close(server);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		PushLayout push = home.findViewById(R.id.pushLayout);
		View bar = home.findViewById(R.id.nav_bar);
		assertEquals(0, bar.getBackground().getAlpha());
		// the products arrive and the news is asked for: scroll down before the news comes
		ServerGate.open();
		GridView hot = home.findViewById(R.id.gvHot);
		// Runs main-looper tasks one at a time, sleeping when idle because replies arrive on other
		// threads, until the products adapter is set or 15 s pass. It stops before the news is
		// shown, so the scroll below happens while the news is still pending.
		for (long end = System.currentTimeMillis() + 15000; hot.getAdapter() == null && System.currentTimeMillis() < end;) {
			if (ShadowLooper.shadowMainLooper().isIdle()) {
				Thread.sleep(10);
			} else {
				ShadowLooper.shadowMainLooper().runOneTask();
			}
		}
		push.scrollTo(0, 2000);
		// Scrolling down makes the bar's background partly opaque.
		assertTrue(push.getScrollY() > 0 && bar.getBackground().getAlpha() > 0);
		TestSupport.waitFor(() -> ((GridView) home.findViewById(R.id.gvRealtime)).getCount() > 0);
		// the frames of the smooth scroll
		for (int frame = 0; frame < 100 && push.getScrollY() != 0; frame++) {
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
			push.computeScroll();
		}
		assertEquals(0, push.getScrollY());
		assertEquals(0, bar.getBackground().getAlpha());
	}

	@Test
	public void scanOpensTheScannerAndHotlineDials() {
		HomeActivity home = home();
		home.findViewById(R.id.saoyisao).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
		// The scanner is started for a result with request code 1 and no extras, so next gives
		// "CaptureActivity {}".
		assertEquals("CaptureActivity {} 1", next(home) + " " + scan.requestCode);
		// the scanner's result (the code read, under "result") is taken and dropped: the home stays as it was
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
		assertEquals("false ", home.isFinishing() + " " + next(home));
		// the hotline: the button toggles the pop-up; 取消 closes it, 拨打 dials the number
		View hotline = home.findViewById(R.id.llHealth_hotline);
		hotline.performClick();
		// The test keeps this one window and expects later taps on the hotline to show and hide it
		// again.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		hotline.performClick();
		assertFalse(pop.isShowing());
		hotline.performClick();
		pop.getContentView().findViewById(R.id.btnCancle).performClick();
		assertEquals("false ", pop.isShowing() + " " + next(home));
		hotline.performClick();
		pop.getContentView().findViewById(R.id.btnSure).performClick();
		assertFalse(pop.isShowing());
		Intent dial = shadowOf(home).getNextStartedActivity();
		// Sure starts ACTION_DIAL with a tel: URI, which opens the dialer with the number filled
		// in rather than placing the call.
		assertEquals(Intent.ACTION_DIAL + " tel:0000-00000000", dial.getAction() + " " + dial.getDataString());
	}

	@Test
	public void updateCheckShowsANewerVersionAndBackTwiceLeaves() {
		UpdateResponse newer = new UpdateResponse();
		newer.version = "2.0";
		// The update agent reports version 2.0 to the check that home makes while starting; it is
		// reset to null once home is up, so later tests get no offer.
		UmengUpdateAgent.setServerResponse(newer);
		// A second screen is opened first, so the final check can show that leaving finishes it
		// too.
		Activity other = Robolectric.setupActivity(CheckActivity.class);
		HomeActivity home = home();
		UmengUpdateAgent.setServerResponse(null);
		boolean offered = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so it is excluded; any other shown alert with
			// the expected title counts.
			offered |= dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
					&& shadowOf((AlertDialog) dialog).getTitle().toString().equals("发现新版本 2.0");
		}
		assertTrue(offered);
		// The first back press only shows a toast and keeps the screen; the second one finishes
		// it.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// leaving closes the app's other open screens too
		assertTrue(home.isFinishing() && other.isFinishing());
	}
}

/*
 * Tests the hot-topic news list and the detail screen it opens, against a local backend shared by
 * the class. loaded builds a RealtimeDetailActivity from an intent and reads the URL its WebView
 * last loaded, then fetches that URL over HTTP. It returns the path after URLFactory.PRE_URL
 * followed by the body, so one string shows both which page was chosen and what it holds. rows
 * counts list items without the pull header and footer.
 */
package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.connection.URLFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

/** Hot topics and one topic's page (RealtimeDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class RealTimeHotspotMoreActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static int rows(ListView list) {
		// Header and footer views count in getCount, so they are subtracted to leave only news
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The page a detail screen loads: its address after PRE_URL, and what the stand-in serves there. */
	private static String loaded(Intent intent) throws Exception {
		// A new activity is built from the intent for each call, so the page it chooses depends
		// only on that intent's extras.
		RealtimeDetailActivity page = Robolectric.buildActivity(RealtimeDetailActivity.class, intent).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.wvDetail)).getLastLoadedUrl();
		// The body is read in full and decoded as UTF-8 so Chinese text compares correctly;
		// try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			// Gives a string like "queryNewsDetail.do?id=n3 <page body>".
			return url.substring(URLFactory.PRE_URL.length()) + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void newsPageByPageAndARowOpensItsOwnPage() throws Exception {
		RealTimeHotspotMoreActivity activity = Robolectric.setupActivity(RealTimeHotspotMoreActivity.class);
		ListView list = activity.findViewById(R.id.lvHerbalMedicine);
		// The first page holds eight news items.
		TestSupport.waitFor(() -> rows(list) == 8);
		// the second page holds the ninth news only (the system message is of another source)
		TestSupport.loadMore(list);
		TestSupport.waitFor(() -> rows(list) == 9);
		TestSupport.pullDown(list);
		TestSupport.waitFor(() -> rows(list) == 8);
		// row i of the list (after the pull header) is news i: its page opens, not its neighbour's
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The pattern is a regex, so the "." in "do.id" matches the literal "?" in the URL, since
		// "?" would be a quantifier there.
		assertTrue(loaded(intent).matches("queryNewsDetail.do.id=n3 .*<h3>每天走多少步最合适</h3>.*"));
		RealtimeDetailActivity page = Robolectric.buildActivity(RealtimeDetailActivity.class, intent).setup().get();
		assertEquals("每天走多少步最合适", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		// The back control finishes the detail screen.
		page.findViewById(R.id.llBack).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void eachKindOfPageComesFromTheStandIn() throws Exception {
		String[][] kinds = { { "service", "s1", "queryServiceDetail.do?id=s1", "家庭医生签约" },
				{ "activity", "a1", "queryActivityDetail.do?id=a1", "社区义诊周" }, { "companyProfile", null, "jianjie.do?", "公司简介" },
				{ "news", "x", "queryNewsDetail.do?id=x", "资讯不存在" } };
		for (String[] kind : kinds) {
			String page = loaded(new Intent().putExtra("type", kind[0]).putExtra("id", kind[1]));
			// The page is the failure message, so a failing kind shows what was actually loaded.
			assertTrue(page, page.startsWith(kind[2] + " ") && page.contains(kind[3]));
		}
	}
}

/*
 * Tests the four-season advice list and its detail screen against one shared BackendServer. titles
 * reads the data rows between the header and the footer. assertTabsRead taps each tab in turn and
 * has TestSupport.assertTabs compare every other tab with the chosen one. Both helpers are
 * package-visible and are reused by RecommendationActivityTest. The first test also checks that a
 * quick second tab tap wins over the first reply, and the second that an unknown id toasts the
 * server's message.
 */
package com.evdatro.ui.home.chinesemedicine.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FourSeasonsActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The titles in the list, in order. */
	static String titles(ListView lv) {
		// Each title is followed by ';', so two items give "a;b;" and an empty list gives "".
		StringBuilder s = new StringBuilder();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			s.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvName)).getText()).append(';');
		}
		return s.toString();
	}

	/** On opening and after a tap on each other tab: the chosen tab stands apart from the rest, whose white labels read. */
	static void assertTabsRead(Activity activity, int... tabs) throws Exception {
		for (int chosen : tabs) {
			// The first tab is taken as chosen on opening, so it is checked without a tap; every
			// other tab is tapped, and its reply awaited, before the comparison.
			if (chosen != tabs[0]) {
				activity.findViewById(chosen).performClick();
				TestSupport.waitForReply();
			}
			for (int other : tabs) {
				if (other != chosen) {
					TestSupport.assertTabs(activity.findViewById(other), activity.findViewById(chosen));
				}
			}
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachSeasonListsItsOwnItemsAndAnItemOpensItsDetail() throws Exception {
		FourSeasonsActivity activity = Robolectric.setupActivity(FourSeasonsActivity.class);
		TestSupport.waitForReply();
		ListView lv = activity.findViewById(R.id.lvFourSeasons);
		assertEquals("春季养肝正当时;春捂秋冻有道理;", titles(lv));
		assertTabsRead(activity, R.id.tvSpring, R.id.tvSummer, R.id.tvAutumn, R.id.tvWinter);

		activity.findViewById(R.id.tvWinter).performClick();
		TestSupport.waitForReply();
		assertEquals("冬季进补养肾;", titles(lv));
		// The chosen tab's label turns red and the others go back to white.
		assertEquals(activity.getResources().getColor(R.color.red), ((TextView) activity.findViewById(R.id.tvWinter)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.white), ((TextView) activity.findViewById(R.id.tvSpring)).getCurrentTextColor());
		// Position 1 is the first item, after the header at 0.
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FourSeasonsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("i5", detail.getStringExtra("id"));

		// 回到春季：重新加载，不重复；紧接在前点的夏季，其应答不混入春季
		activity.findViewById(R.id.tvSummer).performClick();
		activity.findViewById(R.id.tvSpring).performClick();
		TestSupport.waitForReply();
		assertEquals("春季养肝正当时;春捂秋冻有道理;", titles(lv));

		// The intent the tap started is reused to build the detail screen, so its id extra, i5,
		// decides what is shown.
		Activity shown = Robolectric.buildActivity(FourSeasonsDetailActivity.class, detail).setup().get();
		TestSupport.waitForReply();
		assertEquals("冬季进补养肾", text(shown, R.id.tvTitle1));
		assertEquals("冬季宜藏，早卧晚起，适当温补。", text(shown, R.id.tvContent));
	}

	@Test
	public void anUnknownItemToastsTheServersMessage() {
		// No activity is kept; only the toast is checked.
		Robolectric.buildActivity(FourSeasonsDetailActivity.class, new Intent().putExtra("id", "i99")).setup();
		TestSupport.waitForReply();
		assertEquals("没有该资讯", ShadowToast.getTextOfLatestToast());
	}
}

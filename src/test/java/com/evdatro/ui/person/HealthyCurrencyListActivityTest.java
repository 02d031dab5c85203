/*
 * Checks the coin balance screen against the local backend server: its balance, its history list
 * with paging and refresh, and its links to the rule page and the coin mall. Rows are read through
 * the list's wrapped adapter as freshly built views, so no layout is needed. The second test opens
 * the screen with no stored user.
 */
package com.evdatro.ui.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HealthyCurrencyListActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The list's own adapter (a pull list wraps it with its header and footer). */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Builds a new view for the row from the wrapped adapter, so positions count from the first
	 * data row and not from the header.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void balanceIsTheSumOfTheHistoryNewestFirstAndTheRuleAndMallOpen() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		HealthyCurrencyListActivity activity = Robolectric.setupActivity(HealthyCurrencyListActivity.class);
		TestSupport.waitForReply();
		// The history comes newest first: the 300-coin exchange at the top and +100 at the bottom
		// of four rows.
		assertEquals("138 枚", ((TextView) activity.findViewById(R.id.count)).getText().toString());
		ListView history = (ListView) activity.findViewById(R.id.lvHerbalMedicine);
		assertEquals(4, rows(history).getCount());
		assertEquals("兑换 不锈钢保温杯", text(history, 0, R.id.tvTitle));
		assertEquals("-300", text(history, 0, R.id.tvCount));
		assertEquals("+100", text(history, 3, R.id.tvCount));
		// load more (an empty page) and a pull each end, so the footer and header come back
		TestSupport.loadMore(history);
		// The footer and header texts are polled with waitFor because the load and the refresh
		// finish on a reply; their idle texts show that each one has completed.
		TextView footer = (TextView) history.findViewById(R.id.tvType);
		TestSupport.waitFor(() -> footer.getText().toString().equals("查看更多"));
		TestSupport.pullDown(history);
		TextView header = (TextView) history.findViewById(R.id.pull_to_refresh_text);
		TestSupport.waitFor(() -> header.getText().toString().equals("下拉刷新"));
		// After the empty extra page and the refresh, the list still holds four rows and no more.
		assertEquals(4, rows(history).getCount());

		activity.findViewById(R.id.rule).performClick();
		Intent rule = shadowOf(activity).getNextStartedActivity();
		// The rule page is built from the intent the link started, to check its title.
		HealthyCurrencyRuleActivity page = Robolectric.buildActivity(HealthyCurrencyRuleActivity.class, rule).setup().get();
		assertEquals("健康币规则", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		activity.findViewById(R.id.go).performClick();
		assertEquals(HealthcoinMallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoUserTheServerAsksForALogin() {
		HealthyCurrencyListActivity activity = Robolectric.setupActivity(HealthyCurrencyListActivity.class);
		TestSupport.waitForReply();
		// The server's login prompt is toasted and the balance stays empty.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) activity.findViewById(R.id.count)).getText().toString());
	}
}

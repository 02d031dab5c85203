/*
 * Exercises the community board against a local backend shared by the class: paging,
 * pull-to-refresh, toggling likes, deleting the user's own topic, and the send entry. The helpers
 * count rows without header and footer views and bind row i offset by the header count, so indices
 * match topics. Server state persists between the two tests, so the second test finds its topic by
 * title instead of assuming a position. Every click that reaches the server is followed by
 * waitForReply, so the assertions see the processed response.
 */
package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.community.CommunityDetailActivity;
import com.evdatro.ui.home.community.CommunitySendActivity;
import com.evdatro.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static int rows(ListView lv) {
		// getCount includes header and footer views, so subtracting them leaves only topics.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i as the list binds it now. */
	public static View row(ListView lv, int i) {
		// Adding the header count makes i = 0 the first topic, and binding with no convertView
		// reflects the current data.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView open(CommunityActivity activity) {
		// The first page arrives asynchronously; waiting here means the adapter already holds it
		// when the list is returned.
		TestSupport.waitForReply();
		return activity.findViewById(R.id.lvCommunity);
	}

	/** Taps the like of row i and waits for its reply. */
	private static void like(ListView lv, int i) {
		row(lv, i).findViewById(R.id.llPraise).performClick();
		TestSupport.waitForReply();
	}

	@Test
	public void boardPagesLikesDeletesOwnTopicAndSendNeedsAUser() {
		CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
		ListView lv = open(activity);
		// The first page holds ten topics.
		assertEquals(10, rows(lv));
		assertEquals("早起喝一杯温水有好处吗", text(row(lv, 0), R.id.tvTittleName));
		assertEquals("2", text(row(lv, 0), R.id.tvGood));
		activity.findViewById(R.id.llSend).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Item position 1 counts the header, so this taps topic row 0, whose intent carries id
		// t12.
		lv.performItemClick(null, 1, 0);
		assertEquals("t12", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

		TestSupport.loadMore(lv);
		// The next page adds two topics, making 12; a further load-more still leaves 12, so paging
		// past the end adds nothing.
		TestSupport.waitFor(() -> rows(lv) == 12);
		assertEquals("社区开张，欢迎大家", text(row(lv, 11), R.id.tvTittleName));
		TestSupport.loadMore(lv);
		TestSupport.waitForReply();
		assertEquals(12, rows(lv));
		TestSupport.pullDown(lv);
		// Pull-down reloads the first page and replaces the list rather than appending to it, so
		// the count returns to 10.
		TestSupport.waitFor(() -> rows(lv) == 10);

		TestSupport.storeUser(activity, "1", "张三");
		// A like by user 1 raises the count from 2 to 3, and a second like removes it again, back
		// to 2.
		like(lv, 0);
		assertEquals("谢谢您给予点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(row(lv, 0), R.id.tvGood));
		like(lv, 0);
		assertEquals("您已取消点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(row(lv, 0), R.id.tvGood));

		// The delete control shows only on row 1 for this user. Deleting it drops the list to 9
		// rows, moves the next topic up, and removes t11 on the server.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.deltet).getVisibility());
		View own = row(lv, 1).findViewById(R.id.deltet);
		assertEquals(View.VISIBLE, own.getVisibility());
		own.performClick();
		TestSupport.waitForReply();
		assertEquals(9, rows(lv));
		assertEquals("分享一个护腰的小动作", text(row(lv, 1), R.id.tvTittleName));
		assertNull(server.community.topic("t11"));

		// With a stored user, send starts the compose screen for a result instead of login.
		activity.findViewById(R.id.llSend).performClick();
		assertEquals(CommunitySendActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void likesArePerUserAndNeedAUser() {
		CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
		ListView lv = open(activity);
		// t10 is liked by users 1, 2 and 4 (the other test may have deleted the row above it)
		int t10 = 0;
		// Advances to the row with the target title, so t10 holds its index after any earlier
		// deletion.
		while (!text(row(lv, t10), R.id.tvTittleName).equals("分享一个护腰的小动作")) {
			t10++;
		}
		like(lv, t10);
		// Without a user the like is refused and the count stays at 3.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(row(lv, t10), R.id.tvGood));

		TestSupport.storeUser(activity, "1", "张三");
		like(lv, t10);
		// User 1 already likes t10, so the first like from that user removes it and the count goes
		// from 3 to 2.
		assertEquals("您已取消点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(row(lv, t10), R.id.tvGood));
	}
}

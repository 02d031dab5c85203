/*
 * Drives the masseur detail screen under Robolectric against one BackendServer shared by both
 * tests. open builds the screen for an id and waits, the helpers read views and freshly built list
 * rows, and post types into the comment box and taps send. The first test pages the comments and
 * posts a new one. The second walks through the refusals for no stored user, an unknown user,
 * blank text and a second rating by the same user.
 */
package com.evdatro.ui.home.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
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
public class MassageDetailActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Activity open(String id) {
		Activity activity = Robolectric.buildActivity(MassageDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts comment rows by leaving out footer views; for example, an adapter of 11 items with
	 * one footer gives 10.
	 */
	private static int comments(ListView lv) {
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/**
	 * Builds the row at position fresh from the adapter, so it reflects the adapter's current data
	 * rather than a recycled view.
	 */
	private static String comment(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static void post(Activity activity, String content) {
		((EditText) activity.findViewById(R.id.etComment)).setText(content);
		activity.findViewById(R.id.tvComment).performClick();
	}

	@Test
	public void showsTheMasseurPagesCommentsAndANewCommentShows() {
		Activity activity = open("m1");
		assertEquals("李明", text(activity, R.id.tvName));
		assertEquals("健康管理师(高级按摩师)", text(activity, R.id.zhicheng));
		assertEquals("性别:男", text(activity, R.id.tvsex));
		assertEquals("电话:13900000001", text(activity, R.id.tvPhone));
		// The header counts all 11 comments while the list shows a first page of 10; loading more
		// adds the 11th at position 10, and the footer then says none remain.
		assertEquals("评论(11)", text(activity, R.id.comment_number));
		ListView lv = activity.findViewById(R.id.lvCommunityDetail);
		assertEquals(10, comments(lv));
		assertEquals("点击加载更多评论", text(activity, R.id.tvType));

		activity.findViewById(R.id.tvType).performClick();
		TestSupport.waitForReply();
		assertEquals(11, comments(lv));
		assertEquals("整体满意", comment(lv, 10, R.id.tvContent));
		assertEquals("抱歉，没有更多评论了", text(activity, R.id.tvType));

		// A stored user is needed to post; with none, the tap starts LoginActivity instead, as the
		// second test shows.
		TestSupport.storeUser(activity, "1", "张三");
		post(activity, " 手法到位 ");
		// After posting, the list goes back to a first page of 10 with the new comment on top, so
		// waitFor polls for both conditions; the padded input shows trimmed and the box is
		// cleared.
		TestSupport.waitFor(() -> comments(lv) == 10 && comment(lv, 0, R.id.tvName).equals("张三"));
		assertEquals("手法到位", comment(lv, 0, R.id.tvContent));
		assertEquals("", text(activity, R.id.etComment));
		assertEquals("点击加载更多评论", text(activity, R.id.tvType));
	}

	@Test
	public void noUserEmptyTextAndASecondRatingAreRefused() {
		Activity activity = open("m2");
		assertEquals("性别:女", text(activity, R.id.tvsex));
		ListView lv = activity.findViewById(R.id.lvCommunityDetail);
		post(activity, "很好");
		// With no stored user, the tap starts LoginActivity and sends nothing.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// User 999 reaches the server, which refuses it with its login message, and no row is
		// added.
		TestSupport.storeUser(activity, "999", "李四");
		post(activity, "很好");
		TestSupport.waitForReply();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, comments(lv));

		TestSupport.storeUser(activity, "1", "张三");
		// Whitespace-only text is refused with a toast before any request, and no activity is
		// started.
		post(activity, "   ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		post(activity, "很好");
		TestSupport.waitFor(() -> comments(lv) == 1);
		// The same user's second comment is refused by the server; the list keeps one row and the
		// typed text stays in the box.
		post(activity, "再评一次");
		TestSupport.waitForReply();
		assertEquals("你已经评价过了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, comments(lv));
		assertEquals("再评一次", text(activity, R.id.etComment));
	}
}

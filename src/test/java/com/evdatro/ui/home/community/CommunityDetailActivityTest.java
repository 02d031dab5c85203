/*
 * Exercises the community topic screen against a shared BackendServer whose community store the
 * tests read directly. open stores user 1 in the application before building the screen, and click
 * taps a view and waits for the reply. The tests cover comment paging, posting, liking and
 * unliking, and the refusals for blank text and an unknown user. They also cover deleting one's
 * own topic and the refusals to delete another user's topic or to show a deleted one.
 */
package com.evdatro.ui.home.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.connection.Connection;
import com.evdatro.connection.URLFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Opens a topic with user 1 stored. */
	private static Activity open(String id) {
		// Stored before setup, so the screen sees user 1 from its first load.
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		Activity activity = Robolectric.buildActivity(CommunityDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int comments(ListView lv) {
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private static String comment(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		TestSupport.waitForReply();
	}

	@Test
	public void showsATopicPagesItsCommentsAddsOneAndLikes() throws Exception {
		// Eleven comments are sent straight to the server through Connection before opening, so
		// the topic starts with 11 and paging can be seen; the newest, 评论11, comes first.
		for (int i = 1; i <= 11; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("type", "1");
			p.put("projectId", "t2");
			p.put("userId", "1");
			p.put("content", "评论" + i);
			Connection.requestData(URLFactory.PRE_URL + "AppGeneralCommentSave.do", p);
		}
		Activity activity = open("t2");
		assertEquals("王芳", text(activity, R.id.tvName));
		assertEquals("女", text(activity, R.id.tvSex));
		assertEquals("少低头，多做米字操。", text(activity, R.id.tvDetail));
		assertEquals("40", text(activity, R.id.tvRead));
		assertEquals("1", text(activity, R.id.tvGood));
		assertEquals("11", text(activity, R.id.tvReplayCount));
		// Hidden for t2, while t11 in the next test shows it.
		assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
		ListView lv = activity.findViewById(R.id.lvCommunityDetail);
		assertEquals(10, comments(lv));
		assertEquals("评论11", comment(lv, 0, R.id.tvContent));
		assertEquals("点击加载更多评论", text(activity, R.id.tvType));
		// Loading more adds the oldest comment at position 10, and the footer then says none
		// remain.
		click(activity, R.id.tvType);
		assertEquals(11, comments(lv));
		assertEquals("评论1", comment(lv, 10, R.id.tvContent));
		assertEquals("抱歉，没有更多评论了", text(activity, R.id.tvType));

		((EditText) activity.findViewById(R.id.etComment)).setText(" 很有用 ");
		activity.findViewById(R.id.tvComment).performClick();
		// After posting, the list reloads to a first page of 10 with the new, trimmed comment on
		// top; waitFor polls until both hold.
		TestSupport.waitFor(() -> comments(lv) == 10 && comment(lv, 0, R.id.tvContent).equals("很有用"));
		assertEquals("张三", comment(lv, 0, R.id.tvName));
		assertEquals("", text(activity, R.id.etComment));

		// A like raises the count from 1 to 2, and a second tap takes it back to 1, each with its
		// own toast.
		click(activity, R.id.llPraise);
		assertEquals("谢谢您给予点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(activity, R.id.tvGood));
		click(activity, R.id.llPraise);
		assertEquals("您已取消点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(activity, R.id.tvGood));
	}

	@Test
	public void anEmptyCommentIsRefusedAndOnesOwnTopicIsDeleted() {
		Activity activity = open("t11");
		ListView lv = activity.findViewById(R.id.lvCommunityDetail);
		((EditText) activity.findViewById(R.id.etComment)).setText("   ");
		click(activity, R.id.tvComment);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, comments(lv));
		// one that the server refuses toasts its answer
		TestSupport.storeUser(activity, "999", "李四");
		((EditText) activity.findViewById(R.id.etComment)).setText("很有用");
		click(activity, R.id.tvComment);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, comments(lv));
		// User 1 is stored again, so the delete below runs as the topic's owner.
		TestSupport.storeUser(activity, "1", "张三");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());
		// Deleting finishes the screen and removes t11 from the server's store, where topic then
		// returns null.
		click(activity, R.id.delete);
		assertTrue(activity.isFinishing());
		assertNull(server.community.topic("t11"));
	}

	@Test
	public void anotherUsersTopicIsNotDeletedAndAGoneTopicToasts() {
		Activity activity = open("t3");
		// the link is hidden; the server refuses too
		click(activity, R.id.delete);
		// The server's refusal is toasted, and both the screen and topic t3 remain.
		assertEquals("只能删除自己的话题", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNotNull(server.community.topic("t3"));

		// t99 is unknown to the server, which answers that the topic has been deleted.
		open("t99");
		assertEquals("该话题已删除", ShadowToast.getTextOfLatestToast());
	}
}

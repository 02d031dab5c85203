/*
 * Checks the list of a user's consultation questions and the conversation screens against the
 * shared BackendServer, with user "1" stored before each test. The row helper renders an adapter
 * row to one string, so list rows and thread rows can be compared as text. The thread helper opens
 * ConsultationActivity for a question id, or for null to get the whole nurse conversation. The ask
 * helper types and sends a question, then checks that exactly one row was appended.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import static com.evdatro.ui.home.healthservice.DrugScreens.text;
import static com.evdatro.ui.home.healthservice.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultationActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@Before
	public void logIn() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Row i as the user sees it: a question and its state, or a message and the nurse's reply. */
	private static String row(ListView list, int i) {
		// A null convertView makes the adapter inflate a fresh row each time, so the read does not
		// depend on recycled views.
		View row = list.getAdapter().getView(i, null, list);
		// Only list rows have tvReply, which holds the question's state. Thread rows fall through
		// to the question text plus an optional nurse line.
		if (row.findViewById(R.id.tvReply) != null) {
			return text(row, R.id.tvContent) + " " + text(row, R.id.tvReply);
		}
		// A hidden reply still leaves the trailing space. An unanswered message therefore reads as
		// "question " rather than "question".
		return text(row, R.id.tvQcontent) + " " + (row.findViewById(R.id.llReply).getVisibility() == View.VISIBLE
				? text(row, R.id.tvRname) + "：" + text(row, R.id.tvRcontent) : "");
	}

	private static ListView thread(String questionId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultationActivity.class).putExtra("id", questionId);
		ConsultationActivity a = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get();
		TestSupport.waitForReply();
		return a.findViewById(R.id.lvConsultation);
	}

	private static void ask(ListView list, String question) {
		// The new message is expected at index before, because it is appended as the last row.
		int before = list.getAdapter().getCount();
		View screen = list.getRootView();
		type((ConsultationActivity) list.getContext(), R.id.etContent, question);
		screen.findViewById(R.id.btnUp).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == before + 1);
		// After sending, the input field must be emptied.
		assertEquals("", text(screen, R.id.etContent));
		// The trailing space shows that the new row has no nurse reply yet.
		assertEquals(question + " ", row(list, before));
	}

	@Test
	public void theUsersQuestionsAreListedNewestFirstAndOpenTheirThreads() {
		ConsultationListActivity a = Robolectric.setupActivity(ConsultationListActivity.class);
		TestSupport.waitForReply();
		ListView list = a.findViewById(R.id.lvConsultation);
		// Data rows run from 1 to n. Newest first means row n is the oldest question and row n - 1
		// is the one before it.
		int n = server.drug.questions("1").size();// 第 0 行是下拉头部，最后是页脚
		assertEquals(n, list.getCount() - 2);
		assertEquals("二甲双胍饭前吃还是饭后吃？ 待回复", row(list, n - 1));
		assertEquals("降压药可以和感冒药一起吃吗？ 已回复", row(list, n));
		// Clicking position n, the oldest row, must start the thread of question q1.
		list.performItemClick(null, n, n);
		assertEquals("q1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		assertEquals("发起话题", text(a, R.id.tvStatu));
		a.findViewById(R.id.tvStatu).performClick();
		Intent start = shadowOf(a).getNextStartedActivity();
		assertEquals(ConsultationActivity.class.getName(), start.getComponent().getClassName());
		// A new topic is started with no question id, which is the same call that thread(null)
		// makes.
		assertNull(start.getStringExtra("id"));
	}

	@Test
	public void aQuestionAppearsInItsThreadAndANewTopicInTheList() {
		ListView list = thread("q2");// 只有这个问题的消息
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("二甲双胍饭前吃还是饭后吃？ 刘护士：随餐或饭后服用，可以减少胃肠不适。", row(list, 0));
		assertEquals("漏服一次要补吗？ ", row(list, 1));
		// Sending with an empty field only shows a toast, so the row count stays at 2 before ask
		// runs.
		list.getRootView().findViewById(R.id.btnUp).performClick();
		assertEquals("请输入要您的提问", ShadowToast.getTextOfLatestToast());
		ask(list, "晚上漏服了，第二天早上还补吗？");

		ListView topic = thread(null);// 咨询护士：与护士的全部对话，新的提问在最后一行
		assertEquals("降压药可以和感冒药一起吃吗？ 刘护士：大多数感冒药可以同服，但含伪麻黄碱的会升高血压，请避开。", row(topic, 0));
		// Row 3 is the message just sent in the q2 thread, which also appears in the full nurse
		// conversation.
		assertEquals("晚上漏服了，第二天早上还补吗？ ", row(topic, 3));
		ask(topic, "孕妇能吃氯雷他定吗？");
		// Index 2 is the third stored question of user 1, the topic just asked, which the server
		// tied to nurse n1.
		assertEquals("n1", server.drug.questions("1").get(2).get("nurseId").getAsString());
		ConsultationListActivity topics = Robolectric.setupActivity(ConsultationListActivity.class);
		TestSupport.waitForReply();
		// Index 1 is the first data row after the header. Newest first puts the new topic there,
		// still awaiting a reply.
		assertEquals("孕妇能吃氯雷他定吗？ 待回复", row(topics.findViewById(R.id.lvConsultation), 1));
	}
}

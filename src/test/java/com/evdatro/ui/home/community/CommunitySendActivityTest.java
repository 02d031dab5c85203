package com.evdatro.ui.home.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.CommunityActivity;
import com.evdatro.ui.home.CommunityActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommunitySendActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps the picture, chooses album (0) or camera (1) and answers with what the picker returns. */
	private static IntentForResult choose(Activity activity, int which, Intent picked) {
		activity.findViewById(R.id.ivAdd).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
		TestSupport.waitForReply();
		return asked;
	}

	private static void send(Activity activity, String title, String content) {
		((EditText) activity.findViewById(R.id.etHeading)).setText(title);
		((EditText) activity.findViewById(R.id.etContent)).setText(content);
		activity.findViewById(R.id.tvSend).performClick();
	}

	@Test
	public void postsATopicWithAPictureThatThenHeadsTheBoard() throws Exception {
		CommunityActivity board = Robolectric.setupActivity(CommunityActivity.class);
		TestSupport.waitForReply();
		TestSupport.storeUser(board, "1", "张三");
		board.findViewById(R.id.llSend).performClick();
		IntentForResult post = shadowOf(board).getNextStartedActivityForResult();
		Activity activity = Robolectric.buildActivity(CommunitySendActivity.class, post.intent).setup().get();

		File file = File.createTempFile("picked", ".jpg");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		IntentForResult asked = choose(activity, 0, new Intent().putExtra("single_path", file.getPath()));
		assertEquals("evdatro.OMHSC.ACTION_PICK", asked.intent.getAction());
		assertArrayEquals(new byte[] { 1, 2, 3 }, server.community.picture("topic_1.jpg"));

		// a photo taken instead: the picked one is deleted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		asked = choose(activity, 1, new Intent().putExtra("data", photo));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		TestSupport.waitFor(() -> "已删除旧照片".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.community.picture("topic_1.jpg"));
		assertNotNull(server.community.picture("topic_2.jpg"));

		send(activity, "", "大家好");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		send(activity, "我的第一帖", " ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		send(activity, "我的第一帖", "大家好");
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.server.example/uploads/topic_2.jpg", server.community.topic("t13").get("image").getAsString());

		shadowOf(board).receiveResult(post.intent, shadowOf(activity).getResultCode(), null);
		TestSupport.waitForReply();
		ListView lv = board.findViewById(R.id.lvCommunity);
		assertEquals("我的第一帖", CommunityActivityTest.text(CommunityActivityTest.row(lv, 0), R.id.tvTittleName));
		assertEquals("张三", CommunityActivityTest.text(CommunityActivityTest.row(lv, 0), R.id.tvName));
	}

	@Test
	public void aPictureThatCannotBeUploadedToasts() {
		Activity activity = Robolectric.setupActivity(CommunitySendActivity.class);
		choose(activity, 0, new Intent().putExtra("single_path", "/no/such/picture.jpg"));
		assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
	}
}

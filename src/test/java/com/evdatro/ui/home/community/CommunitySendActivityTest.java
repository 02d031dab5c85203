/*
 * Covers posting a topic with a picture. choose opens the picture dialog and returns the intent
 * started for a result. picker resolves that intent to the app's own gallery, builds it and grants
 * the permission it asks for, and pick taps a grid cell and hands the gallery's result back.
 * picture writes a blank JPEG into the public Pictures folder for the gallery to list. The first
 * test runs from the board through the post screen, gallery and camera and back to the board; the
 * second deletes a listed file before it is picked.
 */
package com.evdatro.ui.home.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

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

	/** Taps the picture, chooses album (0) or camera (1) and returns what was asked. */
	private static IntentForResult choose(Activity activity, int which) {
		activity.findViewById(R.id.ivAdd).performClick();
		// Item 0 of the latest dialog is the album and item 1 the camera; the started intent is
		// kept so its result can be delivered to it later.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Starts the app's activity that the intent resolves to; the user allows reading pictures when asked. */
	private static Activity picker(Activity activity, Intent intent) throws Exception {
		// Resolving through the package manager finds which activity the custom pick action maps
		// to, so the gallery class is not named here.
		String name = activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity picker = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(intent)).setup().get();
		// The gallery is expected to request a permission as it starts; granting it and calling
		// onRequestPermissionsResult by hand plays the user's answer, with request code 1.
		String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
		shadowOf(picker.getApplication()).grantPermissions(asked);
		picker.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		return picker;
	}

	/** Taps the picture at position in the picker and hands its result back to the post. */
	private static void pick(Activity activity, IntentForResult asked, Activity picker, int position) {
		GridView grid = picker.findViewById(R.id.gridGallery);
		// Position is passed as both position and id; the gallery must finish once a picture is
		// tapped.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		assertTrue(picker.isFinishing());
		// The two activities are built separately, so the gallery's result code and intent are
		// handed to the post screen by hand.
		shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TestSupport.waitForReply();
	}

	/** A picture in the device's pictures folder, as the camera or a download leaves it. */
	private static File picture(String name, int width, int height) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs ensures the folder exists before ImageIO writes into it; the image's pixels are
		// left at zero, and only its size matters.
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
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

		// Two pictures of different sizes let the check tell which one was shown: position 1 is
		// expected to be the 8×2 one.
		picture("IMG_1.jpg", 4, 4);
		File second = picture("IMG_2.jpg", 8, 2);
		IntentForResult asked = choose(activity, 0);
		assertEquals("evdatro.OMHSC.ACTION_PICK", asked.intent.getAction());
		pick(activity, asked, picker(activity, asked.intent), 1);
		ImageView shown = activity.findViewById(R.id.ivAdd); // the second picture (8×2) is shown
		TestSupport.waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 8
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 2);
		// The picked file's bytes arrive on the server unchanged, under topic_1.jpg.
		assertArrayEquals(Files.readAllBytes(second.toPath()), server.community.picture("topic_1.jpg"));

		// a photo taken instead: the picked one is deleted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		asked = choose(activity, 1);
		// The camera's answer is played as RESULT_OK with an 8×8 bitmap in the data extra; on the
		// server it replaces topic_1.jpg with topic_2.jpg.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		TestSupport.waitForReply();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		TestSupport.waitFor(() -> "已删除旧照片".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.community.picture("topic_1.jpg"));
		assertNotNull(server.community.picture("topic_2.jpg"));

		// An empty title or whitespace-only content is refused with a toast and keeps the screen
		// open.
		send(activity, "", "大家好");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		send(activity, "我的第一帖", " ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		send(activity, "我的第一帖", "大家好");
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The stored topic t13 points its image at the address of the last upload, topic_2.jpg.
		assertEquals("http://www.server.example/uploads/topic_2.jpg", server.community.topic("t13").get("image").getAsString());

		// The board gets the post screen's result code with no data and reloads, so the new topic
		// fills the first row.
		shadowOf(board).receiveResult(post.intent, shadowOf(activity).getResultCode(), null);
		TestSupport.waitForReply();
		ListView lv = board.findViewById(R.id.lvCommunity);
		assertEquals("我的第一帖", CommunityActivityTest.text(CommunityActivityTest.row(lv, 0), R.id.tvTittleName));
		assertEquals("张三", CommunityActivityTest.text(CommunityActivityTest.row(lv, 0), R.id.tvName));
	}

	@Test
	public void aPictureThatCannotBeUploadedToasts() throws Exception {
		Activity activity = Robolectric.setupActivity(CommunitySendActivity.class);
		File file = picture("IMG_1.jpg", 4, 4);
		IntentForResult asked = choose(activity, 0);
		Activity picker = picker(activity, asked.intent);
		file.delete(); // listed, then gone before the tap
		pick(activity, asked, picker, 0);
		// The upload of the missing file fails, and the failure is toasted.
		assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
	}
}

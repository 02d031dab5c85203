package com.evdatro;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evdatro.OMHSC.R;
import com.evdatro.connection.URLFactory;
import com.evdatro.util.SharedPreferenceUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.BackendServer;

/** What the tests share: the backend stand-in pointed at, waiting for the app's background calls, a stored user. */
public final class TestSupport {

	/** Starts the backend stand-in and points the app at it (URLFactory, and the JVM's proxy for fixed addresses). */
	public static BackendServer startServer() throws Exception {
		BackendServer server = BackendServer.start();
		URLFactory.COMMON_URL = server.url();
		URLFactory.PRE_URL = server.url() + "app/";
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper until the condition holds (the app's HTTP calls run on their own threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.shadowMainLooper().idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the loading dialog of the last call (TemplateActivity.processThread) is gone: its reply has been handled. */
	public static void waitForReply() {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog == null || !dialog.isShowing();
		});
	}

	/** The addresses that the app calls while run runs, one a line, as BaseHttpClient prints them ("url---->..."). */
	public static String calledUrls(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		StringBuilder urls = new StringBuilder();
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith("url---->")) {
				urls.append(line.substring("url---->".length())).append('\n');
			}
		}
		return urls.toString();
	}

	/** Pulls a pull list or grid down past its header and lets go, as the user's gesture does: a refresh. */
	public static void pullDown(View list) {
		float[] ys = { 0, 100, 200, 300 };
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, ys.length * 20, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
	}

	/** Taps the "load more" footer of a pull list or grid. */
	public static void loadMore(View list) {
		((View) list.findViewById(R.id.tvType).getParent()).performClick();
	}

	/** Stores a logged-in user as LoginActivity does (only the fields the screens read). */
	public static void storeUser(Context context, String userId, String name) {
		SharedPreferenceUtil.setSharedPreferences(context, "user", "id", userId);
		SharedPreferenceUtil.setSharedPreferences(context, "user", "name", name);
	}

	/** A white label reads on the unselected tab's picture (contrast 4.5 or more) and the selected tab's stands apart from it. */
	public static void assertTabs(View unselected, View selected) throws IOException {
		float off = luminance(unselected), on = luminance(selected);
		assertTrue(off + " " + on, 1.05f / (off + 0.05f) >= 4.5f && on - off > 0.1f);
	}

	/** The relative luminance (WCAG: 0 black, 1 white) of the plain picture behind a view. */
	private static float luminance(View view) throws IOException {
		BufferedImage picture = ImageIO.read(view.getResources().openRawResource(shadowOf(view.getBackground()).getCreatedFromResId()));
		int x = picture.getWidth() / 2, y = picture.getHeight() / 2;
		// aapt stores a grey picture as grey samples, which getRGB would take for linear light
		int rgb = picture.getColorModel().getNumColorComponents() == 1 ? picture.getRaster().getSample(x, y, 0) * 0x010101
				: picture.getRGB(x, y);
		double[] weight = { 0.2126, 0.7152, 0.0722 };
		double l = 0;
		for (int i = 0; i < 3; i++) {
			double c = (rgb >> (16 - 8 * i) & 0xff) / 255.0;
			l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return (float) l;
	}
}

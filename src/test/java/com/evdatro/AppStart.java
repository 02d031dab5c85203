/*
 * A Robolectric run used as an app launcher. It starts the backend server from TestSupport, builds
 * the launcher activity or the activity named by -Dscreen, and polls until the screen settles. It
 * then prints the visible texts and renders the decor view to a PNG. The Config pins a 360x640dp
 * xhdpi screen and swaps in the tab shadows, and the server is always stopped in the finally
 * block.
 */
package com.evdatro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.ui.TabShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The start (README), not a test: {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}
 * starts the backend stand-in, the application and the manifest's launcher activity (or the screen
 * -Dscreen=CLASS), lets the data arrive, prints the texts on the screen and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { TabShadows.RealActivityGroup.class, TabShadows.RealTabActivity.class,
		TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class })
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before the activity, so the activity's first requests find it running.
		BackendServer server = TestSupport.startServer();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// An empty or absent -Dscreen falls back to the activity the manifest marks as
			// launcher.
			String screen = System.getProperty("screen", "").isEmpty() ? launch.getComponent().getClassName()
					: System.getProperty("screen");
			// setup drives the activity through create, start and resume; a wrong class name fails
			// here in Class.forName.
			Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
					new Intent().setClassName(app, screen)).setup().get();
			List<String> texts = settle(activity);
			System.out.println("== " + screen + " (" + app.getClass().getSimpleName() + ", backend stand-in " + server.url() + ")\n"
					+ String.join("\n", texts));
			View decor = activity.getWindow().getDecorView();
			// With the pinned qualifiers, density 2 gives a screen of 720x1280 px.
			Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(shot));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
		} finally {
			// Runs even when startup or rendering fails, so no server is left behind.
			server.stop();
		}
	}

	/** Runs the app until nothing loads and the texts on the screen stay the same for 1.5 s. */
	private static List<String> settle(Activity activity) throws InterruptedException {
		List<String> texts = new ArrayList<String>();
		// Reset every time the texts change or a dialog is showing.
		long stableSince = System.currentTimeMillis();
		// Polls every 50 ms and gives up after 20 s, returning whatever texts were seen last.
		for (long end = stableSince + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			// Runs the main looper's queued tasks, so posted callbacks and delivered responses
			// take effect between polls.
			ShadowLooper.idleMainLooper();
			List<String> now = new ArrayList<String>();
			collect(activity.getWindow().getDecorView(), now);
			Dialog loading = ShadowDialog.getLatestDialog();
			// A dialog that is still showing counts as loading. Example: texts unchanged for more
			// than 1.5 s with no dialog shown end the loop.
			if (!now.equals(texts) || loading != null && loading.isShowing()) {
				texts = now;
				stableSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stableSince > 1500) {
				break;
			}
		}
		return texts;
	}

	/** The texts the screen shows, in layout order (an empty field's hint). */
	private static void collect(View view, List<String> texts) {
		// Skips hidden views and views fully off screen, together with all of their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field contributes its hint instead; whitespace-only strings are left out.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.toString().trim().length() > 0) {
				texts.add(shown.toString().trim());
			}
		}
		// Recurses depth-first in child order, so texts come out in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

/*
 * Checks the application object, which the test runner creates before each test, and the list of
 * open activities it keeps. The first test reads what the start left behind: directories, a
 * started image loader and one log file. The second test opens three activities and destroys the
 * middle one. It then calls exit through MainApplication and checks that the two still open are
 * finishing and that no current activity is left.
 */
package com.evdatro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.evdatro.common.wheelview.Settings;
import com.evdatro.util.MainApplication;
import com.evdatro.util.MyHtmlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The application's start (the host creates it before each test) and the closing of all screens. */
@RunWith(RobolectricTestRunner.class)
public class ZijirenApplicationTest {

	@Test
	public void startMakesThePathsAndStartsTheLoadersAndTheLog() throws Exception {
		// The start has already run by the time the test begins, so the checks below only look at
		// its results.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ZijirenApplication);
		for (String path : new String[] { Settings.TEMP_PATH, Settings.FACE_PATH, Settings.COURSEWARE_PATH_PDF,
				Settings.COURSEWARE_PATH_PNG, Settings.HOMEWORK_FILE, Settings.LOG_FILE }) {
			assertTrue(path, new File(path).isDirectory());
		}
		assertTrue(ImageLoader.getInstance().isInited());
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		// This conversion is expected to work right after the start, with no further setup in the
		// test.
		assertNotNull(MyHtmlUtil.convertBitmapToTextDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), text));

		File[] logs = new File(Settings.LOG_FILE).listFiles();
		// Exactly one log file is expected, named log-..., and its text contains "pid".
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("log-"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("pid"));
	}

	@Test
	public void exitClosesEveryScreenStillOpen() {
		Activity first = Robolectric.setupActivity(Activity.class);
		ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
		// The second screen is destroyed before exit, so only the first and third are expected to
		// be finishing afterwards.
		second.pause().stop().destroy();
		Activity third = Robolectric.setupActivity(Activity.class);
		// The screen started last is the current one.
		assertEquals(third, ZijirenApplication.getInstance().getCurrentActivity());

		MainApplication.getInstance().exit();
		assertTrue(first.isFinishing());
		assertTrue(third.isFinishing());
		assertNull(ZijirenApplication.getInstance().getCurrentActivity());
	}
}

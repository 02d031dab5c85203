/*
 * Checks the library's static utility classes under Robolectric: ActivityManagerUtil and
 * ContextUtil once initialized, LogUtil's level filter, ToastUtil's holding back of quick repeats,
 * and TouchEventUtil's geometry. Each utility keeps static state, so the test resets fields by
 * reflection before it relies on them.
 */
package com.fenvilin.lib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Log;

import com.fenvilin.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void activityManagerAndContextUtilWorkOnceInitialized() {
		// With the static context cleared, the call before initialize must throw; fail() raises an
		// AssertionError, which this RuntimeException catch does not swallow.
		ReflectionHelpers.setStaticField(ActivityManagerUtil.class, "mContext", null);
		try {
			ActivityManagerUtil.isPackageExist(app.getPackageName());
			fail();
		} catch (RuntimeException expected) {
		}
		ActivityManagerUtil.initialize(app);
		assertTrue(ActivityManagerUtil.isPackageExist(app.getPackageName()));
		assertFalse(ActivityManagerUtil.isPackageExist("no.such.app"));
		assertEquals("1.0", ActivityManagerUtil.getVersionName());
		assertTrue(ActivityManagerUtil.runApp(app.getPackageName()));
		// runApp on the app's own package starts an activity that Robolectric records instead of
		// launching, so the test can read its component name.
		assertEquals("com.evdatro.ui.MainActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ContextUtil.initialzie(app);
		assertEquals("其他", ContextUtil.getString(R.string.other));
		final List<String> ran = new ArrayList<String>();
		// postExecute runs at the next idle of the main looper, while the 1000 ms post waits until
		// the looper's clock moves one second, so the first idle yields only "now".
		ContextUtil.postExecute(() -> ran.add("now"));
		ContextUtil.postDelayed(() -> ran.add("later"), 1000);
		ShadowLooper.idleMainLooper();
		assertEquals("[now]", ran.toString());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("[now, later]", ran.toString());
	}

	@Test
	public void logLevelsToastIntervalAndTouchGeometry() {
		LogUtil.initialize();
		ShadowLog.clear();
		LogUtil.d("Lib", "basic");
		LogUtil.d("Lib", "medium", LogUtil.LogLevel.MEDIUM);
		LogUtil.e("Lib", "debug", LogUtil.LogLevel.DEBUG);
		// Of the four calls, only the plain d and the OFF-level e reach the log; the null-tag call
		// is expected under the ExampleCo tag.
		LogUtil.e((Object) null, "off", LogUtil.LogLevel.OFF);
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if ("Lib".equals(item.tag) || "ExampleCo".equals(item.tag)) {
				logged.add(item.type + ":" + item.msg);
			}
		}
		assertEquals("[" + Log.DEBUG + ":basic, " + Log.ERROR + ":off]", logged.toString());

		// Resetting the last toast time to 0 keeps a toast from an earlier test from holding back
		// the first one; the second toast, right after, is dropped, so only one shows.
		ReflectionHelpers.setStaticField(ToastUtil.class, "preToastTS", 0L);
		ToastUtil.initialize(app);
		ToastUtil.toastMessage("已保存");
		ToastUtil.toastMessage("又保存");
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// A 3-4-5 triangle: the distance from (0,0) to (3,4) is 5.
		assertEquals(5, TouchEventUtil.pointDistance(0, 0, 3, 4));
		// Angle (1,0) is reported as 360, not 0, and (-1,1) as 135 degrees.
		assertEquals(360, TouchEventUtil.getArg(1, 0));
		assertEquals(135, TouchEventUtil.getArg(-1, 1));
		assertTrue(TouchEventUtil.isActionZoom(1, 0, -1, 0));
		assertFalse(TouchEventUtil.isActionZoom(1, 1, 1, 1.2f));
		// The distance from (0,0) to (5,5) is about 7.07, over the threshold 3; the four-argument
		// form uses WAIT_DIST, so WAIT_DIST + 1 counts as moving.
		assertTrue(TouchEventUtil.isTouchMoving(0, 0, 5, 5, 3));
		assertTrue(TouchEventUtil.isTouchMoving(0, 0, 0, TouchEventUtil.WAIT_DIST + 1));
	}
}

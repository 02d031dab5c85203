package com.fenvilin.lib.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogWindowTest {

	private static DialogWindow dialog(Activity activity, String message) {
		return new DialogWindow.MyBuilder(activity).setMessage(message).addButton("确定", null).creat();
	}

	@Test
	public void aDialogShowsAgainAndAButtonClosesTheTopDialog() {
		Activity first = Robolectric.setupActivity(Activity.class);
		DialogWindow dialog = dialog(first, "一");
		dialog.show();
		// shown again after a dismiss, the window has a type that the window manager takes
		dialog.dismiss();
		dialog.show();
		int type = dialog.getWindow().getAttributes().type;
		assertTrue(type >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW && type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
		// a second screen finishes while its dialog shows, and the system removes that window as it
		// does then; a button of the first screen's dialog then closes its own dialog
		ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
		dialog(second.get(), "二").show();
		WindowManagerGlobal.getInstance().closeAll(second.get().getActivityToken(), "Activity", "Activity");
		second.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		new DialogWindow.onDialogButtonClick().onClick(null);
		assertFalse(dialog.isShowing());
	}
}

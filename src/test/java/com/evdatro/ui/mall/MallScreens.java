package com.evdatro.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatro.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the mall screens' tests share: opening a screen and waiting for its data, rows as shown, the screen started next. */
public final class MallScreens {

	/** Starts the screen and waits until its first reply is handled. */
	public static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	/** The list's own adapter (without the header and footer of a pull list). */
	public static Adapter rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text of view {@code id} in row {@code row} as the adapter draws it. */
	public static String text(AdapterView<?> list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Checks that the activity started {@code cls} last and returns its intent. */
	public static Intent started(Activity activity, Class<?> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The pop-up window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}

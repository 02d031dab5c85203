package com.evdatro.ui.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evdatro.TestSupport;
import com.evdatro.view.AbPullListView;

/** What the search screens' tests share: reading a list's rows as shown, pulling a pull list, the screen started next. */
final class SearchScreens {

	/** The list's own adapter (without the header and footer of a pull list). */
	static Adapter rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text of view {@code id} in row {@code row} as the adapter draws it. */
	static String text(AdapterView<?> list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** Pulls the list down (refresh) or taps its footer (load more), as the user does. */
	static void pull(AbPullListView list, boolean more) {
		if (more) {
			TestSupport.loadMore(list);
		} else {
			TestSupport.pullDown(list);
		}
	}

	/** The intent of the screen the activity started last, checked to open {@code cls}. */
	static Intent started(Activity activity, Class<?> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + cls.getSimpleName() + " to open, got " + intent);
		}
		return intent;
	}
}

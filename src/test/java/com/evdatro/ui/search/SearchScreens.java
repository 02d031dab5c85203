package com.evdatro.ui.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.lang.reflect.Field;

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

	/** Pulls the list down (refresh) or up (load more), as the user's gesture does. */
	static void pull(AbPullListView list, boolean more) throws Exception {
		for (Class<?> c = list.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == AbOnListViewListener.class) {
					f.setAccessible(true);
					AbOnListViewListener listener = (AbOnListViewListener) f.get(list);
					if (more) {
						listener.onLoadMore();
					} else {
						listener.onRefresh();
					}
					return;
				}
			}
		}
		fail("no list listener");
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

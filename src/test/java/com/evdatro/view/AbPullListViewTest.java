/*
 * Drives a pull-to-refresh list through Robolectric. setUp builds one list with a two-row adapter
 * and a listener that counts refresh and load-more callbacks. drag feeds the list synthetic touch
 * sequences, and the tests check those counts and the header and footer text. A running refresh or
 * load blocks a second one until stopRefresh or stopLoadMore ends it, and switching a feature off
 * stops its callbacks.
 */
package com.evdatro.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbPullListViewTest {
	private AbPullListView list;
	/**
	 * Counts onRefresh calls. JUnit builds a new instance for each test method, so both counters
	 * start at 0 in every test.
	 */
	private int refreshes;
	private int loads;

	/** A finger pressed at the first y, moved through the others, lifted at the last. */
	static void drag(View view, float... ys) {
		// Every event uses x 10 and downTime 0, and event time grows by 20 ms per step. For ys {0,
		// 100, 200} the moves land at 20 and 40 and the UP at 60, on y 200.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, ys.length * 20, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new AbPullListView(activity);
		activity.setContentView(list);
		// The header is added ahead of the adapter rows, so "A" sits at position 1 rather than 0.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "A", "B" }));
		list.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
	}

	@Test
	public void pullPastTheHeaderRefreshesAndStopRefreshResets() {
		// the header is row 0: the screens read their rows at position - 1
		assertEquals("A", list.getItemAtPosition(1));
		TextView hint = (TextView) list.findViewById(R.id.pull_to_refresh_text);
		drag(list, 0, 60);	// short of the header's height
		assertEquals(0, refreshes);
		// Two moves down to 200 pull the header past its full height. The UP then fires onRefresh
		// and switches the hint to the refreshing text.
		drag(list, 0, 100, 200);
		assertEquals(1, refreshes);
		assertEquals("正在刷新…", hint.getText().toString());
		drag(list, 0, 200);	// no second refresh while one runs
		assertEquals(1, refreshes);
		list.stopRefresh();
		assertEquals("下拉刷新", hint.getText().toString());
		// stopRefresh resets the hint and collapses the header back to a height of 0.
		assertEquals(0, list.findViewById(R.id.pull_to_refresh_header).getLayoutParams().height);
		// With pull refresh switched off, the same drag that refreshed before brings no callback.
		list.setPullRefreshEnable(false);
		drag(list, 0, 100, 200);
		assertEquals(1, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndOnceUntilStopped() {
		TextView footerText = (TextView) list.findViewById(R.id.tvType);
		// The clickable footer is the parent of its text view.
		View footer = (View) footerText.getParent();
		footer.performClick();
		// The second click comes while the first load is still running, so it is ignored and the
		// count stays at 1.
		footer.performClick();
		assertEquals(1, loads);
		assertEquals("正在加载…", footerText.getText().toString());
		list.stopLoadMore();
		assertEquals("查看更多", footerText.getText().toString());
		footer.performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		// Switching load-more off removes the footer from the list, and a click on the detached
		// view then starts no load.
		list.setPullLoadEnable(false);
		assertEquals(0, list.getFooterViewsCount());
		footer.performClick();
		assertEquals(2, loads);
	}
}

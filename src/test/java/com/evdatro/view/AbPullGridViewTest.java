/*
 * Builds an AbPullGridView with three items in an empty activity and counts its listener's refresh
 * and load-more callbacks. After a fixed layout, a downward drag that starts on the items gives
 * one refresh, a footer click gives one load, and a footer click after load-more is disabled adds
 * nothing.
 */
package com.evdatro.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evdatro.OMHSC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbPullGridViewTest {
	/**
	 * Counted by the listener below, so each assertion sees how many callbacks have fired.
	 */
	private int refreshes;
	private int loads;

	@Test
	public void pullOnTheGridRefreshesAndTheFooterLoadsOnlyWhenEnabled() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AbPullGridView grid = new AbPullGridView(activity);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "A", "B", "C" }));
		grid.setPullRefreshEnable(true);
		grid.setPullLoadEnable(true);
		grid.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(grid);
		// Measuring and laying out gives the grid and its header real positions, which the drag
		// needs.
		grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 300, 400);

		// the finger starts on the grid's items: the pull is taken from the grid by the header
		AbPullListViewTest.drag(grid, 50, 150, 250);
		assertEquals(1, refreshes);
		// Ends the refresh before load-more is tried.
		grid.stopRefresh();

		// The footer is found as the parent of its tvType text view.
		View footer = (View) grid.findViewById(R.id.tvType).getParent();
		footer.performClick();
		assertEquals(1, loads);
		// Load-more is stopped before it is disabled, so the second click tests only the disabled
		// state.
		grid.stopLoadMore();
		grid.setPullLoadEnable(false);
		footer.performClick();
		// With load-more disabled, the footer click adds no callback and the count stays 1.
		assertEquals(1, loads);
	}
}

/*
 * Checks that LoopViewPager wraps around over three pages. Stepping back from the first page shows
 * the last, and stepping forward from the last shows the first. shown lays the pager out at 300 by
 * 100 and returns the text of the page in view. turn moves by a relative step without animation.
 */
package com.evdatro.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

	/** The text of the page that fills the pager now. */
	private static String shown(LoopViewPager pager) {
		pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 300, 100);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side at multiples of the pager width, so only the visible page has
			// its left edge at getScrollX(). If no child lines up, shown returns null.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return ((TextView) pager.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	private static void turn(LoopViewPager pager, int by) {
		// Passing false skips the smooth scroll, so the new page is already in place when shown
		// lays the pager out.
		pager.setCurrentItem(pager.getCurrentItem() + by, false);
	}

	@Test
	public void pagesWrapAroundBothWays() {
		final Activity activity = Robolectric.setupActivity(Activity.class);
		final String[] pages = { "A", "B", "C" };
		LoopViewPager pager = new LoopViewPager(activity);
		activity.setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView view = new TextView(activity);
				view.setText(pages[position]);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setBoundaryCaching(true);
		assertEquals("A", shown(pager));
		// Trace: A, back one to C, back one to B, forward two to A through C, then forward one to
		// B.
		turn(pager, -1);
		assertEquals("C", shown(pager));
		turn(pager, -1);
		assertEquals("B", shown(pager));
		turn(pager, 1);
		turn(pager, 1);
		assertEquals("A", shown(pager));
		turn(pager, 1);
		assertEquals("B", shown(pager));
	}
}

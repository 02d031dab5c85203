package com.evdatro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环翻页的 ViewPager：首页之前是末页，末页之后是首页.
 * 内部比真实多两页：第 0 页替末页，第 n+1 页替首页；停在替身页上时无动画地跳到它所替的真页.
 * setBoundaryCaching(true) 时，移出的首末页及其替身不销毁，再翻到时直接用.
 */
public class LoopViewPager extends ViewPager {
	private LoopAdapter loopAdapter;
	private boolean boundaryCaching;
	/**
	 * Remembered so that onPageScrolled can recognise unanimated moves, which happen while the
	 * state stays idle.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (state == SCROLL_STATE_IDLE) {
					leaveBoundary();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 无动画的翻页（setCurrentItem(item, false)）没有滚动状态，停下即到
				if (scrollState == SCROLL_STATE_IDLE && positionOffset == 0) {
					leaveBoundary();
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
		super.setAdapter(loopAdapter);
		// Internal page 1 shows real page 0.
		setCurrentItem(1, false);
	}

	public void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
	}

	/** 停在替身页上时跳到真页 */
	private void leaveBoundary() {
		if (loopAdapter == null) {
			return;
		}
		int n = loopAdapter.real.getCount();
		int item = getCurrentItem();
		// The n > 0 guard keeps toReal away from a modulo by zero. Example with n = 3: internal 0
		// maps to real 2 and jumps to item 3, and internal 4 maps to real 0 and jumps to item 1.
		if (n > 0 && (item == 0 || item == n + 1)) {
			setCurrentItem(loopAdapter.toReal(item) + 1, false);
		}
	}

	/** 把内部页号换成真实页号交给原适配器 */
	private class LoopAdapter extends PagerAdapter {
		final PagerAdapter real;
		/**
		 * Keyed by internal position, so page 0 and page n+1 are cached separately even though
		 * they show the same real page.
		 */
		private final SparseArray<Object> cache = new SparseArray<Object>();

		LoopAdapter(PagerAdapter real) {
			this.real = real;
			real.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Relays the wrapped adapter's changes so the pager re-reads the wrapper's
					// count.
					LoopAdapter.this.notifyDataSetChanged();
				}
			});
		}

		int toReal(int position) {
			int n = real.getCount();
			// Example with n = 3: internal positions 0, 1, 2, 3, 4 map to real pages 2, 0, 1, 2,
			// 0.
			return (position - 1 + n) % n;
		}

		@Override
		public int getCount() {
			int n = real.getCount();
			return n == 0 ? 0 : n + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return real.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached page is handed back once and then dropped from the cache, so the real
			// adapter is not asked to build it again.
			Object cached = cache.get(position);
			if (cached != null) {
				cache.remove(position);
				return cached;
			}
			return real.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int n = real.getCount();
			if (boundaryCaching && (position <= 1 || position >= n)) {
				cache.put(position, object);
				return;
			}
			real.destroyItem(container, toReal(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			real.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			real.finishUpdate(container);
		}
	}
}

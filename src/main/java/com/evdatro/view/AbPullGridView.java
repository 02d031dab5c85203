/*
 * A vertical LinearLayout that stacks the AbPullHelper header, a GridView taking the remaining
 * height, and the helper's footer. onInterceptTouchEvent hands each event to the helper with a
 * flag saying whether the grid is at its top, and once the helper claims a pull the rest of the
 * gesture goes through onTouchEvent. Load-more starts when the grid comes to rest with its last
 * item visible or when the footer is clicked. Callers end each operation with stopRefresh or
 * stopLoadMore.
 */
package com.evdatro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 下拉刷新、上拉加载更多的网格：头部、网格、页脚自上而下.
 * 网格的列数与间距取布局里的 android:numColumns、horizontalSpacing、verticalSpacing.
 */
public class AbPullGridView extends LinearLayout {
	private final AbPullHelper pull;
	private final GridView grid;

	public AbPullGridView(Context context) {
		this(context, null);
	}

	public AbPullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pull = new AbPullHelper(context);
		grid = new GridView(context);
		// Without layout attributes the grid uses 2 columns and 0px spacing; spacing values are
		// read as dimensions in pixels.
		grid.setNumColumns(attr(context, attrs, android.R.attr.numColumns, false, 2));
		grid.setHorizontalSpacing(attr(context, attrs, android.R.attr.horizontalSpacing, true, 0));
		grid.setVerticalSpacing(attr(context, attrs, android.R.attr.verticalSpacing, true, 0));
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚到底部停下即加载更多
				if (scrollState == SCROLL_STATE_IDLE && grid.getLastVisiblePosition() == grid.getCount() - 1) {
					pull.loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		addView(pull.headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 makes the grid fill the space between the header and the
		// footer.
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(pull.footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static int attr(Context context, AttributeSet attrs, int attr, boolean dimension, int def) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
		// Spacing is read with getDimensionPixelSize, which converts to whole pixels, while the
		// column count is read with getInt.
		int value = dimension ? a.getDimensionPixelSize(0, def) : a.getInt(0, def);
		a.recycle();
		return value;
	}

	public void setAdapter(ListAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		pull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pull.loadEnable = enable;
		// The footer is hidden when loading is disabled, and loadMore also refuses to start then.
		pull.footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	/** 网格在顶部时的下拉交给头部 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The grid counts as at its top when it is empty or when its first child's top is not
		// above the top padding. Returning true steals the gesture from the grid, and the
		// remaining events arrive in onTouchEvent.
		return pull.onTouch(ev, grid.getChildCount() == 0
				|| (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An intercepted gesture is always treated as being at the top and is fully consumed, so
		// the grid receives none of it.
		pull.onTouch(ev, true);
		return true;
	}
}

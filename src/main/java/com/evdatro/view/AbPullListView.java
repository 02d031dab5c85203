/*
 * A ListView that hands pull-to-refresh and load-more to an AbPullHelper. The constructor adds the
 * helper's header and footer views and a scroll listener, and every touch event passes through the
 * helper first. The public setters and stop methods only forward to the helper's fields and
 * methods.
 */
package com.evdatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的列表.
 * 头部总是第一行（点击位置比数据下标大 1）；页脚在允许加载更多时才有.
 */
public class AbPullListView extends ListView {
	private final AbPullHelper pull;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new AbPullHelper(context);
		// The header is added as non-selectable, so it takes row 0 of getCount and cannot be
		// clicked as an item.
		addHeaderView(pull.headerView, null, false);
		addFooterView(pull.footerView, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚到底部停下即加载更多
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					// Reached only when scrolling stops with the last row on screen; getCount
					// includes the header and the footer, so that row is the footer when one is
					// attached.
					pull.loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		pull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Compares with the helper's flag, so the footer is added or removed only when the state
		// changes and is never attached twice.
		if (enable && !pull.loadEnable) {
			addFooterView(pull.footerView, null, false);
		} else if (!enable && pull.loadEnable) {
			removeFooterView(pull.footerView);
		}
		pull.loadEnable = enable;
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The second argument is true only while row 0, the header, is the first visible row.
		if (pull.onTouch(ev, getFirstVisiblePosition() == 0)) {
			// 下拉由头部处理：列表既不滚动，也不把松手当作点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(ev);
	}
}

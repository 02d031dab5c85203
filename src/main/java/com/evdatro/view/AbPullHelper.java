/*
 * Holds the pull-to-refresh header and load-more footer views, plus the flags that drive them, for
 * a host list or grid. The host feeds touch events to onTouch, which resizes the header's inner
 * view as the finger moves. A release past headerHeight sets refreshing and calls
 * listener.onRefresh, and loadMore sets loading and calls listener.onLoadMore. refreshing and
 * loading stay true until the host calls stopRefresh or stopLoadMore, so repeated triggers are
 * ignored in the meantime.
 */
package com.evdatro.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.OMHSC.R;

/**
 * 下拉刷新的头部与加载更多的页脚：AbPullListView 与 AbPullGridView 共用的状态.
 * 头部拉过 header_height 松开即刷新；点击页脚或滚到底部即加载更多；stop* 复原.
 */
class AbPullHelper {
	/** 手指移动的距离与头部露出的高度之比 */
	private static final float RATIO = 1.8f;

	final View headerView;
	final View footerView;
	/**
	 * header is the inner view whose layout height is the visible pull height; headerView is the
	 * wrapper the host adds to its layout.
	 */
	private final View header;
	private final View headerProgress;
	private final TextView headerText;
	private final View footerProgress;
	private final TextView footerText;
	/**
	 * This is the release threshold in pixels; the header also settles at this height while
	 * refreshing.
	 */
	private final int headerHeight;

	/**
	 * With a null listener, a release always collapses the header and loadMore does nothing.
	 */
	AbOnListViewListener listener;
	boolean refreshEnable = true;
	boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private boolean pulling;
	/**
	 * Raw screen coordinates are used so that content shifting while the header grows does not
	 * change the measured finger distance.
	 */
	private float lastY;

	AbPullHelper(Context context) {
		headerView = View.inflate(context, R.layout.listview_header, null);
		header = headerView.findViewById(R.id.pull_to_refresh_header);
		headerProgress = headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerHeight = context.getResources().getDimensionPixelSize(R.dimen.header_height);

		footerView = View.inflate(context, R.layout.listview_footer, null);
		footerProgress = footerView.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(R.id.tvType);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
	}

	/**
	 * 跟随手指下拉头部；atTop：列表已在顶部.
	 * 返回 true 表示这次触摸由头部处理（下拉中或刚松开），列表不应再滚动或当作点击.
	 */
	boolean onTouch(MotionEvent ev, boolean atTop) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down event never claims the gesture, so taps and ordinary scrolls still reach the
			// list.
			lastY = ev.getRawY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// dy is measured per move event; for example, a 90px downward move grows the header by
			// 50px (90 / 1.8).
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The move is not claimed when refreshing is disabled, a refresh is running, the list
			// is not at its top, or the header is closed and the finger moves up. Once the header
			// is partly open, an upward move shrinks the header instead of scrolling the list.
			if (!refreshEnable || refreshing || !atTop || (visibleHeight() == 0 && dy <= 0)) {
				return false;
			}
			pulling = true;
			setVisibleHeight((int) (visibleHeight() + dy / RATIO));
			// The label switches to "release" once the visible height passes the threshold.
			headerText.setText(visibleHeight() > headerHeight ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			return true;
		// Up, cancel and every other action end the pull in the same way, so a cancelled gesture
		// also counts as a release.
		default:
			boolean wasPulling = pulling;
			pulling = false;
			if (wasPulling && !refreshing) {
				// For example, with headerHeight 60, a release at 75 snaps the header to 60 and
				// starts a refresh, while a release at 50 collapses it.
				if (visibleHeight() > headerHeight && listener != null) {
					refreshing = true;
					setVisibleHeight(headerHeight);
					headerProgress.setVisibility(View.VISIBLE);
					headerText.setText(R.string.pull_to_refresh_refreshing_label);
					listener.onRefresh();
				} else {
					setVisibleHeight(0);
				}
			}
			// The return value says whether this gesture was a pull, so the host can swallow the
			// release instead of treating it as a click.
			return wasPulling;
		}
	}

	/** 加载下一页：只在允许加载且不在加载中时通知监听器 */
	void loadMore() {
		if (!loadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		listener.onLoadMore();
	}

	void stopRefresh() {
		// This clears the flag so that the next pull can start a refresh, then closes the header
		// and resets its label.
		refreshing = false;
		setVisibleHeight(0);
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh_pull_label);
	}

	void stopLoadMore() {
		// This clears the flag so that loadMore accepts the next request.
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
	}

	private int visibleHeight() {
		// The header's layout height doubles as the pull state, and 0 means closed.
		return header.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Negative results from upward moves are clamped to 0, which closes the header.
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}
}

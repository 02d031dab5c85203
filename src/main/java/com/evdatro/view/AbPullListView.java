package com.evdatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// SHELL: a plain ListView for the foundation; pull-to-refresh and load-more come with the shared-parts issue.
public class AbPullListView extends ListView {
	private AbOnListViewListener listener;

	public AbPullListView(Context context) {
		super(context);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
	}
}

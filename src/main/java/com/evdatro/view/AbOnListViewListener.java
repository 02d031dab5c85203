/*
 * Neither callback takes arguments or returns anything, so implementers must use their own state.
 */
package com.evdatro.view;

/**
 * 描述：列表的刷新与加载更多监听器.
 * 类名：AbOnListViewListener
 */
public interface AbOnListViewListener {
	
	public void onRefresh();

	public void onLoadMore();
}

/*
 * Base click listener that forwards a click to onSingleClick only when more than 500 ms have
 * passed since the last click this same instance accepted.
 */
package com.fenvilin.lib.view;

import android.view.View;

/**
 * 抽象类处理两次点击间隔太短的问题
 *
 */
public abstract class OnSingleClickListener implements View.OnClickListener{
	
	public long mLastClickTime = 0;
	public static final int mDelay = 500;
	
	@Override
	public void onClick(View v) {
		 long currentTime = System.currentTimeMillis();
		 if (currentTime - mLastClickTime > mDelay)
		 {
			 mLastClickTime = currentTime;
			 onSingleClick(v);
		 }
	}

	public abstract void onSingleClick(View v);

}

package com.evdatro.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏下的着色：在窗口顶部（和底部）加一块与系统栏同高的色块。
 */
public class SystemBarTintManager {
	private final View statusBarView;
	private final View navigationBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = addBar(activity, decor, "status_bar_height", Gravity.TOP);
		navigationBarView = addBar(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
	}

	private static View addBar(Activity activity, ViewGroup decor, String dimen, int gravity) {
		int resId = activity.getResources().getIdentifier(dimen, "dimen", "android");
		int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
		View bar = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		bar.setLayoutParams(params);
		bar.setVisibility(View.GONE);
		decor.addView(bar);
		return bar;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** 同时设置两条系统栏的颜色 */
	public void setTintColor(int color) {
		statusBarView.setBackgroundColor(color);
		navigationBarView.setBackgroundColor(color);
	}
}

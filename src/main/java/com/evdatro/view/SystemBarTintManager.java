/*
 * The constructor adds two full-width coloured views to the window's decor view, one at the top
 * and one at the bottom. Each view sets its own height from the window insets when they are
 * applied. The enable methods only toggle visibility, and setTintColor paints both views.
 */
package com.evdatro.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏下的着色：在窗口顶部（和底部）加一块与系统栏同高的色块。
 */
public class SystemBarTintManager {
	private final View statusBarView;
	private final View navigationBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = addBar(activity, decor, true, Gravity.TOP);
		navigationBarView = addBar(activity, decor, false, Gravity.BOTTOM);
	}

	/** 色块与系统栏同高：高度取窗口分给系统栏的边距（没有系统栏时为 0） */
	private static View addBar(Activity activity, ViewGroup decor, final boolean top, int gravity) {
		View bar = new View(activity);
		// The height starts at 0 and is set only when insets arrive.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
		params.gravity = gravity;
		bar.setLayoutParams(params);
		// Hidden until the matching enable method is called.
		bar.setVisibility(View.GONE);
		bar.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				// The top bar takes the top inset and the bottom bar takes the bottom inset, which
				// is 0 when that system bar is absent.
				v.getLayoutParams().height = top ? insets.getSystemWindowInsetTop() : insets.getSystemWindowInsetBottom();
				v.requestLayout();
				// Returned unchanged, so the insets are not consumed here.
				return insets;
			}
		});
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

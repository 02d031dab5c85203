package com.zxing.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Stand-in for the scroll layout of the zxing scanner module that the app shipped as a library
 * (not served by any registry). A vertical ScrollView that reports, while it scrolls, how far the
 * page has moved over its header: onSlide gets 0 (at the top) to 255 (header scrolled away), and
 * onSlideUp / onSlideDwon tell the direction with the header's full and remaining height.
 */
public class PushLayout extends ScrollView {

	public interface OnTouchEventMoveListenre {
		void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight);

		void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight);

		void onSlide(int alpha);
	}

	private OnTouchEventMoveListenre listener;

	public PushLayout(Context context) {
		super(context);
	}

	public PushLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre listener) {
		this.listener = listener;
	}

	/** The header is the first view inside the scrolled content. */
	private int headerHeight() {
		if (getChildCount() == 0) {
			return 0;
		}
		View content = getChildAt(0);
		if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
			return ((ViewGroup) content).getChildAt(0).getHeight();
		}
		return content.getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) {
			return;
		}
		int original = headerHeight();
		int remaining = Math.max(0, original - t);
		if (t > oldt) {
			listener.onSlideUp(original, remaining);
		} else if (t < oldt) {
			listener.onSlideDwon(original, remaining);
		}
		int alpha = original <= 0 ? 255 : Math.min(255, t * 255 / original);
		listener.onSlide(alpha);
	}
}

package com.zxing.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the pull-and-push scroll layout of the same zxing-based module (not served by any
 * registry): the product page's scroll layout. It scrolls and reports the header's fading like
 * PushLayout, whose listener type it shares under its own name.
 */
public class PullPushLayout extends PushLayout {

	public interface OnTouchEventMoveListenre extends PushLayout.OnTouchEventMoveListenre {
	}

	public PullPushLayout(Context context) {
		super(context);
	}

	public PullPushLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre listener) {
		super.setOnTouchEventMoveListenre(listener);
	}
}

/*
 * Declares the two callbacks for the start and end of a wheel's scrolling.
 */
package com.evdatro.view;

import com.evdatro.common.wheelview.WheelView;

public interface OnWheelScrollListener {
    /**
     * 滚动的时候的回调
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束的时候的回调
     */
    void onScrollingFinished(WheelView wheel);
}

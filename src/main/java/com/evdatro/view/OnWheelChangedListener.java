package com.evdatro.view;

import com.evdatro.common.wheelview.WheelView;

/**
 * Receives a wheel's old and new value after each change.
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮的值已更改的回调
     *
     * @param wheel 已更改的轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

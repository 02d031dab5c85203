/*
 * Callback contract a WheelView notifies with its old and new values.
 */
package com.evdatro.common.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

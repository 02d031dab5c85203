/*
 * Supplies a WheelView with an inclusive integer range as strings, computed on demand.
 */
package com.evdatro.common.wheelview;

/**
 * 数字滚轮数据：从 minValue 到 maxValue（含）的整数，第 index 项为 minValue + index。
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// 1 to 12 gives 12 items, and 1900 to 2100 gives 201.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Both ends are measured because a negative minimum can be the longer string: -10 to 5
		// gives 3.
		return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
	}

	/** 越界时返回 null */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		return null;
	}
}

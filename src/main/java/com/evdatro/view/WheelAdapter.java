/*
 * Supplies a wheel's item count, item text by index and maximum item length.
 */
package com.evdatro.view;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);
	
	public int getMaximumLength();
}

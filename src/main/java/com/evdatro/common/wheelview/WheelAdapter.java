package com.evdatro.common.wheelview;

/**
 * Source of the items a wheel shows, addressed by index up to getItemsCount().
 */
public interface WheelAdapter {
	/**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    public int getMaximumLength();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);
}

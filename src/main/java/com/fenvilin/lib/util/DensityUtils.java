/*
 * Converts dp to pixels using the screen density.
 */
package com.fenvilin.lib.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/** dp 换算成像素（四舍五入） */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}
}

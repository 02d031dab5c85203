/*
 * Geometry helpers for touch handling: midpoints, integer distances, movement thresholds, and
 * vector angles used to tell a pinch zoom from a same-direction drag.
 */
package com.fenvilin.lib.util;

import android.graphics.PointF;

public class TouchEventUtil {
	public static final int WAIT_DIST = 10;
	
	public static PointF GetCenterPoint(float x1, float y1, float x2, float y2) {
		PointF ptCenter = new PointF();
		ptCenter.x = (x1 + x2) / 2;
		ptCenter.y = (y1 + y2) / 2;
		
		return ptCenter;
	}

	public static int pointDistance(float x1, float y1, float x2, float y2) {
		double s = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// Truncated, not rounded: (0,0) to (1,1) is 1.414 and returns 1.
		return (int) Math.sqrt(s);
	}
	
	public static boolean isTouchMoving(float x1, float y1, float x2, float y2) {
		// Treats its four arguments as offsets: true when any one exceeds 10 in magnitude.
		return Math.abs(x1) > WAIT_DIST || Math.abs(y1) > WAIT_DIST || Math.abs(x2) > WAIT_DIST || Math.abs(y2) > WAIT_DIST;
	}
	
	public static boolean isTouchMoving(float x1, float y1, float x2, float y2, int dist) {
		return Math.abs(x1 - x2) > dist || Math.abs(y1 - y2) > dist;
	}

	public static boolean isActionZoom(float x1, float y1, float x2, float y2) {
		int arg1 = getArg(x1, y1);
		int arg2 = getArg(x2, y2);
		int temp;
		
		if (arg1 < arg2) {
			temp = arg2;
			arg2 = arg1;
			arg1 = temp;
		}
		
		int argDiff = arg1 - arg2;
		
		// Angles within 30 degrees count as the same direction, including across the wrap: 10 and
		// 350 give 340, so false; 0 and 180 give true.
		if ((argDiff < 30) || (argDiff > 330)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Maps atan's -90..90 result to 0..360: (-1,1) gives -45 then 135, (1,-1) gives 315, and (1,0)
	 * gives 360 rather than 0.
	 */
	public static int getArg(float x1, float y1) {
		int unscaledArg = (int) (Math.atan(y1 / x1) / Math.PI * 180);
		if (unscaledArg > 0) {
			if (x1 < 0)
				unscaledArg = unscaledArg + 180;
		} else {
			if (x1 < 0) {
				unscaledArg = unscaledArg + 180;
			} else {
				unscaledArg = unscaledArg + 360;
			}
		}
		
		return unscaledArg;
	}

	public static int getUnscaledArg(float x1, float y1) {
		return (int) (Math.atan(y1 / x1) / Math.PI * 180);
	}
}

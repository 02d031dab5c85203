/*
 * Immutable float coordinate pair that the pen shapes store and draw.
 */
package com.fenvilin.lib.pen;

public class PenPoint {
	public final float x, y;
	public PenPoint(float x, float y){
		this.x = x;
		this.y = y;
	}
}

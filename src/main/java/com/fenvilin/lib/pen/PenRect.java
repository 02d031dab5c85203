/*
 * Draws an axis-aligned rectangle whose opposite corners are the first two stored points, in
 * whichever direction they were dragged, shifted by the given offset.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 画方形
 * 
 */
public class PenRect extends PenShape {

	Paint penAttr;

	public PenRect(float penWidth, int penColor) {
		super(PenType.Rect, penWidth, penColor);
		penAttr = getDefualtPaint();
		// Clears any path effect the default paint may carry, so the edges are drawn plain.
		penAttr.setPathEffect(null);
	}

	@Override
	public void draw(Canvas canvas, int xStart, int yStart) {
		int pointCount = getPointCount();
		if (pointCount < 2) {
			return;
		}
		canvas.save();
		canvas.translate(xStart, yStart);
		PenPoint start = getPoint(0), end = getPoint(1);

		float left, right, bottom, top;

		// Min and max put the corners in order, e.g. start (50,10) and end (20,40) give left 20,
		// top 10, right 50, bottom 40.
		left = Math.min(start.x, end.x);
		right = Math.max(start.x, end.x);

		top = Math.min(start.y, end.y);
		bottom = Math.max(start.y, end.y);

		canvas.drawRect(new RectF(left, top, right, bottom), penAttr);

		canvas.restore();

	}

	@Override
	public void drawDraft(Canvas canvas) {


	}
}

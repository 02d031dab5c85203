/*
 * Draws an oval inscribed in the box spanned by the first two points, using the default stroke
 * paint; it has no draft drawing.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PenCircle extends PenShape {

	/**
	 * Field initialisers run after the superclass constructor, so the paint already sees the pen's
	 * colour and width.
	 */
	Paint penAttr = getDefualtPaint();

	public PenCircle(float penWidth, int penColor) {
		super(PenType.Circle, penWidth, penColor);
	}

	@Override
	public void drawDraft(Canvas canvas) {
	}

	@Override
	public void draw(Canvas canvas, int xStart, int yStart) {
		// Needs two corner points; any points past the second are ignored.
		if (getPointCount() < 2)
			return;
		canvas.save();
		canvas.translate(xStart, yStart);
		PenPoint p1 = getPoint(0);
		PenPoint p2 = getPoint(1);
		float left = Math.min(p1.x, p2.x);
		float right = Math.max(p1.x, p2.x);
		float top = Math.min(p1.y, p2.y);
		float bottom = Math.max(p1.y, p2.y);
		RectF rect = new RectF(left, top, right, bottom);
		canvas.drawOval(rect, penAttr);
		canvas.restore();
	}

}

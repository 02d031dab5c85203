/*
 * Draws a straight segment between the first two stored points, shifted by the given offset; with
 * fewer than two points nothing is drawn, drawDraft draws nothing, and getDraftRect just returns
 * the parent's draft rectangle.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 画线
 * 
 */
public class PenLine extends PenShape {
	private Paint penAttr;

	public PenLine(float penWidth, int penColor) {
		super(PenType.Line, penWidth, penColor);
		penAttr = getDefualtPaint();

	}

	@Override
	public void draw(Canvas canvas, int xStart, int yStart) {
		int pointCount = getPointCount();
		if (pointCount < 2) {
			return;
		}
		// Saving and translating makes the offset apply only to this shape, and restore removes it
		// before the caller draws anything else.
		canvas.save();
		canvas.translate(xStart, yStart);
		PenPoint start = getPoint(0), end = getPoint(1);

		Path path = new Path();
		path.moveTo(start.x, start.y);
		path.lineTo(end.x, end.y);

		canvas.drawPath(path, penAttr);

		canvas.restore();
	}

	@Override
	public void drawDraft(Canvas canvas) {


	}


	@Override
	public Rect getDraftRect() {

		return super.getDraftRect();
	}
}

/*
 * Same smoothed freehand stroke as the plain eraser, but its stroke paint uses CLEAR transfer mode
 * with a transparent colour, so it wipes pixels on the target canvas to transparency instead of
 * painting. The blue fill dot still marks the last point of an unfinished stroke. drawDraft clears
 * only the newest segment, and getDraftRect reports the box that segment can touch, padded by the
 * pen width.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class PenEraserNote extends PenBase {
	private Paint penAttr;
	private Paint rectAttr;

	public PenEraserNote(float penWidth, int penColor) {
		super(PenType.Eraser, penWidth, penColor);
		PathEffect pathEffect = new CornerPathEffect(penWidth);
		penAttr = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Overridden below by the transparent colour; the CLEAR mode is what removes the pixels.
		penAttr.setColor(m_penColor);
		penAttr.setStyle(Paint.Style.STROKE);
		penAttr.setStrokeJoin(Paint.Join.ROUND);
		penAttr.setStrokeCap(Paint.Cap.ROUND);
		penAttr.setStrokeWidth(m_penWidth);
		penAttr.setPathEffect(pathEffect);
		penAttr.setColor(Color.TRANSPARENT);
		// CLEAR zeroes every pixel under the stroke, whatever the destination holds.
		penAttr.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// The dot paint has no transfer mode, so it draws visibly in blue.
		rectAttr = this.getDefualtPaint();
		rectAttr.setStyle(Paint.Style.FILL);
		rectAttr.setPathEffect(null);
		rectAttr.setColor(Color.BLUE);
	}

	@Override
	public void draw(Canvas canvas, int xStart, int yStart) {
		if (getPointCount() <= 1)
			return;
		canvas.save();
		canvas.translate(xStart, yStart);

		Path penPath = new Path();
		int nPoint = 0;
		PenPoint ptStart = getPoint(nPoint);
		PenPoint ptPre = ptStart;
		PenPoint pt = ptPre;
		
		penPath.moveTo(ptPre.x, ptPre.y);
		// Chains quadratic curves ending at each midpoint, with the previous point as control, so
		// the cleared band follows a smoothed path.
		for (nPoint = 1; nPoint < m_penPoints.size(); ++nPoint) {
			pt = getPoint(nPoint);
			penPath.quadTo(ptPre.x, ptPre.y, (pt.x + ptPre.x) / 2.0f,
					(pt.y + ptPre.y) / 2.0f);
			ptPre = pt;
		}
		canvas.drawPath(penPath, penAttr);
		// The dot shows only while the stroke is in progress.
		if (!m_pathFinished) {
			PenPoint penPoint = getPoint(getPointCount() - 1);
			canvas.drawCircle(penPoint.x, penPoint.y, m_penWidth / 2.0f,
					rectAttr);
		}
		canvas.restore();
	}

	@Override
	public void drawDraft(Canvas canvas) {
		// Clears only the newest segment, ending at the last point.
		int index = getPointCount();
		drawPoint(canvas, index - 1);
	}

	private void drawPoint(Canvas canvas, int index) {
		int count = getPointCount();
		// Skips the draw when fewer than two points exist.
		if (count < index - 1 || index < 1)
			return;
		Path penPath = new Path();

		PenPoint pt = getPoint(index);
		System.out.println("current point: " + pt.x + " : " + pt.y);

		// With two points the segment starts at point 0; from three on, it starts at the previous
		// midpoint, so pieces meet.
		if (index == 1) {

			PenPoint ptStart = getPoint(0);
			penPath.moveTo(ptStart.x, ptStart.y);
			penPath.quadTo(ptStart.x, ptStart.y, (pt.x + ptStart.x) / 2.0f,
					(pt.y + ptStart.y) / 2.0f);
			canvas.drawPath(penPath, penAttr);
		} else {
			PenPoint ptStart = getPoint(index - 2);
			PenPoint ptPre = getPoint(index - 1);
			penPath.moveTo((ptStart.x + ptPre.x) / 2.0f, (ptStart.y + ptPre.y)
					/ 2.0f);
			penPath.quadTo(ptPre.x, ptPre.y, (pt.x + ptPre.x) / 2.0f,
					(pt.y + ptPre.y) / 2.0f);
			canvas.drawPath(penPath, penAttr);
			penPath.reset();
		}
	}

	@Override
	public Rect getDraftRect() {
		int count = getPointCount();
		Rect drawRect = null;
		if (count > 1) {
			PenPoint ptPre = getPoint(count - 2);
			PenPoint pt = getPoint(count - 1);
			int nLeft = (int) ((pt.x > ptPre.x) ? ptPre.x : pt.x);
			int nRight = (int) ((pt.x < ptPre.x) ? ptPre.x : pt.x);
			int nTop = (int) ((pt.y > ptPre.y) ? ptPre.y : pt.y);
			int nBottom = (int) ((pt.y < ptPre.y) ? ptPre.y : pt.y);

			drawRect = new Rect(nLeft, nTop, nRight, nBottom);
			if (count > 2) {
				PenPoint ptStart = getPoint(count - 3);
				drawRect.union((int) ptStart.x, (int) ptStart.y);
			}
			drawRect.set(drawRect.left - (int) m_penWidth, drawRect.top
					- (int) m_penWidth, drawRect.right + (int) m_penWidth,
					drawRect.bottom + (int) m_penWidth);
		}
		return drawRect;
	}
}

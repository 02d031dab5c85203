/*
 * Draws a freehand stroke as a chain of quadratic Bézier curves: each stored point is a control
 * point and each curve ends halfway to the next point, which rounds off the corners of the
 * polyline. draw renders the whole stroke, drawDraft renders only the piece the newest point adds,
 * and getDraftRect gives the area that piece covers, padded by the pen width. The paint has round
 * caps and joins, a width one pixel larger than the pen width, and a corner effect of radius
 * penWidth.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

/**
 * 画实线。
 */
public class PenSolid extends PenBase {
	private Paint penAttr;

	public PenSolid(float penWidth, int penColor) {
		super(PenType.Pen, penWidth, penColor);
		PathEffect pathEffect;


		pathEffect = new CornerPathEffect(penWidth);

		penAttr = new Paint(Paint.ANTI_ALIAS_FLAG);
		penAttr.setColor(m_penColor);
		penAttr.setStyle(Paint.Style.STROKE);
		penAttr.setStrokeJoin(Paint.Join.ROUND);
		penAttr.setStrokeCap(Paint.Cap.ROUND);
		penAttr.setStrokeWidth(m_penWidth + 1.0f);
		penAttr.setPathEffect(pathEffect);
	}

	@Override
	public void draw(Canvas canvas, int xStart, int yStart) {
		PenPoint ptStart, prePoint, ptDraw;
		int i, nTotal;
		nTotal = getPointCount();

		canvas.save();
		canvas.translate(xStart, yStart);
		// A single point draws nothing; the path needs at least two points.
		if (nTotal > 1) {
			Path path = new Path();
			ptStart = getPoint(0);
			prePoint = ptStart;// 贝塞尔曲线起点

			path.moveTo(ptStart.x, ptStart.y);

			// For points P0, P1, P2 the path is moveTo P0, quadTo(P0, mid P0-P1), quadTo(P1, mid
			// P1-P2), so it ends at the midpoint of the last two points, not at the last point.
			for (i = 1; i < m_penPoints.size(); i++) {
				ptDraw = getPoint(i);
				// 结束点为上一点和当前点的一半。
				path.quadTo(prePoint.x, prePoint.y, (ptDraw.x + prePoint.x) / 2.0f,
						(ptDraw.y + prePoint.y) / 2.0f);

				prePoint = ptDraw;// 贝塞尔曲线起点
			}
			canvas.quickReject(path, Canvas.EdgeType.AA);
			canvas.drawPath(path, penAttr);
		}

		canvas.restore();
	}

	@Override
	public void drawDraft(Canvas canvas) {
		int pointCount = getPointCount();
		drawPoint(canvas, pointCount - 1);
	}

	private void drawPoint(Canvas canvas, int index) {

		PenPoint ptEnd, ptStart, prePoint;
		int nTotal = getPointCount();

		// Index 0, which is the case with a single point, draws nothing.
		if (nTotal < index - 1 || index < 1) {
			return;
		}

		Path path = new Path();

		ptEnd = getPoint(index);

		System.out.println("current point: " + ptEnd.x + " : " + ptEnd.y);
		// With two points this draws the same first curve that draw builds: control P0, ending
		// halfway to P1.
		if (index == 1) {
			ptStart = getPoint(0);

			path.moveTo(ptStart.x, ptStart.y);
			// 结束点为上一点和当前点的一半。
			path.quadTo(ptStart.x, ptStart.y, (ptEnd.x + ptStart.x) / 2.0f,
					(ptEnd.y + ptStart.y) / 2.0f);

			canvas.drawPath(path, penAttr);
		} else {
			// This rebuilds draw's curve for this index: it starts at the previous midpoint and
			// bends through the previous point. For example, (0,0), (10,0), (10,10) at index 2
			// gives moveTo (5,0), control (10,0), end (10,5).
			ptStart = getPoint(index - 2);
			prePoint = getPoint(index - 1);
			// 新的贝塞尔曲线的起点。
			path.moveTo((ptStart.x + prePoint.x) / 2.0f,
					(ptStart.y + prePoint.y) / 2.0f);

			// 结束点为上一点和当前点的一半。
			path.quadTo(prePoint.x, prePoint.y, (ptEnd.x + prePoint.x) / 2.0f,
					(ptEnd.y + prePoint.y) / 2.0f);

			canvas.drawPath(path, penAttr);
			path.reset();
		}
	}

	@Override
	public Rect getDraftRect() {
		Rect rect = null;
		int nPointCount, left, right, top, bottom;
		PenPoint prePoint, curPoint;

		nPointCount = getPointCount();

		// Returns null when there are fewer than two points.
		if (nPointCount > 1) {
			prePoint = getPoint(nPointCount - 2);
			curPoint = getPoint(nPointCount - 1);

			left = (int) (curPoint.x > prePoint.x ? prePoint.x : curPoint.x);
			right = (int) (curPoint.x < prePoint.x ? prePoint.x : curPoint.x);
			top = (int) (curPoint.y > prePoint.y ? prePoint.y : curPoint.y);
			bottom = (int) (curPoint.y < prePoint.y ? prePoint.y : curPoint.y);
			rect = new Rect(left, top, right, bottom);
			// The third-last point is included because the newest curve starts at the midpoint
			// between it and the previous point.
			if (nPointCount > 2) {
				prePoint = getPoint(nPointCount - 3);
				rect.union((int) prePoint.x, (int) prePoint.y);
			}

			// The rect is padded by the pen width truncated to int. For example, previous point
			// (10,20), current (4,30) and width 2 give (4,20,10,30), which grows to (2,18,12,32).
			rect.set(rect.left - (int) m_penWidth, rect.top - (int) m_penWidth,
					rect.right + (int) m_penWidth, rect.bottom
							+ (int) m_penWidth);
		}

		return rect;
	}
}

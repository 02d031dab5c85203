/*
 * Base for two-point shapes: addPoint(PenPoint) keeps the first point as the anchor and overwrites
 * the second with every later point. getDrawingRect returns the box around both points grown by
 * DRAW_EDGE on each side, with left and top clamped at 0, and getDraftRect returns the inherited
 * m_rect.
 */
package com.fenvilin.lib.pen;

import android.graphics.Rect;

/**
 * 形状， 画圆， 方，
 * 
 */
public abstract class PenShape extends PenBase {

	public PenShape(PenType penType, float penWidth, int penColor) {
		super(penType, penWidth, penColor);
	}

	@Override
	public void addPoint(PenPoint penPoint) {
		if (m_penPoints.size() <= 1) {
			m_penPoints.add(penPoint);
		} else {
			m_penPoints.set(1, penPoint);
		}
	}

	@Override
	public void addPoint(float x, float y) {
		super.addPoint(x, y);
	}

	@Override
	public Rect getDrawingRect() {
		// With fewer than two points the empty rect (0,0,0,0) is returned.
		Rect rect = new Rect(0, 0, 0, 0);
		if (getPointCount() < 2) {
			return rect;
		}
		PenPoint ptStart = getPoint(0);
		PenPoint ptEnd = getPoint(1);

		// The rect starts as the single start point and union stretches it to cover the end point.
		rect.right = rect.left = (int) ptStart.x;
		rect.top = rect.bottom = (int) ptStart.y;
		rect.union((int) ptEnd.x, (int) ptEnd.y);

		int left, right, top, bottom;
		// An edge that would fall to zero or below becomes 0, so the padded rect never starts at a
		// negative coordinate.
		left = rect.left - DRAW_EDGE <= 0 ? 0 : rect.left - DRAW_EDGE;
		top = rect.top - DRAW_EDGE <= 0 ? 0 : rect.top - DRAW_EDGE;
		right = rect.right + DRAW_EDGE;
		bottom = rect.bottom + DRAW_EDGE;

		rect.union(left, top, right, bottom);

		return rect;
	}

	@Override
	public Rect getDraftRect() {
		return m_rect;
	}

}

/*
 * Base for drawable strokes that gather touch points into a list and render them onto a Canvas.
 * Subclasses supply a full draw with an offset, a draft draw of the newest part, and the region
 * that draft touches. Callers add points while drawing, then call onFinish, which marks the path
 * complete and stores its padded bounds in m_rect. getDrawingRect computes those bounds, using
 * lastDrawnIndex to limit the box to points not yet drawn.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;

import java.util.ArrayList;

public abstract class PenBase {

	public static enum PenType {
		Text, Pen, Line, Circle, Rect, Eraser, Group, NULL
	}

	/**
	 * Public static and mutable, so a change affects every pen.
	 */
	public static int DRAW_POINT_SIZE = 20;
	/**
	 * Padding in pixels added around the point bounds in getDrawingRect.
	 */
	public static int DRAW_EDGE = 20;
	public PenType m_penType;
	public float m_penWidth;
	public int m_penColor;
	protected ArrayList<PenPoint> m_penPoints = null;
	public boolean m_pathFinished = false;
	/**
	 * Chooses the branch in getDrawingRect: zero means every point is measured, otherwise only the
	 * points from two before this index onward.
	 */
	public int lastDrawnIndex = 0;
	public int lastStartIndex = 0;
	public Rect m_rect;

	public PenBase(PenType penType, float penWidth, int penColor) {
		m_penPoints = new ArrayList<PenPoint>();
		m_penType = penType;
		m_penWidth = penWidth;
		m_penColor = penColor;
	}

	public abstract void draw(Canvas canvas, int xStart, int yStart);

	public abstract void drawDraft(Canvas canvas);

	public abstract Rect getDraftRect();

	public void addPoint(PenPoint penPoint) {
		m_penPoints.add(penPoint);
	}

	public void addPoint(float x, float y) {
		try {
			PenPoint penPoint = new PenPoint(x, y);
			addPoint(penPoint);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Caches the padded bounds of the finished path in m_rect.
	 */
	public void onFinish() {
		m_pathFinished = true;
		m_rect = getDrawingRect();
	}

	public PenPoint getPoint(int nPoint) {
		return m_penPoints.get(nPoint);
	}

	public int getPointCount() {
		return m_penPoints.size();
	}

	public void removeAllPoints() {
		m_penPoints.clear();
	}

	/**
	 * True while there are points at or past lastDrawnIndex.
	 */
	public boolean isPathUpdated() {
		return lastDrawnIndex < getPointCount();
	}

	/**
	 * Grows a rect over the chosen points, then widens it by DRAW_EDGE, clamping left and top at
	 * zero. For example, points (10,50) and (40,30) with lastDrawnIndex 0 give (10,30,40,51),
	 * padded to (0,10,60,71). With no points, the empty (100,100,100,100) becomes (80,80,120,120),
	 * because union with an empty rect sets it to the given one.
	 */
	public Rect getDrawingRect() {
		Rect drawRect = null;
		int count = getPointCount();
		if (count <= 0) {
			drawRect = new Rect(100, 100, 100, 100);
		} else {
			PenPoint ptStart = null;
			if (lastDrawnIndex == 0) {
				ptStart = m_penPoints.get(0);
				drawRect = new Rect((int) ptStart.x, (int) ptStart.y,
						(int) ptStart.x + 1, (int) ptStart.y + 1);
				for (int i = 0; i < count; ++i) {
					PenPoint pt = m_penPoints.get(i);
					drawRect.union((int) pt.x, (int) pt.y);
				}
			} else {
				// Starts two points back so the box covers the curve segment that joins the new
				// points to the ones already drawn.
				int start = (lastDrawnIndex - 2 > 0) ? lastDrawnIndex - 2 : 0;
				ptStart = m_penPoints.get(start);
				drawRect = new Rect((int) ptStart.x, (int) ptStart.y,
						(int) ptStart.x, (int) ptStart.y);
				for (int i = start + 1; i < count; ++i) {
					PenPoint pt = m_penPoints.get(i);
					drawRect.union((int) pt.x, (int) pt.y);
				}

			}
		}
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		left = (drawRect.left - DRAW_EDGE > 0) ? drawRect.left - DRAW_EDGE : 0;
		top = (drawRect.top - DRAW_EDGE > 0) ? drawRect.top - DRAW_EDGE : 0;
		right = drawRect.right + DRAW_EDGE;
		bottom = drawRect.bottom + DRAW_EDGE;
		// Padded bounds always contain the raw bounds, so this union simply yields the padded
		// rect.
		drawRect.union(left, top, right, bottom);
		return drawRect;
	}

	/**
	 * Returns a new Paint on each call: a rounded, anti-aliased stroke one pixel wider than the
	 * pen, with corners rounded by a radius of 10.
	 */
	protected Paint getDefualtPaint() {
		PathEffect pathEffect = new CornerPathEffect(10);
		Paint penAttr = new Paint(Paint.ANTI_ALIAS_FLAG);
		penAttr.setColor(m_penColor);
		penAttr.setStyle(Paint.Style.STROKE);
		penAttr.setStrokeJoin(Paint.Join.ROUND);
		penAttr.setStrokeCap(Paint.Cap.ROUND);
		penAttr.setStrokeWidth(m_penWidth + 1);
		penAttr.setPathEffect(pathEffect);
		return penAttr;
	}
}

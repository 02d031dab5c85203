/*
 * Holds an ordered list of pens and acts as one pen that forwards to them. addPenPath finishes the
 * previous pen if it is still open and appends the new one, and points go to the last pen. draw
 * paints drafts from currentIndex onward and advances it past finished pens; drawAll paints every
 * pen fully and clears the redraw flag. removeAll, removeLastPen and onFinish set that flag, and
 * callers poll it with needUpdateAll. listLocker guards the list, while some methods also lock on
 * the instance, which is a separate lock.
 */
package com.fenvilin.lib.pen;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenvilin.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PenGroup extends PenBase {

	private Object listLocker = new Object();
	private ArrayList<PenBase> m_penList = new ArrayList<PenBase>();
	private boolean m_needUpdate = false;
	/**
	 * Index of the first pen whose draft draw still needs to run; reset to zero by removeAll.
	 */
	private int currentIndex = 0;

	public PenGroup() {
		super(PenType.Group, 0, 0);
	}

	public PenGroup(float penWidth, int penColor) {
		super(PenType.Group, penWidth, penColor);
	}

	public void addPenPath(PenBase pen) {
		synchronized (listLocker) {
			// Finishing the current last pen before appending keeps earlier pens from staying
			// open.
			if (!isLastPenFinished()) {
				PenBase penBase = getLastPen();
				if (penBase != null) {
					penBase.onFinish();
				}
			}
			m_penList.add(pen);
			// A new pen reopens the group as a whole.
			m_pathFinished = false;
		}
	}

	@Override
	public void addPoint(float x, float y) {
		PenBase pen = getLastPen();
		if (pen != null) {
			pen.addPoint(x, y);
		}
	}

	@Override
	public void addPoint(PenPoint point) {
		PenBase pen = getLastPen();
		if (pen != null) {
			pen.addPoint(point);
		}
	}

	public PenBase getLastPen() {
		synchronized (listLocker) {

			PenBase pen = null;
			if (m_penList.size() > 0) {
				pen = m_penList.get(m_penList.size() - 1);
			}
			return pen;
		}
	}

	private boolean isLastPenFinished() {
		// An empty list counts as finished, so addPenPath has nothing to close.
		return (getLastPen() != null ? getLastPen().m_pathFinished : true);
	}

	public synchronized void removeAll() {
		synchronized (listLocker) {
			m_penList.clear();
			m_needUpdate = true;
			currentIndex = 0;
		}
	}

	/**
	 * A pen still being drawn is not removed.
	 */
	public void removeLastPen() {
		synchronized (listLocker) {
			PenBase pen = getLastPen();
			if (pen != null && pen.m_pathFinished) {
				m_penList.remove(pen);
				m_needUpdate = true;
			}
		}
	}

	@Override
	public void onFinish() {
		PenBase tempPen = getLastPen();
		if (tempPen == null) {
			// Finishing requires at least one pen; an empty list throws.
			throw new RuntimeException(
					"finishing a pen while pen list is empty");
		}
		tempPen.onFinish();
		m_pathFinished = true;
		m_needUpdate = true;
	}

	/**
	 * Delegates to the last pen; false when there are no pens.
	 */
	public boolean isPathUpdated() {
		PenBase pen = getLastPen();
		return pen != null ? pen.isPathUpdated() : false;
	}

	/**
	 * Returns null on an empty list, unlike the base version, which returns a padded default box.
	 */
	public synchronized Rect getDrawingRect() {
		PenBase pen = getLastPen();
		return pen != null ? pen.getDrawingRect() : null;
	}

	@Override
	public void draw(Canvas canvas, int xStart, int yStart) {
		// Quick exit taken before the lock; the size is checked again inside it.
		if (m_penList.isEmpty()) {
			return;
		}
		synchronized (listLocker) {
			int length = m_penList.size();
			LogUtil.e(this, "pen length: " + length);
			if (length < 1) {
				return;
			}
			PenBase base = m_penList.get(length - 1);
			// Example: three pens with the first two finished and currentIndex 0, so all three
			// drafts draw and currentIndex becomes 2; the next call draws only pen 2's draft.
			// Drafts take no offset, so xStart and yStart are unused here.
			for (int i = currentIndex; i < length; i++) {
				PenBase tempPen = m_penList.get(i);
				tempPen.drawDraft(canvas);
				if (tempPen.m_pathFinished) {
					currentIndex = (i + 1);
				}
			}
		}
	}

	@Override
	public synchronized void drawDraft(Canvas canvas) {
		if (m_penList.isEmpty()) {
			return;
		}
		int length = m_penList.size();
		if (length < 1) {
			return;
		}
		PenBase tempPen = m_penList.get(length - 1);
		LogUtil.d(this, "draw pen draft");
		tempPen.drawDraft(canvas);
	}

	/**
	 * Full redraw of every pen with the offset; afterwards currentIndex equals the list size, so
	 * draw has nothing left until a pen is added.
	 */
	public void drawAll(Canvas canvas, int xStart, int yStart) {
		synchronized (listLocker) {
			int listLength = m_penList.size();
			for (int i = 0; i < listLength; i++) {
				PenBase tempPen = m_penList.get(i);
				tempPen.draw(canvas, xStart, yStart);
				currentIndex = (i + 1);
			}
			m_needUpdate = false;
		}

	}

	public boolean needUpdateAll() {
		return m_needUpdate;
	}

	public void updated() {
		m_needUpdate = false;
	}

	public boolean hasPen() {
		return m_penList.size() > 0;
	}

	public List<PenBase> getPenList() {
		return m_penList;
	}

	/**
	 * Union of every pen's padded drawing rect; null when the list is empty.
	 */
	public Rect getSaveRect() {
		Rect result = null;
		for (PenBase pen : m_penList) {
			if (result == null) {
				result = pen.getDrawingRect();
			} else {
				result.union(pen.getDrawingRect());
			}
		}
		return result;
	}

	public boolean isComment() {
		return m_penList.size() > 0;
	}

	@Override
	public Rect getDraftRect() {
		// Uses the last pen's draft rect, which can be null for an eraser with fewer than two
		// points; an empty list gives (1,1,1,1).
		return m_penList.size() >= 1 ? getLastPen().getDraftRect() : new Rect(
				1, 1, 1, 1);
	}
}

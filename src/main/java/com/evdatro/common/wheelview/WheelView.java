/*
 * Keeps the selection as currentItem plus a pixel scrollingOffset. Drags feed doScroll directly,
 * while flings and the snap after release run a Scroller whose steps computeScroll feeds to the
 * same doScroll. doScroll turns each whole row height of offset into a setCurrentItem call, which
 * notifies listeners. justify ends a gesture on the nearest item.
 */
package com.evdatro.common.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖排显示 adapter 的若干项，中间两条线之间的一项为选中项。
 * 上下拖动、快速滑动可换项，松手后停在最近的一项；cyclic 为 true 时首尾相接。
 * 选中项每变一次，通知 addChangingListener 加入的监听。
 */
public class WheelView extends View {

	/** 文字大小（像素），显示前设置 */
	public int TEXT_SIZE = 24;

	/** 同时可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int VALUE_TEXT_COLOR = 0xFF333333;
	private static final int ITEMS_TEXT_COLOR = 0xFFAAAAAA;
	private static final int LINE_COLOR = 0xFFCCCCCC;
	/** 停靠动画时长（毫秒） */
	private static final int JUSTIFY_DURATION = 200;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	/** 拖动中选中项偏离中间的像素，始终小于一项的高度 */
	private int scrollingOffset = 0;
	/**
	 * Last Y read from scroller. It is reset to 0 before each fling or snap, so computeScroll can
	 * turn the scroller's absolute positions into increments.
	 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press enabled, the detector stops reporting scrolls once a resting finger
		// triggers a long press, so a slow drag could stall.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 设置数据；选中项超出新数据的范围时停在最后一项 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = itemsCount();
		// For example, a day wheel on index 30 (day 31) given a 28-day adapter moves to index 27;
		// listeners are not told.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第 index 项；可循环时越界的 index 绕回，否则忽略 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps from both sides: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	/** 第 index 项的文字；不可循环时越界返回 null */
	private String itemText(int index) {
		int count = itemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		// Leaves room for maxLength + 2 digit widths, at least four, so a four-digit year gets
		// six.
		int width = (int) (paint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setTextSize(TEXT_SIZE);
		float baseline = -(paint.descent() + paint.ascent()) / 2;
		// With five visible items this is 3, so seven rows are drawn, one beyond each edge, and
		// rows sliding in while scrolling already have text.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
			canvas.drawText(text, centerX, centerY + i * itemHeight + scrollingOffset + baseline, paint);
		}
		// 选中框的上下两条线
		paint.setColor(LINE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		// An up that ends no fling is not claimed by the detector, so justify snaps here; after a
		// fling, the snap comes from computeScroll instead.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is positive when the finger moves up, so it is negated to keep downward
			// positive.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			int max = getItemHeight() * itemsCount();
			// Limits the fling to one full round of items either way: 12 items of 80 px give ±960.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
			postInvalidateOnAnimation();
			return true;
		}
	};

	/** 移动 delta 像素（向下为正）：每满一项的高度，选中项随之变一项 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = itemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero: offset 170 with 80-pixel rows is 2 steps, and
		// -170 is -2.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Only the items actually passed are taken off the offset; the rest stays as
			// overscroll, trimmed below.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// Saved because setCurrentItem resets scrollingOffset when the item changes.
		int offset = scrollingOffset;
		setCurrentItem(pos);
		// For example, item 5 with offset 170 and height 80 ends on item 3 with 10 px left.
		scrollingOffset = offset - steps * itemHeight;
		if (!isCyclic) {
			// 到头时最多再拉出半项
			if (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0) {
				scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
			}
		}
		invalidate();
	}

	/** 松手后滚到最近的一项 */
	private void justify() {
		int itemHeight = getItemHeight();
		int count = itemsCount();
		int delta = -scrollingOffset;
		// Past half a row the snap goes to the neighbor: offset 50 of 80 scrolls 30 more, so
		// doScroll steps one item back and leaves offset 0, while offset 30 scrolls back by 30.
		if (scrollingOffset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
			delta = -itemHeight - scrollingOffset;
		}
		if (delta != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				// After a fling this snaps to the nearest item; after a snap the offset is 0, so
				// justify starts nothing and the cycle ends.
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}
}

/*
 * Checks the date and time pickers through the views they are built on. picker inflates a layout
 * into a bare activity and lays it out 480 pixels wide, so the wheels have a real size. Then
 * WheelMain or WheelTime is built on that view and initialised. The tests turn single WheelView
 * items, or drag one with touch events, and read the joined result back from getTime. Each test
 * builds its own activity and picker, so no wheel position carries over from one test to the next.
 */
package com.evdatro.common.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdatro.OMHSC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The date and time pickers: what the wheels show is what getTime returns. */
@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	/**
	 * The view has no parent when inflated, so it is measured and laid out by hand; without this
	 * the wheel's width and height stay 0 and drag would press at the corner instead of the
	 * centre.
	 */
	private View picker(int layout) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View view = LayoutInflater.from(activity).inflate(layout, null);
		activity.setContentView(view, new ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	@Test
	public void datePickerStartsTodayAndDaysFollowTheMonth() {
		View view = picker(R.layout.timepicker_date);
		WheelMain wheelMain = new WheelMain(view);
		wheelMain.initDateTimePicker();
		// The picker opens on the current date, so the expected text is made from the clock in the
		// same yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), wheelMain.getTime());

		WheelView year = (WheelView) view.findViewById(R.id.year);
		WheelView month = (WheelView) view.findViewById(R.id.month);
		WheelView day = (WheelView) view.findViewById(R.id.day);
		// Year items count from 1900, so item 116 is 2016; month item 1 is February and day item
		// 28 is the 29th, which gives 2016-02-29.
		year.setCurrentItem(2016 - 1900);
		month.setCurrentItem(1);
		day.setCurrentItem(28);
		assertEquals("2016-02-29", wheelMain.getTime());
		// 2015 has no 29 February: the day stops at the month's last
		year.setCurrentItem(2015 - 1900);
		assertEquals("2015-02-28", wheelMain.getTime());
		// the month wheel goes round: one back from January is December
		month.setCurrentItem(0);
		// Item -1 after 0 reads back as December, so the month wheel wraps a negative index to its
		// last item; day item 30 is then the 31st.
		month.setCurrentItem(-1);
		day.setCurrentItem(30);
		assertEquals("2015-12-31", wheelMain.getTime());
	}

	@Test
	public void draggingTheWheelTurnsItByWholeItemsAndStopsAtItsEnd() {
		View view = picker(R.layout.timepicker_date);
		WheelMain wheelMain = new WheelMain(view);
		wheelMain.initDateTimePicker();
		WheelView year = (WheelView) view.findViewById(R.id.year);
		year.setCurrentItem(2015 - 1900);
		// One item is twice TEXT_SIZE tall, and the drag distances below are whole multiples of
		// that height.
		int itemHeight = year.TEXT_SIZE * 2;

		// Dragging down two items turns the year back two places: 115 (2015) becomes 113 (2013).
		drag(year, 2 * itemHeight);
		assertEquals(2013 - 1900, year.getCurrentItem());
		// A negative dy drags up and turns the year one place forward, from 113 to 114.
		drag(year, -itemHeight);
		assertEquals(2014 - 1900, year.getCurrentItem());
		year.setCurrentItem(1);
		// From item 1, three items down would reach -2; the year wheel does not wrap, so it stops
		// at item 0.
		drag(year, 3 * itemHeight);
		assertEquals(0, year.getCurrentItem());
	}

	@Test
	public void timePickerGivesZeroPaddedHoursAndMinutes() {
		View view = picker(R.layout.timepicker_time);
		WheelTime wheelTime = new WheelTime(view);
		wheelTime.initDateTimePicker();
		((WheelView) view.findViewById(R.id.hour)).setCurrentItem(7);
		((WheelView) view.findViewById(R.id.min)).setCurrentItem(5);
		// Hour item 7 and minute item 5 are each padded to two digits.
		assertEquals("07:05", wheelTime.getTime());
		((WheelView) view.findViewById(R.id.hour)).setCurrentItem(24);
		((WheelView) view.findViewById(R.id.min)).setCurrentItem(59);
		// Hour item 24 reads back as hour 00, next to minute 59.
		assertEquals("00:59", wheelTime.getTime());
	}

	/** A slow drag by dy pixels (down is positive), so that no fling follows. */
	private static void drag(View wheel, int dy) {
		// Each move comes a second after the last and the second move stays put, so the finger
		// rests before it lifts and the release speed is about zero.
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}

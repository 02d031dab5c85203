/*
 * Wires three WheelViews found in the given view into a date picker. initDateTimePicker has to run
 * before getTime. It fills the wheels with today's date, then attaches one listener to year and
 * month that rebuilds the day wheel's range. getTime turns the three selected indexes back into a
 * date string.
 */
package com.evdatro.common.wheelview;

import android.view.View;

import com.evdatro.OMHSC.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期_年_月_日选择类：view 中的三个滚轮 year、month、day，
 * 日的范围随选中的年、月变（如二月只有 28 或 29 天）。
 */
public class WheelMain {
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * 初始化日期选择器，默认选中今天
	 */
	public void initDateTimePicker() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// 年
		wv_year = (WheelView) view.findViewById(R.id.year);
		// Year indexes count from 1900, so 1900 is index 0 and 2100 is index 200.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(false);
		wv_year.setCurrentItem(year - START_YEAR);

		// 月：第 0 项为 1 月
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		// Calendar.MONTH is already zero-based, so it maps straight to the item index.
		wv_month.setCurrentItem(month);

		// 日：第 0 项为 1 日
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		wv_day.setCyclic(true);
		wv_day.setCurrentItem(day - 1);

		// Rebuilding the adapter lets WheelView.setAdapter clamp the day: day 31 selected when the
		// month changes to February ends on February's last day.
		OnWheelChangedListener dayRange = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Calendar month = Calendar.getInstance();
				month.clear();
				month.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
				wv_day.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
		};
		// Added after the initial setCurrentItem calls, so selecting today does not fire it.
		wv_year.addChangingListener(dayRange);
		wv_month.addChangingListener(dayRange);

		wv_year.TEXT_SIZE = 40;
		wv_month.TEXT_SIZE = 40;
		wv_day.TEXT_SIZE = 40;
	}

	/**
	 * 选中的日期，月、日补零，如 2015-03-07
	 */
	public String getTime() {
		return String.format(Locale.CHINA, "%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}

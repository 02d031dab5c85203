/*
 * Binds two cyclic WheelViews from a supplied layout to hour (0 to 23) and minute (0 to 59)
 * ranges, preselects the current clock time, and reads them back as a zero-padded time string.
 * initDateTimePicker must run before getTime, because the wheel fields stay null until it looks
 * them up.
 */
package com.evdatro.common.wheelview;

import android.view.View;

import com.evdatro.OMHSC.R;

import java.util.Calendar;

/**
 * 时间_时_分选择类
 */

public class WheelTime {
	private View view;
	private WheelView wv_hour;
	private WheelView wv_mim;

	public WheelTime(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * 初始化时间_时_分选择器，默认选中当前时间
	 */
	public void initDateTimePicker() {
		// Both ranges start at 0, so the clock values are used directly as item indexes.
		Calendar c = Calendar.getInstance();
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);

		// 时
		wv_hour = (WheelView) view.findViewById(R.id.hour);
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hour.setCyclic(true);
		wv_hour.setCurrentItem(hours);

		// 分
		wv_mim = (WheelView) view.findViewById(R.id.min);
		wv_mim.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mim.setCyclic(true);
		wv_mim.setCurrentItem(minutes);

		wv_mim.TEXT_SIZE = 40;
		wv_hour.TEXT_SIZE = 40;
	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();
		// Pads single digits: hour item 7 and minute item 5 give "07:05", while 14 and 30 give
		// "14:30".
		if (wv_hour.getCurrentItem() < 10) {
			sb.append("0").append(wv_hour.getCurrentItem());
		} else {
			sb.append(wv_hour.getCurrentItem());
		}
		if (wv_mim.getCurrentItem() < 10) {
			sb.append(":0").append(wv_mim.getCurrentItem());
		} else {
			sb.append(":").append(wv_mim.getCurrentItem());
		}
		return sb.toString();
	}
}

/*
 * Shows the latest readings for one day and rates each against a fixed normal range. The day field
 * starts at today. initData writes it to the label and starts request 0, whose URL carries the
 * same formatted date, so the label and the request name the same day. The previous and next
 * buttons move day by one and call initData again. The reply's "rows" object is split into four
 * optional readings, and each goes with its rating to show, which fills one of the four rows set
 * up in initView.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：每日报告：某一天（先是今天）在健康检测里上传的体温、血压和脉搏、空腹血糖、餐后血糖，
 * 每项取当天最后一次测量，标出偏低、正常或偏高；可向前、向后翻看每一天。
 */
public class HealthReportActivity extends TemplateActivity implements View.OnClickListener {

	/**上下文*/
	private Context context;
	/**请求参数*/
	private MessageParameter mp;
	/**显示的日期*/
	private Calendar day = Calendar.getInstance();
	/**日期*/
	private TextView txDate;
	/**体温、血压、空腹血糖、餐后血糖四行*/
	private View rlTemperature, rlPressure, rlEmpty, rlMeal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_healthreport);
		context = this;
		initView();
		initData();
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setText((TextView) findViewById(R.id.tvTitle), R.string.home_healthrecord_daily);
		txDate = (TextView) findViewById(R.id.txDate);
		findViewById(R.id.btnLast).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
		rlTemperature = findViewById(R.id.rlTemperature);
		rlPressure = findViewById(R.id.rlPressure);
		rlEmpty = findViewById(R.id.rlEmpty);
		rlMeal = findViewById(R.id.rlMeal);
		((TextView) rlTemperature.findViewById(R.id.txName)).setText("体温");
		((TextView) rlPressure.findViewById(R.id.txName)).setText("血压/脉搏");
		((TextView) rlEmpty.findViewById(R.id.txName)).setText("空腹血糖");
		((TextView) rlMeal.findViewById(R.id.txName)).setText("餐后血糖");
	}

	/**
	 * 功能描述：请求显示日期的测量结果
	 */
	private void initData() {
		// The label changes before the request, so it shows the new day even while the data loads
		// or if the request fails.
		txDate.setText(date());
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new JsonObjectParser() {
			@Override
			public Object parse(JSONObject object) throws JSONException {
				// Only the "rows" object is kept, and parseResponseData reads it back from
				// mp.messageInfo.
				return object.getJSONObject("rows");
			}
		});
	}

	/** 显示的日期，如 2015-06-12 */
	private String date() {
		// A fixed locale keeps the text independent of the device setting, and the same string
		// serves as the label and the date URL parameter.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLast:
			// Calendar.add carries across month and year ends, so going back from the first of a
			// month lands on the last day of the month before. Nothing here stops stepping into
			// future days.
			day.add(Calendar.DAY_OF_MONTH, -1);
			initData();
			break;
		case R.id.btnNext:
			day.add(Calendar.DAY_OF_MONTH, 1);
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：-1 偏低，0 正常，1 偏高（low、high 为正常范围的两端，含两端）
	 */
	private static int level(double value, double low, double high) {
		// Both ends count as normal. With 36.2 to 37.3, a value of 36.2 gives 0, 36.1 gives -1 and
		// 37.4 gives 1.
		return value < low ? -1 : (value > high ? 1 : 0);
	}

	/**
	 * 功能描述：填一行：没有测量时显示“未测量”，否则显示数值、测量时间（时:分）和结论
	 */
	private void show(View row, JSONObject reading, String value, int level) throws JSONException {
		TextView tvValue = (TextView) row.findViewById(R.id.tvValue);
		TextView txTime = (TextView) row.findViewById(R.id.txTime);
		TextView txResult = (TextView) row.findViewById(R.id.txResult);
		// The four rows are reused for every day, so a missing reading clears the time and result
		// text left from the day shown before.
		if (reading == null) {
			tvValue.setText("未测量");
			txTime.setText("");
			txResult.setText("");
			return;
		}
		// The time shown is characters 11 to 15 of takeTime, the hour and minute, so takeTime must
		// be at least 16 characters long.
		tvValue.setText(value);
		// takeTime 形如 2015-06-12 08:30:00
		txTime.setText(reading.getString("takeTime").substring(11, 16));
		txResult.setText(level < 0 ? "偏低" : (level > 0 ? "偏高" : "正常"));
		// Only a normal result is green; low and high are both red.
		txResult.setTextColor(getResources().getColor(level == 0 ? R.color.green : R.color.red));
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			JSONObject rows = (JSONObject) mp.messageInfo;
			// optJSONObject gives null for a missing key, which show turns into "未测量". The rating
			// 0 passed in that case is not used.
			JSONObject temperature = rows.optJSONObject("temperature");
			show(rlTemperature, temperature, temperature == null ? null : temperature.getString("value") + "℃",
					temperature == null ? 0 : level(temperature.getDouble("value"), 36.2, 37.3));
			// dbp 为收缩压（正常 90～139），sbp 为舒张压（正常 60～89），健康检测即这样上传
			JSONObject pressure = rows.optJSONObject("pressure");
			// High wins over low. With dbp 145 the result is 1 whatever sbp is. With dbp 120 (0)
			// and sbp 55 (-1), min gives -1, so the row reads low.
			int pressureLevel = 0;
			if (pressure != null) {
				int high = level(pressure.getInt("dbp"), 90, 139);
				int low = level(pressure.getInt("sbp"), 60, 89);
				pressureLevel = (high > 0 || low > 0) ? 1 : Math.min(high, low);
			}
			show(rlPressure, pressure, pressure == null ? null : pressure.getInt("dbp") + "/" + pressure.getInt("sbp")
					+ "mmHg " + pressure.getInt("pulse") + "次/分", pressureLevel);
			JSONObject empty = rows.optJSONObject("empty");
			// The fasting range is 3.9 to 6.1 and the after-meal range is 4.4 to 7.8, so 7.0 rates
			// high as a fasting value but normal after a meal.
			show(rlEmpty, empty, empty == null ? null : empty.getString("value") + "mmol/L",
					empty == null ? 0 : level(empty.getDouble("value"), 3.9, 6.1));
			JSONObject meal = rows.optJSONObject("meal");
			show(rlMeal, meal, meal == null ? null : meal.getString("value") + "mmol/L",
					meal == null ? 0 : level(meal.getDouble("value"), 4.4, 7.8));
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			// Built with the same date() as the label, from the day field as it stands when the
			// URL is made.
			return "getDailyReport.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
					+ "&date=" + date();
		}
		return null;
	}
}

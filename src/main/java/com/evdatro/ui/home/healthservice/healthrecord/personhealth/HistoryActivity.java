/*
 * Lets the user add or edit a past-disease entry made of a name, a begin date and an end date. The
 * name is typed into etContent or picked from a popup of fixed disease names. Tapping txBegin or
 * txEnd sets isStart and shows the llTime panel holding the wheel picker; txMake then writes the
 * picker's time into the label that isStart selects. The save and change buttons check the input
 * before calling processThread with activityType 0 (add) or 1 (modify). prepareURL and
 * parseResponseData branch on that value, and the dates are read from the label text at request
 * time.
 */
package com.evdatro.ui.home.healthservice.healthrecord.personhealth;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.common.wheelview.WheelMain;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.TimeUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

public class HistoryActivity extends TemplateActivity implements
		View.OnClickListener {
	/**
	 * Replaced on every submit; its activityType selects the add or the modify branch in
	 * prepareURL and parseResponseData.
	 */
	private MessageParameter mp;
	private EditText etContent;
	private TextView txBegin, txEnd;
	private View timePicker;
	private WheelMain wheelMain;
	/**
	 * Chooses which label txMake fills: true for txBegin, false for txEnd.
	 */
	private Boolean isStart = true;
	private String start, end, action, name, id;

	private Context context;
	private PopupWindow popItem;
	private View popItemView;
	/**
	 * Popup size, recomputed from etContent on each tap before initPopWindow runs.
	 */
	private int width, heigh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_personhealth_history);
		context = this;
		action = getIntent().getAction();
		initView();
	}

	private void initView() {
		this.setTranslucentStatus();
		backActivity((RelativeLayout) this.findViewById(R.id.llBack));
		gone((RelativeLayout) this.findViewById(R.id.rlSearch));
		((TextView) this.findViewById(R.id.tvTitle))
				.setText(this
						.getText(R.string.home_healthrecord_personhealth_history_title));

		findViewById(R.id.txCancel).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		findViewById(R.id.btnHold).setOnClickListener(this);
		findViewById(R.id.btnChange).setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.etContent);
		txBegin = (TextView) findViewById(R.id.txBegin);
		txEnd = (TextView) findViewById(R.id.txEnd);
		etContent.setOnClickListener(this);
		txBegin.setOnClickListener(this);
		txEnd.setOnClickListener(this);

		timePicker = findViewById(R.id.timePicker);
		wheelMain = new WheelMain(timePicker);
		wheelMain.initDateTimePicker();

		if (action == null) {
			findViewById(R.id.btnHold).setVisibility(View.VISIBLE);
			findViewById(R.id.btnChange).setVisibility(View.GONE);
		} else if (action.equals("change")) {
			id = getIntent().getStringExtra("id");
			name = getIntent().getStringExtra("name");
			// These extras only pre-fill the labels. The requests read the label text, so a date
			// picked later overrides them.
			start = getIntent().getStringExtra("start");
			end = getIntent().getStringExtra("end");
			findViewById(R.id.btnHold).setVisibility(View.GONE);
			findViewById(R.id.btnChange).setVisibility(View.VISIBLE);
			etContent.setText(name);
			txBegin.setText(start);
			txEnd.setText(end);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each fixed-name entry writes its name into etContent and closes the popup; popItem
		// exists only after the field has been tapped.
		case R.id.txBloodpressure:
			etContent.setText("高血压");
			popItem.dismiss();
			break;
		case R.id.txStroke:
			etContent.setText("脑卒中");
			popItem.dismiss();
			break;
		case R.id.txCoronary:
			etContent.setText("冠心病");
			popItem.dismiss();
			break;
		case R.id.txDiabetes:
			etContent.setText("糖尿病");
			popItem.dismiss();
			break;
		case R.id.txHepatic:
			etContent.setText("脂肪肝");
			popItem.dismiss();
			break;
		case R.id.txGout:
			etContent.setText("痛风");
			popItem.dismiss();
			break;
		case R.id.txCRD:
			etContent.setText("慢性肾脏疾病");
			popItem.dismiss();
			break;
		case R.id.txUlcer:
			etContent.setText("慢性胃炎或胃溃疡");
			popItem.dismiss();
			break;
		case R.id.txHepatitis:
			etContent.setText("慢性肝炎或肝硬化");
			popItem.dismiss();
			break;
		case R.id.txTuberculosis:
			etContent.setText("肺结核");
			popItem.dismiss();
			break;
		case R.id.txTumour:
			etContent.setText("肿瘤");
			popItem.dismiss();
			break;
		// Takes the free text typed into the popup's etOther field as the name.
		case R.id.btnSure:
			etContent.setText(getEditText((EditText) popItemView
					.findViewById(R.id.etOther)));
			popItem.dismiss();
			break;
		case R.id.etContent:
			// The popup matches the field's width and is six times its height; for example, a
			// 300x50 field gives a 300x300 popup.
			width = etContent.getWidth();
			heigh = etContent.getHeight() * 6;
			// A fresh popup is built on every tap, replacing the previous popItem and popItemView.
			initPopWindow();
			if (popItem.isShowing()) {
				popItem.dismiss();
			} else {
				popItem.showAsDropDown(findViewById(R.id.etContent));
			}
			break;
		case R.id.btnHold:// 保存新增信息
			// The checks run in this order: non-empty name, begin label changed from its fixed
			// string, end label changed, then date order. The first failure shows a toast and
			// sends nothing.
			if (getEditText(etContent).equals("")) {
				ToastSingle.showToast(context, "请输入既往项");
				break;
			}
			if (getTextView(txBegin).equals("开始时间")) {
				ToastSingle.showToast(context, "请选择开始时间");
				break;
			}
			if (getTextView(txEnd).equals("结束时间")) {
				ToastSingle.showToast(context, "请选择结束时间");
				break;
			}
			// " 00:00" is appended to the begin date and " 24:00" to the end date before TimeUtil
			// converts them, so choosing the same day for both compares that day's 00:00 with its
			// 24:00.
			long begin_at = TimeUtil.timeStringToLong(getTextView(txBegin)
					+ " 00:00");
			long end_at = TimeUtil.timeStringToLong(getTextView(txEnd)
					+ " 24:00");
			// Rejects any pair whose begin value is not smaller than its end value.
			if (begin_at >= end_at) {
				ToastSingle.showToast(context, "开始时间不能晚于结束时间");
				break;
			}
			mp = new MessageParameter();
			mp.activityType = 0;
			processThread(mp, new BooleanParser());
			break;
		case R.id.btnChange:
			// Only the name is required here; the labels are not compared with their fixed
			// strings.
			if (getEditText(etContent).equals("")) {
				ToastSingle.showToast(context, "请输入既往项");
				break;
			}
			// begin_at and end_at are declared in the btnHold case but share the switch's scope,
			// so they must be assigned again on this path.
			begin_at = TimeUtil.timeStringToLong(getTextView(txBegin)
					+ " 00:00");
			end_at = TimeUtil.timeStringToLong(getTextView(txEnd)
					+ " 24:00");
			// Date order is enforced only when both parsed values are non-zero; if either is zero,
			// the request is sent unchecked.
			if (begin_at != 0 && end_at != 0 && begin_at >= end_at) {
				ToastSingle.showToast(context, "开始时间不能晚于结束时间");
				break;
			}
			mp = new MessageParameter();
			mp.activityType = 1;
			processThread(mp, new BooleanParser());
			break;
		case R.id.txMake:
			// Writes the picker's current time into the begin or end label, depending on which one
			// opened the panel.
			if (isStart) {
				txBegin.setText(wheelMain.getTime());
			} else {
				txEnd.setText(wheelMain.getTime());
			}
			gone(findViewById(R.id.llTime));
			break;
		// Showing the panel does not reset the wheel; it keeps whatever time was last set on it.
		case R.id.txBegin:
			isStart = true;
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txEnd:
			isStart = false;
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txCancel:
			// Hides the panel and leaves both labels unchanged.
			gone(findViewById(R.id.llTime));
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates pop_history_item into a focusable popup. The background drawable plus
	 * outside-touchable lets a tap outside close it, and this activity handles btnSure and each of
	 * the eleven name entries.
	 */
	@SuppressWarnings("deprecation")
	private void initPopWindow() {
		popItemView = LayoutInflater.from(context).inflate(
				R.layout.pop_history_item, null);
		popItem = new PopupWindow(popItemView, width, heigh, true);

		popItem.setBackgroundDrawable(new BitmapDrawable());
		popItem.setOutsideTouchable(true);
		popItemView.findViewById(R.id.btnSure).setOnClickListener(this);
		popItemView.findViewById(R.id.txBloodpressure)
				.setOnClickListener(this);
		popItemView.findViewById(R.id.txStroke).setOnClickListener(this);
		popItemView.findViewById(R.id.txCoronary).setOnClickListener(this);
		popItemView.findViewById(R.id.txDiabetes).setOnClickListener(this);
		popItemView.findViewById(R.id.txHepatic).setOnClickListener(this);
		popItemView.findViewById(R.id.txGout).setOnClickListener(this);
		popItemView.findViewById(R.id.txCRD).setOnClickListener(this);
		popItemView.findViewById(R.id.txUlcer).setOnClickListener(this);
		popItemView.findViewById(R.id.txHepatitis).setOnClickListener(this);
		popItemView.findViewById(R.id.txTuberculosis).setOnClickListener(this);
		popItemView.findViewById(R.id.txTumour).setOnClickListener(this);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Either request type finishes with RESULT_OK only when the parsed Boolean is true; a
		// false result keeps the screen and its input.
		if (mp.activityType == 0) {
			if ((Boolean) mp.messageInfo) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (mp.activityType == 1) {
			if ((Boolean) mp.messageInfo) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Any activityType other than 0 or 1 leaves the URL null.
		String url = null;
		if (mp.activityType == 0) {
			// The name is URL-encoded as UTF-8, and the begin and end label text is appended as
			// is. The user id comes from the "user" preferences under key "id".
			url = "disease.do?" + "userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id")
					+ "&disease="
					+ URLEncoder.encode(getEditText(etContent), "UTF-8")
					+ "&start=" + getTextView(txBegin) + "&end="
					+ getTextView(txEnd);
		} else if (mp.activityType == 1) {
			// The modify request uses the parameter names diseaseId and name, whereas the add
			// request uses userId and disease; the id comes from the intent extra.
			url = "appmodifydisease.do?" + "diseaseId=" + id + "&name="
					+ URLEncoder.encode(getEditText(etContent), "UTF-8")
					+ "&start=" + getTextView(txBegin) + "&end="
					+ getTextView(txEnd);
		}
		return url;
	}

}

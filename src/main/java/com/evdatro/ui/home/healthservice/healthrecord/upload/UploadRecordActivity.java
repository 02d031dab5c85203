/*
 * Creates or edits one medical record on the server. onCreate reads the record type, the optional
 * existing record and, in initView, the screen title from the intent, and initView fills the form
 * when a record was passed. Saving checks hospital and date, then starts request 0. prepareURL
 * builds one save URL for both cases and tells them apart by the id parameter; a true reply shows
 * a toast and returns RESULT_OK.
 */
package com.evdatro.ui.home.healthservice.healthrecord.upload;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.common.wheelview.WheelMain;
import com.evdatro.entity.Record;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 功能描述：上传一份病历（extra "type"：0 门诊，1 住院；"title" 为标题），
 * 或打开已上传的一份（extra "record"）查看、修改。保存成功后返回 RESULT_OK。
 */
public class UploadRecordActivity extends TemplateActivity implements View.OnClickListener {

	/**上下文*/
	private Context context;
	/**请求参数*/
	private MessageParameter mp;
	/**类型*/
	private String type;
	/**打开的病历，新增时为 null*/
	private Record record;
	/**
	 * etOffice is sent as the department parameter. Of these fields only hospital is required
	 * before saving.
	 */
	private EditText etHospital, etOffice, etDoctor, etDisease, etDescribe;
	/**就诊（入院）日期*/
	private TextView txTime;
	/**选择时间控件*/
	private WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_upload_uploadrecord);
		context = this;
		// type goes into the URL as received, so the caller sets its values; a missing "record"
		// extra leaves record null, which means a new entry.
		type = getIntent().getStringExtra("type");
		record = (Record) getIntent().getSerializableExtra("record");
		initView();
	}

	/**
	 * 功能描述：初始化控件，打开已有病历时填入它的内容
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setText((TextView) findViewById(R.id.tvTitle), getIntent().getStringExtra("title"));
		etHospital = (EditText) findViewById(R.id.etHospital);
		etOffice = (EditText) findViewById(R.id.etOffice);
		etDoctor = (EditText) findViewById(R.id.etDoctor);
		etDisease = (EditText) findViewById(R.id.etDisease);
		etDescribe = (EditText) findViewById(R.id.etDescribe);
		txTime = (TextView) findViewById(R.id.txTime);
		txTime.setOnClickListener(this);
		findViewById(R.id.txCancel).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		findViewById(R.id.btnHold).setOnClickListener(this);
		wheelMain = new WheelMain(findViewById(R.id.timePicker));
		wheelMain.initDateTimePicker();
		// For an existing record the form is prefilled, so saving without edits sends back the
		// stored values under the same id.
		if (record != null) {
			etHospital.setText(record.getHospital());
			etOffice.setText(record.getDepartment());
			etDoctor.setText(record.getDoctor());
			txTime.setText(record.getTime());
			etDisease.setText(record.getDisease());
			etDescribe.setText(record.getDescribe());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txTime:
			// The wheel panel llTime is shown only here. txMake copies its time into txTime, and
			// txCancel just hides it.
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txCancel:
			gone(findViewById(R.id.llTime));
			break;
		case R.id.txMake:
			txTime.setText(wheelMain.getTime());
			gone(findViewById(R.id.llTime));
			break;
		case R.id.btnHold:
			// Only hospital and date block saving; the other fields may be empty and are still
			// sent.
			if (getEditText(etHospital).equals("")) {
				ToastSingle.showToast(context, "请输入医院名称");
				break;
			}
			if (getTextView(txTime).equals("")) {
				ToastSingle.showToast(context, "请选择日期");
				break;
			}
			mp = new MessageParameter();
			mp.activityType = 0;
			processThread(mp, new BooleanParser());
			break;
		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// A false reply leaves the screen open with no message.
			if ((Boolean) mp.messageInfo) {
				ToastSingle.showToast(context, "保存成功");
				setResult(RESULT_OK);
				finish();
			}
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
		String url = null;
		// The text fields are URL-encoded as UTF-8, while type and time go in as they are. An
		// empty id asks for a new record.
		if (mp.activityType == 0) {
			// 新增时 id 为空，修改时为打开的病历的 id
			url = "tbMedicalblsave.do?" +
				  "userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&" +
				  "id=" + (record == null ? "" : record.getId()) + "&" +
				  "type=" + type + "&" +
				  "hospital=" + URLEncoder.encode(getEditText(etHospital), "UTF-8") + "&" +
				  "department=" + URLEncoder.encode(getEditText(etOffice), "UTF-8") + "&" +
				  "doctor=" + URLEncoder.encode(getEditText(etDoctor), "UTF-8") + "&" +
				  "time=" + getTextView(txTime) + "&" +
				  "disease=" + URLEncoder.encode(getEditText(etDisease), "UTF-8") + "&" +
				  "describe=" + URLEncoder.encode(getEditText(etDescribe), "UTF-8");
		}
		return url;
	}
}

/*
 * Sends one piece of user feedback to the server and closes once it is accepted. The intent action
 * gives the screen its purpose: initView picks the title from it, and prepareURL sends it as the
 * type parameter. Submitting checks the text, then starts request 0, and prepareURL builds that
 * request from the stored user id, the type and the encoded text. parseResponseData closes the
 * screen when request 0 answers.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 反馈：action 为 "person" 时是个人中心的帮助与反馈，为 "drugManage" 时是健康服务的购药反馈。
 * 写下内容提交（addFeedback.do，type 即 action），成功后关闭。
 */
public class FeedbackActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private EditText etContent;
	private MessageParameter mp;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_feedback);
		context = this;
		type = getIntent().getAction();
		initView();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		// Any other action, including a missing one, gets the help title.
		if ("drugManage".equals(type)) {
			setText((TextView) findViewById(R.id.tvTitle), R.string.home_healthservice_drugmanage_feedback_title);
		} else {
			setText((TextView) findViewById(R.id.tvTitle), R.string.person_help);
		}
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		etContent = (EditText) findViewById(R.id.etContent);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Empty text stops here with a prompt, and no request is started.
			if (getEditText(etContent).equals("")) {
				ToastSingle.showToast(context, "请输入反馈内容");
				return;
			}
			// prepareURL and parseResponseData both branch on activityType 0, so this value
			// selects the feedback URL and the closing step.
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
		// Request 0 is the only one this screen starts, so after a successful reply it shows the
		// toast and closes.
		if (mp.activityType == 0) {
			ToastSingle.showToast(context, R.string.feedback_success);
			finish();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// The error payload is cast to String and shown as the toast text.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if (mp.activityType == 0) {
			// The content is URL-encoded as UTF-8, so spaces or "&" typed by the user stay inside
			// the content parameter.
			url = "addFeedback.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
					+ "&type=" + type + "&content=" + URLEncoder.encode(getEditText(etContent), "UTF-8");
		}
		return url;
	}
}

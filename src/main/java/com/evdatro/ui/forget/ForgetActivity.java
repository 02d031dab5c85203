/*
 * Runs the forgot-password screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password entered twice. Every request goes out through processThread
 * on a MessageParameter tagged with activityType; prepareURL picks the endpoint from that tag, and
 * the parse callbacks use the same tag to pick their reaction. Type 1 asks for the code and type 2
 * changes the password. A successful type 1 response sets isGetCode, which must be true before
 * type 2 can be sent. The TimeCount timer locks the code button for a minute after each request.
 */
package com.evdatro.ui.forget;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.IsMobile;
import com.evdatro.util.ToastSingle;

import org.json.JSONException;

import java.net.URLEncoder;
import java.util.Collections;

public class ForgetActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private MessageParameter mp;
	private EditText etAccount;
	private EditText etCode;
	private EditText etPwd;
	private EditText etPwd2;
	private Button btnCode;
	/**
	 * Countdown that disables the code button and shows the seconds left; it is created once in
	 * initView and restarted on each code request.
	 */
	private TimeCount time;
	/**
	 * Set to true only by a code response of true and never set back, so one successful code
	 * request unlocks submission for the rest of this screen.
	 */
	private boolean isGetCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		context = this;
		initView();
	}

	private void initView() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.forget_title);
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setTranslucentStatus();
		etAccount = (EditText) findViewById(R.id.etAccount);
		etCode = (EditText) findViewById(R.id.etCode);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwd2 = (EditText) findViewById(R.id.etPwd2);
		btnCode = (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		// Runs for 60 s with a tick each second, so the button counts down through whole seconds
		// before onFinish restores it.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer does not keep writing to the button of a destroyed
		// screen.
		time.cancel();
		super.onDestroy();
	}

	private void initCode() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new BooleanParser());
	}

	private void initRegister() {
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new BooleanParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCode:
			if (IsMobile.isMobileNO(getEditText(etAccount))) {
				// Clears any earlier code so the user does not submit an old code with the new
				// request.
				etCode.setText("");
				// The countdown starts before the request is sent and runs whatever the server
				// answers.
				time.start();
				initCode();
			} else {
				ToastSingle.showToast(context, R.string.fail_account);
			}
			break;

		case R.id.btnRegister:
			// Checks run in order and the first failure shows its toast and stops: phone, code,
			// password, then whether the two passwords match.
			if (getEditText(etAccount).equals("")) {
				ToastSingle.showToast(context, R.string.no_phone);
			} else if (getEditText(etCode).equals("")) {
				ToastSingle.showToast(context, R.string.no_code);
			} else if (getEditText(etPwd).equals("")) {
				ToastSingle.showToast(context, R.string.no_pwd);
			} else if (!getEditText(etPwd).equals(getEditText(etPwd2))) {
				ToastSingle.showToast(context, R.string.different_pwd);
			} else if (isGetCode) {
				initRegister();
			} else {
				ToastSingle.showToast(context, "请先获取验证码！");
			}
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 1) {
			// BooleanParser gives a Boolean here; on false there is no toast and isGetCode stays
			// false.
			if ((Boolean) mp.messageInfo) {
				isGetCode = true;
				ToastSingle.showToast(context, "短信发送成功");
			}
		} else if (mp.activityType == 2) {
			// Any successful type 2 response returns RESULT_OK to the caller and closes this
			// screen, without reading messageInfo.
			setResult(RESULT_OK);
			this.finish();
		}

	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if (mp.activityType == 1) {
			ToastSingle.showToast(context, mp.messageInfo.toString());
		} else if (mp.activityType == 2) {
			ToastSingle.showToast(context, mp.messageInfo.toString());
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {

		} else if (mp.activityType == 1) {
			// The phone number is URL-encoded in UTF-8 so characters such as spaces or '+' keep
			// the query string valid.
			return "getmodifySmsVal.do?cellphone="
					+ URLEncoder.encode(getEditText(etAccount), "UTF-8");
		} else if (mp.activityType == 2) {
			// 密码放在 POST 表单里发送，不出现在网址中
			mp.stringParams = Collections.singletonMap("password", getEditText(etPwd));
			// stringParams is filled before the URL is returned, so the request built for this mp
			// carries the password field. Only the phone number and the SMS code (rand) go in the
			// query.
			return "appModifyPassWord.do?cellphone="
					+ URLEncoder.encode(getEditText(etAccount), "UTF-8")
					+ "&rand="
					+ URLEncoder.encode(getEditText(etCode), "UTF-8");
		}
		return null;
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnCode.setText("获取验证码");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnCode.setClickable(false);
			btnCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}

/*
 * Registers a new account in two steps. The code button validates the phone number, starts a
 * 60-second countdown on itself and requests an SMS code (type 1). The register button validates
 * all fields and sends type 2 only after a code request has succeeded. The isGetCode flag, set in
 * parseResponseData, links the two steps, and prepareURL reads the current field values as each
 * request is built. A successful registration returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.evdatro.ui.register;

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
import com.evdatro.impl.UserParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.IsMobile;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONException;

/**
 * 描述：注册
 */
public class RegisterActivity extends TemplateActivity implements View.OnClickListener {
	private EditText etAccount,etCode,etPwd,et_name;
	private Context context;
	private Button btnCode;
	/**
	 * Becomes true only after a successful SMS request and stays true for the life of the screen.
	 */
	private boolean isGetCode=false;
	private TimeCount time;
	private MessageParameter mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		initView();
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not touch the button after the screen is gone.
		time.cancel();
		super.onDestroy();
	}
	/** 初始化控件*/
	private void initView() {
		backActivity((RelativeLayout)findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.register_title);//设置页面标题
		gone((RelativeLayout)findViewById(R.id.rlSearch));//隐藏搜索按钮
		//设置状态栏背景状态
		setTranslucentStatus();
		et_name = (EditText)findViewById(R.id.et_name);
		etAccount = (EditText)findViewById(R.id.etAccount);
		etCode = (EditText)findViewById(R.id.etCode);
		etPwd = (EditText)findViewById(R.id.etPwd);
		btnCode	= (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		// Set to 60000 ms in steps of 1000 ms, so onTick runs about once a second for a minute.
		time = new TimeCount(60000, 1000);
	}
	/**获取短信验证码*/
	private void initCode() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp,new BooleanParser());
	}
	private void initRegister() {
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp,new UserParser());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCode:
			if(!IsMobile.isMobileNO(getEditText(etAccount))){
				ToastSingle.showToast(context, R.string.fail_account);
				return;
			}
			// The old code is cleared, and the countdown starts before the request. It therefore
			// runs even if the request fails, and in that case isGetCode stays false.
			etCode.setText("");
			time.start();
			initCode();
			break;
		case R.id.btnRegister:
			// Checks run in this order and stop at the first failure, and each has its own toast.
			if(getEditText(et_name).equals("")){
				ToastSingle.showToast(context, R.string.no_name);
				return;
			}
			if(!IsMobile.isMobileNO(getEditText(etAccount))){
				ToastSingle.showToast(context, R.string.fail_account);
				return;
			}
			if(getEditText(etAccount).equals("")){
				ToastSingle.showToast(context, R.string.no_phone);
				return;
			}
			if(getEditText(etCode).equals("")){
				ToastSingle.showToast(context, R.string.no_code);
				return;
			}
			if(getEditText(etPwd).equals("")){
				ToastSingle.showToast(context, R.string.no_pwd);
				return;
			}
			if (isGetCode) {
				initRegister();
			} else {
				ToastSingle.showToast(context, "请先获取验证码！");
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 1) {
			isGetCode=true;
		}else if(mp.activityType==2){
			// RESULT_OK tells the starting screen that registration succeeded; the UserParser
			// result is not read here.
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if (mp.activityType == 1) {
			ToastSingle.showToast(context, mp.messageInfo.toString());
		}else if(mp.activityType==2){
			ToastSingle.showToast(context, mp.messageInfo.toString());
		}
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if (mp.activityType == 1) {
			// URLEncoder with UTF-8 turns spaces, plus signs or Chinese names into percent escapes
			// so they survive in the query string.
			url = "getSmsVal.do?cellphone="+URLEncoder.encode(getEditText(etAccount), "UTF-8");
		}else if(mp.activityType==2){
			url = "addNewUser.do?srcFlag=2&username="+URLEncoder.encode(getEditText(etAccount), "UTF-8")+"&rand="+URLEncoder.encode(getEditText(etCode), "UTF-8")+"&realName="+URLEncoder.encode(getEditText(et_name), "UTF-8");
			// 密码放在 POST 表单里发送，不出现在网址中
			mp.stringParams = Collections.singletonMap("password", getEditText(etPwd));
		}
		return url;
	}
	/**自定义获取验证码时间类*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			// Restores the label and lets the user ask for a new code.
			btnCode.setText("获取验证码");
			btnCode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			btnCode.setClickable(false);
			// Integer division drops the remainder; for example, 42500 ms left shows as 42秒.
			btnCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}

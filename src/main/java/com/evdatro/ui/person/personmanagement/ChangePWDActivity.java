/*
 * Lets a signed-in user change the password. The button handler checks the three fields locally,
 * then sends one request of type 0, whose URL and form fields are built by prepareURL. On success
 * the stored "user" preferences are cleared, the login screen is opened and the application's exit
 * is called, so the user has to sign in again. Failures only show a toast.
 */
package com.evdatro.ui.person.personmanagement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.MainApplication;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 描述：修改密码
 */
public class ChangePWDActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private EditText etNew,etOld,etNew2;
	private MessageParameter mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_personmangement_changepwd);
		context = this;
		initView();
	}
	/** 初始化控件  */
	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.person_personmanagement_changepwd_title);
		gone((RelativeLayout)findViewById(R.id.rlSearch));
		//设置状态栏背景状态
		setTranslucentStatus();
		findViewById(R.id.btnChange).setOnClickListener(this);
		etOld = (EditText)findViewById(R.id.etOld);
		etNew = (EditText)findViewById(R.id.etNew);
		etNew2 = (EditText)findViewById(R.id.etNew2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnChange:
			// Checks run in order and stop at the first failure, so only one toast appears; for
			// example, if both new fields are filled but differ, only the mismatch check fires.
			if(getEditText(etOld).equals("")){
				ToastSingle.showToast(context, "请输入原密码");
				return;
			}
			if(getEditText(etNew).equals("")){
				ToastSingle.showToast(context, "请输入新密码");
				return;
			}
			if(getEditText(etNew2).equals("")){
				ToastSingle.showToast(context, "请输入新密码");
				return;
			}
			if(!getEditText(etNew).equals(getEditText(etNew2))){
				ToastSingle.showToast(context, "新密码输入不一致，请重新输入");
				return;
			}
			mp = new MessageParameter();
			mp.activityType = 0;
			processThread(mp,new BooleanParser());
			break;
		default:
			break;
		}
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			ToastSingle.showToast(context, "修改成功");
			finish();
			// Clearing still happens after finish because finish only schedules the close, and the
			// rest of this method keeps running.
			SharedPreferenceUtil.clearSharedPreferences(context, "user");
			startIntentClass(LoginActivity.class);
			MainApplication.getInstance().exit();
		}
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String)mp.messageInfo);
	}
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// Shows a fixed weak-network message instead of a message from the server.
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试");
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url =null;
		if (mp.activityType == 0) {
			// userId is read from the stored "user" preferences, so this needs a signed-in
			// session.
			url = "AppOldPassWordModifypwd.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
			// 密码放在 POST 表单里发送，不出现在网址中
			mp.stringParams = new HashMap<String, String>();
			mp.stringParams.put("oldpowd", getEditText(etOld));
			mp.stringParams.put("userNewPwd", getEditText(etNew));
			// Both copies of the new password are sent, along with the old one under the key
			// oldpowd.
			mp.stringParams.put("userNewPwd1", getEditText(etNew2));
		}
		return url;
	}
}

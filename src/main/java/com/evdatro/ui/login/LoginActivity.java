/*
 * Signs the user in and stores the returned profile. The login button first checks that both
 * fields are non-empty, then sends a request tagged activityType 0 with a UserParser. prepareURL
 * puts the URL-encoded account name in the query and the password in stringParams. On success
 * parseResponseData writes each profile field under the "user" preferences, where other screens
 * read them, and closes the screen. On error both fields are cleared and a toast is shown. The
 * other buttons open the forgotten-password or register screens, or simply close this one.
 */
package com.evdatro.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.User;
import com.evdatro.impl.UserParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.forget.ForgetActivity;
import com.evdatro.ui.register.RegisterActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.SystemBarTintManager;

import org.json.JSONException;

import java.net.URLEncoder;
import java.util.Collections;

public class LoginActivity extends TemplateActivity implements View.OnClickListener {

	private long exitTime;
	private EditText etAccount, etPwd;
	private MessageParameter mp;
	private Context context;
	private User user = new User();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		initView();

	}

	@TargetApi(19)
	private void initView() {
		// Translucent status and navigation bars exist only from API 19 (KITKAT) on, hence the
		// check; the tint manager then colors the status bar area gray.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//内容延伸到导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(false);
			tintManager.setTintColor(getResources().getColor(R.color.gray_bg));
		}
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPwd = (EditText) findViewById(R.id.etPwd);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.txForget).setOnClickListener(this);
		findViewById(R.id.txRegister).setOnClickListener(this);
		findViewById(R.id.casual_stroll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// Each empty field shows its own toast, and the break stops before any request is
			// sent.
			if (getEditText(etAccount).equals("")) {
				ToastSingle.showToast(context, getString(R.string.no_account));
				break;
			}
			if (getEditText(etPwd).equals("")) {
				ToastSingle.showToast(context, getString(R.string.no_pwd));
				break;
			}

			mp = new MessageParameter();
			mp.activityType = 0;
			processThread(mp, new UserParser());
			break;
		case R.id.txForget:
			startIntentClass(ForgetActivity.class);
			break;
		case R.id.txRegister:
			startIntentForResult(RegisterActivity.class, 1);
			break;
		case R.id.casual_stroll:
			finish();
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			user = (User) mp.messageInfo;
			if (user.equals("")) {
				ToastSingle.showToast(context, R.string.error_user_password);
			} else {
				// These keys are read back elsewhere; SummaryActivity, for example, takes "id"
				// from here to build its request URL.
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"id", user.getUserId());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"name", user.getName());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"gender", user.getGender());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"birthdate", user.getBirthdate());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"height", user.getHeight());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"weight", user.getWeight());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"cellphone", user.getCellphone());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"nativeplace",user.getNativePlace());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"marriageStatus", user.getMarriageStatus());
				SharedPreferenceUtil.setSharedPreferences(context,
						"user",
						"photo", user.getPhoto());
				finish();
			}
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if (mp.activityType == 0) {
			// Both fields are cleared and focus returns to the account field, so the user types
			// both again from the start.
			etPwd.setText("");
			etAccount.setText("");
			etAccount.requestFocus();
			ToastSingle
					.showToast(context, getString(R.string.error_user_password));
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			// 密码放在 POST 表单里发送，不出现在网址中
			mp.stringParams = Collections.singletonMap("userPass", getEditText(etPwd));
			// URLEncoder encodes a space as a plus sign, so the account "a b" is sent as
			// userName=a+b.
			return "queryUserInfoWithUserNamePass.do" + "?srcFlag=2"
					+ "&userName=" + URLEncoder.encode(getEditText(etAccount), "UTF-8");
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the register screen is started for a result here, with code 1, so any RESULT_OK is
		// treated as a successful registration.
		if (resultCode == RESULT_OK) {
			ToastSingle.showToast(context, R.string.register_success);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen, as the casual_stroll button does.
		finish();
		super.onBackPressed();
	}
}

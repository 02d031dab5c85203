/*
 * Shows the logged-in user's profile from the "user" SharedPreferences file and routes changes to
 * other screens. showUser rereads every field; it runs in onCreate and again when
 * NameChangeActivity returns RESULT_OK for REQUEST_CHANGE. A change therefore appears only if it
 * has been saved to that file by the time the result arrives. Logging out clears the file, opens
 * the login screen and closes the activities already open.
 */
package com.evdatro.ui.person.personmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.person.NameChangeActivity;
import com.evdatro.util.MainApplication;
import com.evdatro.util.SharedPreferenceUtil;

/**
 * 个人资料：显示 SharedPreferences "user" 中的资料；姓名、身高、体重交给 NameChangeActivity
 * （type 0、1、2）修改，返回后重新显示；修改密码；退出登录清空 "user" 并关闭已打开的页面，回到登录。
 */
public class PersonManagementActivity extends BaseWidgetActivity implements View.OnClickListener {
	/**
	 * This is the request code that onActivityResult matches; a cancelled edit leaves the
	 * displayed fields unchanged.
	 */
	private static final int REQUEST_CHANGE = 1;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_personmanagement);
		context = this;
		initView();
		showUser();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.person_personmanagement_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		findViewById(R.id.rlName).setOnClickListener(this);
		findViewById(R.id.rl_height).setOnClickListener(this);
		findViewById(R.id.rl_weight).setOnClickListener(this);
		findViewById(R.id.rlPassword).setOnClickListener(this);
		findViewById(R.id.btnExit).setOnClickListener(this);
	}

	/** 显示已保存的资料 */
	private void showUser() {
		setText((TextView) findViewById(R.id.tvName), user("name"));
		setText((TextView) findViewById(R.id.tvsex), user("gender"));
		setText((TextView) findViewById(R.id.tvDate), user("birthdate"));
		setText((TextView) findViewById(R.id.tv_height), user("height"));
		setText((TextView) findViewById(R.id.tv_weight), user("weight"));
		setText((TextView) findViewById(R.id.tvPhone), user("cellphone"));
	}

	private String user(String key) {
		// A missing key reads as "", so a field that was never saved shows blank.
		return SharedPreferenceUtil.getSharedPreferences(context, "user", key);
	}

	/** 修改一项资料：type 0 姓名，1 身高，2 体重；name 为现在的值 */
	private void change(int type, String key) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// The current value is passed under "name" for all three types, so the height and weight
		// also travel under that key.
		bundle.putString("name", user(key));
		startIntentBundleForResult(bundle, NameChangeActivity.class, REQUEST_CHANGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlName:
			change(0, "name");
			break;
		case R.id.rl_height:
			change(1, "height");
			break;
		case R.id.rl_weight:
			change(2, "weight");
			break;
		case R.id.rlPassword:
			startIntentClass(ChangePWDActivity.class);
			break;
		case R.id.btnExit:// 退出登录
			// The order of steps matters. The preferences are cleared first. LoginActivity is then
			// only started; a start does not create the activity immediately, so it is not yet in
			// the list when exit closes the activities already open.
			SharedPreferenceUtil.clearSharedPreferences(context, "user");
			startIntentClass(LoginActivity.class);
			MainApplication.getInstance().exit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit triggers a redisplay.
		if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
			showUser();
		}
	}
}

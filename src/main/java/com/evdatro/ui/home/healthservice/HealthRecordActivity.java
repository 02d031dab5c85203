/*
 * Shows the health-record menu and routes each of its six rows to its own screen, first checking
 * that a user id is stored in the "user" preferences; with no id, every row opens LoginActivity
 * instead. Clinic and hospital rows share UploadActivity and are told apart by the "type" and
 * "title" bundle values. The screen makes no server requests, so prepareURL returns null and
 * parseResponseData does nothing.
 */
package com.evdatro.ui.home.healthservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.healthrecord.HealthReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.InvestigationActivity;
import com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivity;
import com.evdatro.ui.home.healthservice.healthrecord.ReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.UploadActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;

import org.json.JSONException;

public class HealthRecordActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord);
		context = this;
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		// The search bar is hidden, leaving only the back button and the title in the header.
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView)findViewById(R.id.tvTitle)).setText(getText(R.string.home_healthrecord_title));
		findViewById(R.id.rlHealthReport).setOnClickListener(this);
		findViewById(R.id.rlBody).setOnClickListener(this);
		findViewById(R.id.rlClinic).setOnClickListener(this);
		findViewById(R.id.rlHospital).setOnClickListener(this);
		findViewById(R.id.rlDaily).setOnClickListener(this);
		findViewById(R.id.rlQuestionnaire).setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Built on every click but filled only by the clinic and hospital branches; the other
		// branches start their screens without it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rlBody:
			// The same login gate repeats in every case; when judgeEmptySharedPreferences reports
			// no id, LoginActivity is started without a bundle, so the chosen row is not passed
			// along.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
				startIntentClass(LoginActivity.class);
			else
				startIntentClass(ReportActivity.class);
			break;
		case R.id.rlHealthReport:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
				startIntentClass(LoginActivity.class);
			else
				startIntentClass(PersonHealthActivity.class);
			break;
		case R.id.rlClinic:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
				startIntentClass(LoginActivity.class);
			else {
				bundle.putString("title",
						getString(R.string.home_healthrecord_clinic));
				// type "0" marks clinic uploads and "1" hospital uploads for UploadActivity, with
				// the matching string resource as its title.
				bundle.putString("type", "0");
				startIntentBundleClass(bundle, UploadActivity.class);
			}
			break;
		case R.id.rlHospital:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
				startIntentClass(LoginActivity.class);
			else {
				bundle.putString("title",
						getString(R.string.home_healthrecord_hospital));
				bundle.putString("type", "1");
				startIntentBundleClass(bundle, UploadActivity.class);
			}
			break;
		case R.id.rlDaily:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
				startIntentClass(LoginActivity.class);
			else
				startIntentClass(HealthReportActivity.class);
			break;
		case R.id.rlQuestionnaire:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
				startIntentClass(LoginActivity.class);
			else
				startIntentClass(InvestigationActivity.class);
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}
}

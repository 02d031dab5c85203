/*
 * Top-level health-services screen. initView registers this activity as the click listener for
 * every tile and tab, and onClick dispatches on the clicked view's id. Most branches start a
 * target activity. Several tiles first call SharedPreferenceUtil.judgeEmptySharedPreferences with
 * "user" and "id" and open LoginActivity instead whenever it returns true. The tvManage and
 * tvArchives tabs navigate nowhere and only swap which of two panels is shown. The back key leaves
 * the screen only when exitApp() returns true.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.ui.home.healthservice.SportFoodActivity;
import com.evdatro.ui.home.healthservice.drugmanage.CommonActivity;
import com.evdatro.ui.home.healthservice.drugmanage.ConsultationListActivity;
import com.evdatro.ui.home.healthservice.drugmanage.FeedbackActivity;
import com.evdatro.ui.home.healthservice.drugmanage.NearActivity;
import com.evdatro.ui.home.healthservice.drugmanage.RemindActivity;
import com.evdatro.ui.home.healthservice.drugmanage.SweepActivity;
import com.evdatro.ui.home.healthservice.healthrecord.HealthReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.InvestigationActivity;
import com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivity;
import com.evdatro.ui.home.healthservice.healthrecord.ReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.UploadActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;

public class ServiceActivity extends BaseWidgetActivity implements View.OnClickListener{
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sercive_layout);
		
		context = this;
		
		initView();
	}

	private void initView() {
		//标题
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		setText(tvTitle, R.string.healthy_services);
		
		// The back arrow is hidden, so leaving this screen goes only through onBackPressed and its
		// exitApp check.
		View ivBack = (View) findViewById(R.id.ivBack);
		gone(ivBack);
		
		//预约管理
		findViewById(R.id.llArticles).setOnClickListener(this);
		// These three header tabs share the same listener as the service tiles and are told apart
		// by id in onClick.
		findViewById(R.id.tvManage).setOnClickListener(this);
		findViewById(R.id.tvSport).setOnClickListener(this);
		findViewById(R.id.tvArchives).setOnClickListener(this);
		//预约咨询
		findViewById(R.id.llConsultation).setOnClickListener(this);
		//查询提醒
		findViewById(R.id.llRemind).setOnClickListener(this);
		//常见病
		findViewById(R.id.llCommon).setOnClickListener(this);
		//附近药店
		findViewById(R.id.llNear).setOnClickListener(this);
		//购药反馈
		findViewById(R.id.llFeedback).setOnClickListener(this);
		//二维码扫描/条码扫描
		findViewById(R.id.llSweep).setOnClickListener(this);
		//体检报告
		findViewById(R.id.rlHealthReport).setOnClickListener(this);
		findViewById(R.id.rlBody).setOnClickListener(this);
		//门诊信息
		findViewById(R.id.rlClinic).setOnClickListener(this);
		//住院信息
		findViewById(R.id.rlHospital).setOnClickListener(this);
		//每日报告
		findViewById(R.id.rlDaily).setOnClickListener(this);
		//电子问卷
		findViewById(R.id.rlQuestionnaire).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle is made on every click, but only the clinic and hospital branches fill it
		// in and pass it on.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Check on this tile and the other gated tiles: if the "user"/"id" check returns true, the
		// user goes to LoginActivity and the requested screen is not opened.
		case R.id.rlBody:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			}else{
				startIntentClass(ReportActivity.class);
			}
			break;
		// tvManage shows view1 and yyjl and hides view2 and grda. tvArchives below does exactly
		// the reverse, so only one of the two pairs is visible after either tab is tapped.
		case R.id.tvManage:
			findViewById(R.id.view1).setVisibility(View.VISIBLE);
			findViewById(R.id.view2).setVisibility(View.GONE);
			findViewById(R.id.yyjl).setVisibility(View.VISIBLE);
			findViewById(R.id.grda).setVisibility(View.GONE);
			break;
		case R.id.tvSport:
			startIntentClass(SportFoodActivity.class);
			break;
		case R.id.tvArchives:
			findViewById(R.id.view1).setVisibility(View.GONE);
			findViewById(R.id.view2).setVisibility(View.VISIBLE);
			findViewById(R.id.yyjl).setVisibility(View.GONE);
			findViewById(R.id.grda).setVisibility(View.VISIBLE);
			break;
		case R.id.llRemind:
			//药品提醒
			startIntentClass(RemindActivity.class);
			break;
		case R.id.llConsultation:
			//我的咨询
			startIntentClass(ConsultationListActivity.class);
			break;
		case R.id.llCommon:
			//常见药品
			startIntentClass(CommonActivity.class);
			break;
		case R.id.llNear:
			//附近药店
			startIntentClass(NearActivity.class);
			break;
		case R.id.llFeedback:
			//购药反馈
			startIntentActionClass("drugManage", FeedbackActivity.class);
			break;
		case R.id.llSweep:
			//二维码扫描/条码扫描
			startIntentClass(SweepActivity.class);
			break;
		case R.id.rlHealthReport:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			} else{
				startIntentClass(PersonHealthActivity.class);
			}
			break;
		case R.id.rlClinic:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			}else{
				//门诊信息
				bundle.putString("title", getString(R.string.home_healthrecord_clinic));
				// UploadActivity is reached from two tiles. This one sends type "0" with the
				// clinic title, and the hospital tile sends "1" with the hospital title.
				bundle.putString("type", "0");
				startIntentBundleClass(bundle, UploadActivity.class);
			}
			break;
		case R.id.rlHospital:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			}else{
				//住院信息
				bundle.putString("title", getString(R.string.home_healthrecord_hospital));
				bundle.putString("type", "1");
				startIntentBundleClass(bundle, UploadActivity.class);
			}
			break;
		case R.id.rlDaily:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			}else{
				//每日报告
				startIntentClass(HealthReportActivity.class);
			}
			break;
		case R.id.rlQuestionnaire:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			}else{
				//电子问卷
				startIntentClass(InvestigationActivity.class);
			}
			break;
		}
	}
	
	/**
	 * The override only delegates to the superclass and adds no handling of its own.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//连按2次退出
	@Override
	public void onBackPressed() {
		if (exitApp()) {
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden before super.onBackPressed so that it is not left on
			// screen as the activity finishes.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			super.onBackPressed();
		}
	}
}

/*
 * Hub screen for medication management. It shows how many medication reminders the local database
 * holds, and each of six entries opens its own screen. Only the feedback entry also passes
 * "drugManage" along with its target class.
 */
package com.evdatro.ui.home.healthservice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.db.DataBase;
import com.evdatro.ui.home.healthservice.drugmanage.CommonActivity;
import com.evdatro.ui.home.healthservice.drugmanage.ConsultationListActivity;
import com.evdatro.ui.home.healthservice.drugmanage.FeedbackActivity;
import com.evdatro.ui.home.healthservice.drugmanage.NearActivity;
import com.evdatro.ui.home.healthservice.drugmanage.RemindActivity;
import com.evdatro.ui.home.healthservice.drugmanage.SweepActivity;

/**
 * 功能效果：用药管理页面
 * 类说明：DrugManageActivity对用药管理页面进行相关处理
 */
public class DrugManageActivity extends BaseWidgetActivity implements View.OnClickListener {
	private Context context;
	private DataBase db;
	private TextView remindList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage);
		context = this;
		// db must exist before initView runs, because initView reads the reminder count from it.
		db = new DataBase(context);
		DataBase.getDbHelper(context);
		initView();
		initData();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		backActivity( findViewById(R.id.llBack));
		setText(((TextView) findViewById(R.id.tvTitle)), R.string.home_healthservice_drugmanage_title);
		gone( findViewById(R.id.rlSearch));
		setTranslucentStatus();// 设置透明通知栏
		findViewById(R.id.llConsultation).setOnClickListener(this);
		findViewById(R.id.llRemind).setOnClickListener(this);
		findViewById(R.id.llCommon).setOnClickListener(this);
		findViewById(R.id.llNear).setOnClickListener(this);
		findViewById(R.id.llFeedback).setOnClickListener(this);
		findViewById(R.id.llSweep).setOnClickListener(this);
		remindList = (TextView)findViewById(R.id.remind_list);
		// The count is read only during creation, so reminders added elsewhere appear only when
		// this screen is created again. With three stored records the text reads 您有3个用药提醒.
		remindList.setText("您有"+db.findAllMedicion().size()+"个用药提醒");
	}
	
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
	}
	@Override
	public void onClick(View v) {
		// Each entry id maps to one screen; any other id does nothing.
		switch (v.getId()) {
		case R.id.llRemind:
			startIntentClass(RemindActivity.class);
			break;
		case R.id.llConsultation:
			startIntentClass(ConsultationListActivity.class);
			break;
		case R.id.llCommon:
			startIntentClass(CommonActivity.class);
			break;
		case R.id.llFeedback:
			startIntentActionClass("drugManage",FeedbackActivity.class);
			break;
		case R.id.llSweep:
			startIntentClass(SweepActivity.class);
			break;
		case R.id.llNear:
			startIntentClass(NearActivity.class);
			break;
		default:
			break;
		}
	}
	


}

/*
 * A menu screen with three rows for unused, used and expired coupons. Each row opens its own list
 * activity, and this screen holds no data and makes no requests of its own.
 */
package com.evdatro.ui.person.mysecurities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;

/**
 * 我的优惠券：未使用、已使用、已过期三项，各打开自己的列表页（UnuseActivity、UsedActivity、
 * OverdueActivity），列表页自己请求优惠券并按状态、到期时间筛选。
 */
public class MySecuritiesActivity extends BaseWidgetActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_mysecurities);
		initView();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.person_mysecurities_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		findViewById(R.id.rlUnuse).setOnClickListener(this);
		findViewById(R.id.rlUsed).setOnClickListener(this);
		findViewById(R.id.rlOverdue).setOnClickListener(this);
	}

	/**
	 * Each row id maps to one list activity; clicks on any other id are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlUnuse:
			startIntentClass(UnuseActivity.class);
			break;
		case R.id.rlUsed:
			startIntentClass(UsedActivity.class);
			break;
		case R.id.rlOverdue:
			startIntentClass(OverdueActivity.class);
			break;
		default:
			break;
		}
	}
}

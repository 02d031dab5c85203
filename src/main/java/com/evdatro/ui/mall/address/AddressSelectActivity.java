/*
 * Lets the user pick a province, city and district with an embedded SelectRegionView and returns
 * the three names to the caller. initView fills three labels from the incoming extras. The confirm
 * handler reads those labels back and sets RESULT_OK only when all three hold text; otherwise it
 * shows a toast and the screen stays open.
 */
package com.evdatro.ui.mall.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.SelectRegionView;

import org.json.JSONException;

/**
 * 选择省市区：显示 SelectRegionView，带入 "provice"、"city"、"district"，
 * 确定后以 "Provice"、"City"、"District" 返回所选的三级。
 */
public class AddressSelectActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private TextView tvProvince, tvCity, tvDistrict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_address_select);
		context = this;
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.mall_address_select_title);
		gone(findViewById(R.id.rlSearch));
		((LinearLayout) findViewById(R.id.ll_content)).addView(new SelectRegionView(context));
		findViewById(R.id.btnSure).setOnClickListener(this);
		tvProvince = (TextView) findViewById(R.id.tvProvince);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvDistrict = (TextView) findViewById(R.id.tvDistrict);
		// 已选过的地区先显示出来
		tvProvince.setText(getIntent().getStringExtra("provice"));
		tvCity.setText(getIntent().getStringExtra("city"));
		tvDistrict.setText(getIntent().getStringExtra("district"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			// All three levels must have text, so a caller that passes no extras cannot confirm
			// until each label has been filled.
			if (getTextView(tvProvince).equals("") || getTextView(tvCity).equals("")
					|| getTextView(tvDistrict).equals("")) {
				ToastSingle.showToast(context, "请选择省、市、区");
			} else {
				Intent intent = new Intent();
				// The result keys are "Provice", "City" and "District", capitalised unlike the
				// incoming lowercase keys, so the caller must read these exact names.
				intent.putExtra("Provice", getTextView(tvProvince));
				intent.putExtra("City", getTextView(tvCity));
				intent.putExtra("District", getTextView(tvDistrict));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	/** 本页不访问网络 */
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
	}
}

/*
 * Lets the user scan a code for the pharmaceutical field. Tapping that text starts the zxing
 * CaptureActivity with request code 1. When the scan returns RESULT_OK, its "result" string extra
 * replaces the text. No network request is made: prepareURL returns null and parseResponseData is
 * empty.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.zxing.android.CaptureActivity;

import org.json.JSONException;

public class SweepActivity extends TemplateActivity implements View.OnClickListener {

	private Context context;
	/**
	 * Serves both as the scan trigger and as the place where the scanned text is shown.
	 */
	private TextView tvPharmaceutical ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_sweep);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		backActivity((View) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_healthservice_drugmanage_sweep_title);
		gone((View) findViewById(R.id.rlSearch));
		setTranslucentStatus();
		
		tvPharmaceutical = (TextView) findViewById(R.id.tvPharmaceutical);
		
		tvPharmaceutical.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvPharmaceutical:
			// Request code 1 must match the check in onActivityResult, or the scanned text would
			// be ignored.
			startIntentForResult(CaptureActivity.class, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter messageParameter)
			throws JSONException {
		
	}

	@Override
	protected String prepareURL(MessageParameter messageParameter)
			throws Exception {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or any other request code leaves the current text unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			tvPharmaceutical.setText(data.getStringExtra("result"));
		}
	}
}

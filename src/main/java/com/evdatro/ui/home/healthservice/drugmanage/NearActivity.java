/*
 * Sets up a screen with a back button, a title and a hidden search bar, and nothing else. No view
 * has a click handler, initData is empty and no request is ever started from this class.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;

import org.json.JSONException;

public class NearActivity extends TemplateActivity implements View.OnClickListener {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_near);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		backActivity((View) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_healthservice_drugmanage_near_title);
		gone((View) findViewById(R.id.rlSearch));
		setTranslucentStatus();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		// No path is built for any activityType, matching the empty parseResponseData.
		return null;
	}

}

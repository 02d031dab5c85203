/*
 * Shows the date of one checkup report and leads to its two detail screens. The report id from the
 * intent is kept in a field. On each click it goes into a new bundle under "id", so
 * ReportInformationActivity or SummaryActivity can look the report up. prepareURL returns null,
 * and parseResponseData has an empty body.
 */
package com.evdatro.ui.home.healthservice.healthrecord.report;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.healthrecord.report.recorddetail.ReportInformationActivity;
import com.evdatro.ui.home.healthservice.healthrecord.report.recorddetail.SummaryActivity;

import org.json.JSONException;

/**
 * 功能描述：一份体检报告（extra "id"）的详情：体检日期（extra "data"），
 * 由此查看各项检查结果（ReportInformationActivity）和医生的分析（SummaryActivity）。
 */
public class RecordDetailActivity extends TemplateActivity implements View.OnClickListener {

	/**报告id*/
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_report_recorddetaiil);
		// Read once here; both detail screens get this same value.
		id = getIntent().getStringExtra("id");
		initView();
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setText((TextView) findViewById(R.id.tvTitle), R.string.home_healthrecord_report_title);
		// The date text is shown just as the caller passed it under "data".
		setText((TextView) findViewById(R.id.txDate), getIntent().getStringExtra("data"));
		findViewById(R.id.rlReport).setOnClickListener(this);
		findViewById(R.id.rlAnalysis).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A bundle is made for every click, but only the two rows below open a screen; other views
		// fall through to default.
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		switch (v.getId()) {
		case R.id.rlReport:
			startIntentBundleClass(bundle, ReportInformationActivity.class);
			break;
		case R.id.rlAnalysis:
			startIntentBundleClass(bundle, SummaryActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 本页不发请求
	 */
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Returns null for any request type.
		return null;
	}
}

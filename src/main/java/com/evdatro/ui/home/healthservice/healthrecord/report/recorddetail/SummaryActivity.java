/*
 * Shows a doctor's summary for one health report. onCreate reads the report id from the intent
 * extra "id", binds three text views, then sends one request tagged activityType 0 with a
 * SummaryParser. prepareURL builds that request from the stored user id and the report id.
 * parseResponseData copies the parsed Summary's content, doctor and time into the views.
 * parseErrorData shows a toast asking the user to wait patiently for the doctor's analysis.
 */
package com.evdatro.ui.home.healthservice.healthrecord.report.recorddetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.Summary;
import com.evdatro.impl.SummaryParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import org.json.JSONException;

public class SummaryActivity extends TemplateActivity implements View.OnClickListener{

	private String id;
	private TextView txContent;
	private TextView txDoctor;
	private TextView txTime;
	private Context context;
	private MessageParameter mp;
	private Summary summary;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_report_recorddetaiil_summary);
		context=this;
		// Read before initData so that prepareURL can add it to the query.
		id=getIntent().getStringExtra("id");
		initView();
		// initView must come first, because parseResponseData writes into the text views it looks
		// up.
		initData();
	}

	private void initView() {
		txContent=(TextView)findViewById(R.id.txContent);
		txDoctor=(TextView)findViewById(R.id.txDoctor);
		txTime=(TextView)findViewById(R.id.txTime);
		
	}
	private void initData() {
		mp=new MessageParameter();
		mp.activityType=0;
		processThread(mp, new SummaryParser());
		
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			summary=(Summary) mp.messageInfo;
			txContent.setText(summary.getContent());
			txDoctor.setText(summary.getDoctor());
			txTime.setText(summary.getTime());

		}
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if(mp.activityType==0){
			ToastSingle.showToast(context, "医生还未给出分析 请耐心等待");
		}
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if(mp.activityType==0){
			// The user id is the "id" value that LoginActivity stores in the "user" preferences.
			return "findTjBganser.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+"&id="+id;
		}
		return null;
	}

}

/*
 * Shows the full record for one disease: the id passed in the Intent is sent to the server, and
 * the parsed reply fills twelve text fields. onCreate must bind the views in initView before
 * initData starts the request, because parseResponseData writes straight into those fields.
 * initData, prepareURL and parseResponseData are tied together by activityType 0, which selects
 * both the URL to request and the way the parsed result is read.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.DeiseaseDetial;
import com.evdatro.impl.DeiseaseDetialParser;
import com.evdatro.messages.MessageParameter;

import org.json.JSONException;

public class DeiseaseDetialActivity extends TemplateActivity{
	/**
	 * Each TextView shows one field of the parsed record; all of them stay null until initView
	 * runs.
	 */
	private TextView tvName,tvDetail,tvPharmacy,tvDept,tvCause,tvPosition,tvSymptom,tvInspect,tvPrevent,tvTreat,tvDistinguish,tvNeopathy;
	private Context context;
	private MessageParameter mp;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_deiseasedetail);
		context = this;
		// The id is read once here and used later by prepareURL to build the request path.
		id = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.search_deiseasedetail_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		tvName = (TextView) findViewById(R.id.tvName);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		tvPharmacy = (TextView) findViewById(R.id.tvPharmacy);
		tvDept = (TextView) findViewById(R.id.tvDept);
		tvCause = (TextView) findViewById(R.id.tvCause);
		tvPosition = (TextView) findViewById(R.id.tvPosition);
		tvSymptom = (TextView) findViewById(R.id.tvSymptom);
		tvInspect = (TextView) findViewById(R.id.tvInspect);
		tvPrevent = (TextView) findViewById(R.id.tvPrevent);
		tvTreat = (TextView) findViewById(R.id.tvTreat);
		tvDistinguish = (TextView) findViewById(R.id.tvDistinguish);
		tvNeopathy = (TextView) findViewById(R.id.tvNeopathy);
	}
	
	
	private void initData() {
		
		mp = new MessageParameter();
		mp.activityType = 0;
		// DeiseaseDetialParser produces the DeiseaseDetial object that parseResponseData later
		// casts out of messageInfo.
		processThread(mp, new DeiseaseDetialParser());
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			// The cast holds only while the parser passed in initData is the one that filled
			// messageInfo.
			DeiseaseDetial deiseaseDetial = (DeiseaseDetial)mp.messageInfo;
			
			tvName.setText(deiseaseDetial.getName());
			tvDetail.setText(deiseaseDetial.getDetail());
			tvPharmacy.setText(deiseaseDetial.getPharmacy());
			tvDept.setText(deiseaseDetial.getDept());
			tvCause.setText(deiseaseDetial.getCause());
			tvPosition.setText(deiseaseDetial.getPosition());
			tvSymptom.setText(deiseaseDetial.getSymptom());
			tvInspect.setText(deiseaseDetial.getInspect());
			tvPrevent.setText(deiseaseDetial.getPrevent());
			tvTreat.setText(deiseaseDetial.getTreat());
			tvDistinguish.setText(deiseaseDetial.getDistinguish());
			tvNeopathy.setText(deiseaseDetial.getNeopathy());
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if(mp.activityType==0){
			// The path is relative and id is appended without encoding, so an id of 42 yields
			// AppSearchHomeDeiseaseDetial.do?diseaseId=42.
			return "AppSearchHomeDeiseaseDetial.do?diseaseId="+id;
		}
		return null;
	}
}

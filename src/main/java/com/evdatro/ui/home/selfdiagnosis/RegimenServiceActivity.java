/*
 * Lists health services and masseurs in one ListView and switches between them with tab buttons.
 * onCreate sets up the views, then sends three requests tagged by activityType: 3 for the top
 * section, parsed by a BooleanParser, 1 for health services and 2 for masseurs. parseResponseData
 * appends each result to its backing list and refreshes that list's adapter. Each list has its own
 * adapter, so switching tabs shows rows that were already loaded. The tabs appear twice, once in
 * the layout and once in the list header, and both copies are recolored together.
 */
package com.evdatro.ui.home.selfdiagnosis;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.HealthserviceAdapter;
import com.evdatro.adapter.MassageAdapter;
import com.evdatro.entity.Healthservice;
import com.evdatro.entity.MassageList;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.HealthserviceParser;
import com.evdatro.impl.MassageListParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.chinesemedicine.MassageDetailActivity;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RegimenServiceActivity extends TemplateActivity implements
		View.OnClickListener {
	private ListView lvChineseMedicine;
	private MessageParameter mp;
	/**
	 * view and view2 underline the massage tab and viewline and viewline2 the project tab; the
	 * ones ending in 2 belong to the list header.
	 */
	private View view,view2;
	private View viewline,viewline2;
	private Context context;
	private List<Healthservice> HealthserviceList = new ArrayList<Healthservice>();
	private List<MassageList> MassageList = new ArrayList<MassageList>();
	/**
	 * page and rows go into the query of requests 1 and 2; nothing in this class changes them, so
	 * each request asks for page 0 with 10 rows.
	 */
	private int page = 0;
	private int rows = 10;
	private HealthserviceAdapter healthserviceAdapter;
	private MassageAdapter massageAdapter;
	/**
	 * Only the value "Massage" affects behavior: the item click handler opens a detail screen only
	 * while it is set.
	 */
	private String type = "Project";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_service_layout);
		context = this;
		initView();
		initData();
		initHealthservice();
		initMassage();

	}

	private void initView() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_regimen_service);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		findViewById(R.id.llProject).setOnClickListener(this);
		findViewById(R.id.llMassage).setOnClickListener(this);
		view = findViewById(R.id.view);
		viewline = findViewById(R.id.view_line);
		lvChineseMedicine = (ListView) findViewById(R.id.lvChineseMedicine);
		// The header is added before setAdapter, which older Android versions require, and it
		// moves every data row down by one position.
		lvChineseMedicine.addHeaderView(View.inflate(this,
				R.layout.listview_health_service_layout, null));
		healthserviceAdapter= new HealthserviceAdapter(context,
				HealthserviceList);
		massageAdapter= new MassageAdapter(context,
				MassageList);
		lvChineseMedicine.setAdapter(healthserviceAdapter);
		// These are the header's copies of the tab buttons, so they are looked up inside the
		// inflated header.
		lvChineseMedicine.findViewById(R.id.llProject2).setOnClickListener(this);
		lvChineseMedicine.findViewById(R.id.llMassage2).setOnClickListener(this);
		view2 = lvChineseMedicine.findViewById(R.id.view2);
		viewline2 = lvChineseMedicine.findViewById(R.id.view_line2);
		lvChineseMedicine.setOnItemClickListener(new ChineseMedicineItemClick());
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new BooleanParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llProject:
		case R.id.llProject2:
			viewline.setBackgroundColor(Color.parseColor("#ae5da0"));
			viewline2.setBackgroundColor(Color.parseColor("#ae5da0"));
			view.setBackgroundColor(Color.parseColor("#e0e0e0"));
			view2.setBackgroundColor(Color.parseColor("#e0e0e0"));
			// A fresh adapter over the same list is built on each tab switch, so rows fetched
			// earlier appear at once.
			healthserviceAdapter= new HealthserviceAdapter(context,
					HealthserviceList);
			lvChineseMedicine.setAdapter(healthserviceAdapter);
			type = "service";
			break;
		case R.id.llMassage:
		case R.id.llMassage2:
			viewline.setBackgroundColor(Color.parseColor("#e0e0e0"));
			viewline2.setBackgroundColor(Color.parseColor("#e0e0e0"));
			view.setBackgroundColor(Color.parseColor("#06c7d0"));
			view2.setBackgroundColor(Color.parseColor("#06c7d0"));
			massageAdapter= new MassageAdapter(context,
					MassageList);
			lvChineseMedicine.setAdapter(massageAdapter);
			type = "Massage";
			break;
		}
	}

	private void initHealthservice() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new HealthserviceParser());
	}
	private void initMassage() {
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new MassageListParser());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 1) {
			// Results are appended rather than replaced, so a repeated response would duplicate
			// rows.
			HealthserviceList.addAll((List<Healthservice>) mp.messageInfo);
			healthserviceAdapter.notifyDataSetChanged();
		}else if (mp.activityType == 2) {
			
			MassageList.addAll((List<MassageList>) mp.messageInfo);
			massageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// The toast text is whatever the error message object holds, cast to String.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 1) {
			// With page 0 and rows 10 this becomes AppListHealthservice.do?page=0&rows=10.
			return "AppListHealthservice.do" + "?page=" + page + "&rows="
					+ rows;
		} else if (mp.activityType == 2) {
			return "AppMasseurList.do" + "?page=" + page + "&rows="
					+ rows;
		}else if (mp.activityType == 3) {
			//保健服务顶部
			return "AppChinaMedicalTop.do";
		}
		return null;
	}

	class ChineseMedicineItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Bundle bundle = new Bundle();
			// position 0 is the list header
			if (type.equals("Massage") && arg2 >= 1 && arg2 - 1 < MassageList.size()) {
				bundle.putString("id", MassageList.get(arg2 - 1).getMedicalId());
				startIntentBundleClass(bundle,
						MassageDetailActivity.class);
			} 
		}
	}
}

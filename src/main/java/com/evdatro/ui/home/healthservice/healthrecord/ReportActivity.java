/*
 * Shows the signed-in user's lab report list in a grid, fetched from findTjBglist.do with the user
 * id kept in shared preferences. onCreate builds the views and then calls initData, which tags a
 * request with activityType 0 and hands it to processThread together with a HealthReportParser;
 * prepareURL and parseResponseData both branch on that same tag. The parsed list replaces the list
 * field and gets a new adapter, and item clicks read from that field. The upload text opens
 * NewReportActivity for a result, and an OK result reloads the list.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.HealthReportAdapter;
import com.evdatro.entity.HealthReport;
import com.evdatro.impl.HealthReportParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.healthrecord.report.NewReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.report.RecordDetailActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述：检验单列表界面
 */
public class ReportActivity extends TemplateActivity implements View.OnClickListener {
	
	/**上下文*/
	private Context context;
	/**数据源*/
	private List<HealthReport> list = new ArrayList<HealthReport>();
	/**检验单列表*/
	private GridView gvReport;
	/**适配器*/
	private HealthReportAdapter adapter;
	/**请求参数*/
	private MessageParameter mp;
	
	/**分页*/
	private int page = 0;
	/**
	 * page and rows go straight into the query string and are not changed anywhere here, so each
	 * request asks for page 0 with up to 100 rows.
	 */
	private int rows = 100;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_report);
		context = this;
		initView();
		initData();
	}
	
	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),R.string.home_healthrecord_report_title);
		
		// The title bar's status text is reused as the upload entry; its click is handled in
		// onClick.
		setText((TextView)findViewById(R.id.tvStatu),"上传");
		findViewById(R.id.tvStatu).setOnClickListener(this);
		
		gvReport = (GridView) findViewById(R.id.gvReport);
		gvReport.setOnItemClickListener(new mReportItemClick());
	}

	/**
	 * 功能描述：初始化数据
	 */
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp,new HealthReportParser());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvStatu:
				// Request code 0 is the value onActivityResult checks before reloading.
				startIntentForResult(NewReportActivity.class, 0);
				break;
				
			default:
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			// The parser's result becomes the new data source, and a fresh adapter is built over
			// that same list object rather than the old adapter being updated.
			list = (List<HealthReport>) mp.messageInfo;
			adapter = new HealthReportAdapter(context,list);
			gvReport.setAdapter(adapter);
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// After the base handling, the server message carried in messageInfo is shown as a toast.
		ToastSingle.showToast(context,(String)mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// An empty response is reported to the user as a weak-network message.
		ToastSingle.showToast(context,"当前网络较弱，请稍后再试...");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==0){
			// The user id is read from the "user" preferences under key "id" and appended without
			// encoding.
			url = "findTjBglist.do?" + 
				  "userId="+SharedPreferenceUtil.getSharedPreferences(context,"user","id")+"&"+
				  "page="+page+"&"+
				  "rows="+rows;
		}
		return url;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK return for request code 0, the upload screen, triggers a fresh fetch.
		if(requestCode==0 && resultCode==RESULT_OK){
			initData();
		}
	}
	
	/**
	 * 功能描述：条目单击事件
	 */
	private class mReportItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// position indexes list, the same list the current adapter was built on; the detail
			// screen gets the report id as "id" and the first ten characters of its time as
			// "data".
			bundle.putString("id", list.get(position).getId());
			bundle.putString("data", list.get(position).getTime().substring(0, 10));
			startIntentBundleClass(bundle, RecordDetailActivity.class);
		}
		
	}

}

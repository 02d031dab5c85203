/*
 * Lists the user's uploaded medical records of one type, fetched from tbMedicalbllist.do. The
 * screen title and the record type arrive as the intent extras "title" and "type", and both are
 * forwarded to UploadRecordActivity, which opens blank from the upload row or with a chosen Record
 * from the list. initData tags the request activityType 0 for processThread with a RecordParser,
 * and prepareURL and parseResponseData branch on that tag. An OK result from the opened screen
 * reloads the list.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.RecordAdapter;
import com.evdatro.entity.Record;
import com.evdatro.impl.RecordParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.healthrecord.upload.UploadRecordActivity;
import com.evdatro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述：上传    历史的记录列表
 */
public class UploadActivity extends TemplateActivity implements View.OnClickListener{
	
	/**上下文*/
	private Context context;
	/**数据源*/
	private List<Record> list = new ArrayList<Record>();
	/**列表*/
	private ListView lvUpload;
	/**适配器*/
	private RecordAdapter adapter;
	/**请求参数*/
	private MessageParameter mp;
	/**标题*/
	private String title;
	/**类型*/
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_upload);
		context = this;
		// title and type must be read before initView and initData, which use them for the header
		// and the query.
		title = this.getIntent().getStringExtra("title");
		type = this.getIntent().getStringExtra("type");
		initView();
		initData();
	}
	
	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		// The search bar in the shared header is hidden on this screen.
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		findViewById(R.id.rlUpload).setOnClickListener(this);
		
		lvUpload = (ListView) findViewById(R.id.lvUpload);
		lvUpload.setOnItemClickListener(new UploadOnItemClick());
	}
	
	/**
	 * 功能描述：初始化数据
	 */
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp,new RecordParser());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rlUpload:
				Bundle bundle = new Bundle();
				bundle.putString("title",title);
				bundle.putString("type",type);
				startIntentBundleForResult(bundle,UploadRecordActivity.class,0);
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			// The parsed list replaces the field, so item clicks index the same records the new
			// adapter shows.
			list = (List<Record>) mp.messageInfo;
			adapter = new RecordAdapter(context,list);
			lvUpload.setAdapter(adapter);
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==0){
			// type comes straight from the intent extra; paging is fixed at page 0 with 100 rows.
			url = "tbMedicalbllist.do?" + 
				  "userId="+SharedPreferenceUtil.getSharedPreferences(context,"user","id")+"&"+
				  "type="+type+"&"+
				  "page=0&"+
				  "rows=100";
		}
		return url;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so an OK result reloads whether it came from the upload
		// row or a list item; both open the editor with request code 0.
		if(resultCode==RESULT_OK){
			initData();
		}
	}
	
	/**
	 * 功能描述：条目单击事件处理
	 */
	class UploadOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			Record record = new Record();
			// The Record created just above is replaced by the list element, which is passed as a
			// Serializable under "record" together with the same title and type.
			record = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("title",title);
			bundle.putString("type",type);
			bundle.putSerializable("record",record);
			startIntentBundleForResult(bundle,UploadRecordActivity.class,0);
		}
	}

}

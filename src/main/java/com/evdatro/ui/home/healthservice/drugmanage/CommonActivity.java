/*
 * Shows a paged list of news items from MedicalNewsPage.do, with pull-to-refresh and load-more.
 * The page counter is shared by the list callbacks, prepareURL and the failure handlers: refresh
 * clears the list and resets the counter to 0, load-more raises it by one, and a failed or empty
 * reply steps it back so the next load-more asks for the same page again. Each reply's items are
 * appended to CommonList, which the adapter displays, and tapping a row opens CommonDetailActivity
 * with that item's id.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.CommonAdapter;
import com.evdatro.entity.Common;
import com.evdatro.impl.CommonParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 知识库列表
 */
public class CommonActivity extends TemplateActivity implements View.OnClickListener {
	private MessageParameter mp ;
	private Context context;
	
	private CommonAdapter adapter;
	
	private AbPullListView lvCommon;
	
	/**
	 * The adapter holds this same list object, so it is only cleared and appended to, never
	 * replaced.
	 */
	private List<Common> CommonList = new ArrayList<Common>();
	
	/**
	 * Read by prepareURL when the request is built; starts at 0 and moves only in the refresh,
	 * load-more and failure paths.
	 */
	private int page = 0;
	/**
	 * Fixed page size sent with every request.
	 */
	private int rows = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_common);
		
		context = this;
		
		initView();
		initData();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.home_healthservice_drugmanage_common_title);

		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		
		findViewById(R.id.rlSearch).setOnClickListener(this);
		
		lvCommon = (AbPullListView)findViewById(R.id.lvCommon);
		adapter = new CommonAdapter(context, CommonList);
		lvCommon.setAdapter(adapter);
		lvCommon.setPullRefreshEnable(true);
		lvCommon.setPullLoadEnable(true);
		lvCommon.setAbOnListViewListener(new AbOnListViewListener(){
			@Override
			public void onRefresh() {
				// Cleared before the request so page 0 is not appended after the old rows.
				CommonList.clear();
				adapter.notifyDataSetChanged();
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new CommonParser(),false);
			}
			
			@Override
			public void onLoadMore() {
				// Raised before the request because prepareURL reads the field: after page 0 has
				// loaded, the next load-more asks for page=1.
				page = page + 1;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new CommonParser(),false);
			}
	
		});
		
		lvCommon.setOnItemClickListener(new CommonItemClick());
	}

	class CommonItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			Bundle bundle = new Bundle();
			// 列表带有下拉头部，位置需减一
			bundle.putString("id", CommonList.get(position - 1).getId());
			startIntentBundleClass(bundle, CommonDetailActivity.class);
		}
	}
	
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		// The first load uses the two-argument processThread, unlike the pull callbacks.
		processThread(mp, new CommonParser());
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType == 0){
			// Appends rather than replaces; a refresh depends on the clear done in onRefresh.
			CommonList.addAll((List<Common>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvCommon.stopRefresh();
			lvCommon.stopLoadMore();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
		// Rolls back the load-more step: if page went from 2 to 3 and that request failed, it
		// returns to 2 so the next load-more retries 3; the guard keeps it from going below 0.
		if (page > 0) {
			page = page - 1;
		}
		lvCommon.stopRefresh();
		lvCommon.stopLoadMore();
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
		if (page > 0) {
			page = page - 1;
		}
		// Both indicators are stopped on every outcome so the list does not stay in its loading
		// state.
		lvCommon.stopRefresh();
		lvCommon.stopLoadMore();
	}	
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType == 0){
			url = 	"MedicalNewsPage.do" +
			"?page=" + page +
			"&rows=" + rows;
		}
		return url;
	}
}

/*
 * Lists doctors matching a keyword, ten per page, in a pull-to-refresh list, and opens a profile
 * screen for a tapped row. The keyword comes from the Intent; initAll sends the first request, and
 * later pull and load-more gestures send more. page is shared state: the listeners change it and
 * prepareURL reads it when a request is built, so it must be set before processThread is called.
 * Parsed rows are appended to SearchResultsList, the same list the adapter was given.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.SearchDoctorAdapter;
import com.evdatro.entity.SearchDoctorItemResults;
import com.evdatro.impl.SearchDoctorResultsParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchDoctorActivity extends TemplateActivity implements View.OnClickListener{
	private Context context;
	private AbPullListView lvSearch;
	private SearchDoctorAdapter doctorAdapter;
	private MessageParameter mp;
	/**
	 * Zero-based page index sent to the server; rows is the page size.
	 */
	private int page = 0;
	private int rows = 10;
	private String keyword = "";
	private List<SearchDoctorItemResults> SearchResultsList = new ArrayList<SearchDoctorItemResults>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_sarch_layout);
		context = this;
		
		keyword = getIntent().getStringExtra("keyword");
		initView();
		initAll();
	}
	
	private void initView() {
		backActivity((TextView)findViewById(R.id.tvCancel));
		setTranslucentStatus();
		setText((TextView)findViewById(R.id.tvSearch),keyword);
		lvSearch = (AbPullListView) findViewById(R.id.lvSearch);
		doctorAdapter = new SearchDoctorAdapter(context, SearchResultsList);
		lvSearch.setAdapter(doctorAdapter);
		lvSearch.setPullRefreshEnable(true);
		lvSearch.setPullLoadEnable(true);
		lvSearch.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				SearchResultsList.clear();
				doctorAdapter.notifyDataSetChanged();
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new SearchDoctorResultsParser(),false);
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				page += 1;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new SearchDoctorResultsParser(),false);
			}});
		lvSearch.setOnItemClickListener(new SearchItemClick());
	}

	private void initAll() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new SearchDoctorResultsParser());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		
		if(mp.activityType==0){
			// A null messageInfo adds nothing, but the adapter is still notified and both pull
			// indicators are stopped, so the list does not stay in its loading state.
			if (mp.messageInfo != null) {
				SearchResultsList.addAll((List<SearchDoctorItemResults>)mp.messageInfo);
			}
			doctorAdapter.notifyDataSetChanged();
			lvSearch.stopRefresh();
			lvSearch.stopLoadMore();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if(mp.activityType==0){
			// Example: page 2, rows 10 and keyword a b give
			// AppSearchYiSheng.do?page=2&rows=10&keyword=a+b, since URLEncoder encodes a space as
			// a plus sign.
			StringBuffer url = new StringBuffer();
			url.append("AppSearchYiSheng.do?page=");
			url.append(page); 
			url.append("&rows=");
			url.append(rows); 
			url.append("&keyword=");
			url.append(URLEncoder.encode(keyword,"UTF-8")); 
			return url.toString();
		}
		return null;
	}
	
	class SearchItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// Positions are one ahead of list indexes here, so position 1 reads element 0; the
			// eight values go under the keys DoctorDetailActivity reads.
			Bundle bundle = new Bundle();
			bundle.putString("name", SearchResultsList.get(arg2-1).getTbtName());
			bundle.putString("title", SearchResultsList.get(arg2-1).getTbtTitle());
			bundle.putString("hospitalname", SearchResultsList.get(arg2-1).getTbtHospitalname());
			bundle.putString("dept", SearchResultsList.get(arg2-1).getTbtDept());
			bundle.putString("sex", SearchResultsList.get(arg2-1).getTbtSex());
			bundle.putString("mobile", SearchResultsList.get(arg2-1).getTbtMobile());
			bundle.putString("detail", SearchResultsList.get(arg2-1).getTbtDetail());
			bundle.putString("photo", SearchResultsList.get(arg2-1).getTbtPhoto());
			startIntentBundleClass(bundle, DoctorDetailActivity.class);
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
}

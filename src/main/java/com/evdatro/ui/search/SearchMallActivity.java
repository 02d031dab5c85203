/*
 * Lists products matching a keyword, ten per page, in a pull-to-refresh list, and opens the
 * product detail screen for a tapped row. It follows the same request cycle as the doctor search,
 * with page shared between the gesture listeners and prepareURL, but a refresh clears the old rows
 * only when the reply arrives. Each request is tagged with activityType 0, so prepareURL and
 * parseResponseData both handle it.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.SearchShopAdapter;
import com.evdatro.entity.SearchSpItemResults;
import com.evdatro.impl.SearchResultsParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchMallActivity extends TemplateActivity implements View.OnClickListener{
	private Context context;
	private AbPullListView lvSearch;
	private SearchShopAdapter ShopAdapter;
	private MessageParameter mp;
	/**
	 * Zero-based page index; page 0 also tells parseResponseData to drop the earlier rows.
	 */
	private int page = 0;
	private int rows = 10;
	private String keyword = "";
	private List<SearchSpItemResults> SearchResultsList = new ArrayList<SearchSpItemResults>();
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
		ShopAdapter = new SearchShopAdapter(context, SearchResultsList);
		lvSearch.setAdapter(ShopAdapter);
		lvSearch.setPullRefreshEnable(true);
		lvSearch.setPullLoadEnable(true);
		lvSearch.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new SearchResultsParser(),false);
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				page += 1;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new SearchResultsParser(),false);
			}});
		lvSearch.setOnItemClickListener(new SearchItemClick());
	}

	private void initAll() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new SearchResultsParser());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		
		if(mp.activityType==0){
			// messageInfo must be a non-null list from SearchResultsParser here. Results are
			// appended, and the first page replaces the earlier results.
			if (page == 0) {
				SearchResultsList.clear();
			}
			SearchResultsList.addAll((List<SearchSpItemResults>)mp.messageInfo);
			ShopAdapter.notifyDataSetChanged();
			// Both pull indicators are stopped on every reply, whichever gesture started the
			// request.
			lvSearch.stopRefresh();
			lvSearch.stopLoadMore();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if(mp.activityType==0){
			// Example: page 0, rows 10 and keyword a&b give
			// AppSearchBaoJianPin.do?page=0&rows=10&keyword=a%26b; encoding keeps the keyword from
			// splitting the query.
			StringBuffer url = new StringBuffer();
			url.append("AppSearchBaoJianPin.do?page=");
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
			
			// Position 1 maps to element 0; only the product id is passed on, under the key id.
			Bundle bundle = new Bundle();
			bundle.putString("id", SearchResultsList.get(arg2-1).getTbsiId());
			startIntentBundleClass(bundle, ProductDetailActivity.class);
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
}

/*
 * Lists news items in a pull-to-refresh list, eight per page, and opens the detail screen for a
 * tapped row. Type 1 requests reload page 0 and replace the list; type 2 requests fetch the next
 * page and append to it. prepareURL reads the page field when the request is built, so each
 * handler sets page before calling processThread.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.NewsAdapter;
import com.evdatro.entity.Services;
import com.evdatro.impl.ServicesParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 实时热点“更多”页面
 */
public class RealTimeHotspotMoreActivity extends TemplateActivity {
	private AbPullListView lvHerbalMedicine;
	private Context context;
	private MessageParameter mp;
	private NewsAdapter newsAdapter;
	/**
	 * Zero-based page index sent with every request; reset by refresh, raised by load-more.
	 */
	private int page = 0;
	/**
	 * Page size: page 2 requests "…&page=2&rows=8".
	 */
	private int rows = 8;
	private List<Services> activityList = new ArrayList<Services>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_time_hotspot);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		backActivity(findViewById(R.id.ivBack));
		setTranslucentStatus();
		setText((TextView) findViewById(R.id.tvTitle), R.string.real_rime_horspot);
		lvHerbalMedicine = (AbPullListView) findViewById(R.id.lvHerbalMedicine);
		newsAdapter = new NewsAdapter(context, activityList);
		lvHerbalMedicine.setAdapter(newsAdapter);
		// 设置可刷新
		lvHerbalMedicine.setPullRefreshEnable(true);
		lvHerbalMedicine.setPullLoadEnable(true);
		lvHerbalMedicine.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh resets to page 0 and uses type 1, so parseResponseData replaces the
				// whole list.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new ServicesParser(), false);
			}

			@Override
			public void onLoadMore() {
				// Load-more raises page first: after the initial page 0 load, the first load-more
				// asks for page 1. Type 2 makes parseResponseData append.
				page++;
				mp = new MessageParameter();
				mp.activityType = 2;
				processThread(mp, new ServicesParser(), false);
			}
		});
		lvHerbalMedicine.setOnItemClickListener(new OnRealtimeItemClick());
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new ServicesParser(), false);
	}

	class OnRealtimeItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// The list's pull header is row 0, so news item i is at position i + 1.
			bundle.putString("id", activityList.get(position - 1).getId());
			bundle.putString("title", activityList.get(position - 1).getTitle());
			bundle.putString("type", "news");
			startIntentBundleClass(bundle, RealtimeDetailActivity.class);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 1) {
			// Type 1 clears before adding, so a refresh never leaves rows from older pages; both
			// the load and refresh indicators are stopped.
			activityList.clear();
			activityList.addAll((List<Services>) mp.messageInfo);
			newsAdapter.notifyDataSetChanged();
			lvHerbalMedicine.stopLoadMore();
			lvHerbalMedicine.stopRefresh();
		} else if (mp.activityType == 2) {
			// Type 2 appends the new page after the rows already shown and stops only the
			// load-more indicator.
			activityList.addAll((List<Services>) mp.messageInfo);
			newsAdapter.notifyDataSetChanged();
			lvHerbalMedicine.stopLoadMore();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Both types share one URL; only the page value differs. The creator id comes from the
		// stored "user"/"id" preference.
		if (mp.activityType == 1 || mp.activityType == 2)
			return "queryNews.do?srcFlag=2&creatorId="
					+ SharedPreferenceUtil
							.getSharedPreferences(context, "user", "id")
					+ "&page=" + page + "&rows=" + rows;
		else
			return null;

	}
}

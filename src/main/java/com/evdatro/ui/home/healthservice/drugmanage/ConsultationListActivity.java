/*
 * Shows the user's consultation questions as a pull-to-refresh, load-more list fetched ten rows
 * per page. Every request goes through processThread with activityType 0. prepareURL builds the
 * query from the current page field, and parseResponseData appends the parsed items to the list
 * behind the adapter. Refresh resets page to 0 and empties the list first, while load-more
 * increments page. The error and null-data callbacks step page back so the same page is asked for
 * again. Tapping an item opens ConsultationActivity with that question's id.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ConsultationListAdapter;
import com.evdatro.entity.ConsultationList;
import com.evdatro.impl.ConsultationListParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Paged list of the user's consultation questions. Tapping the right-hand title text opens
 * ConsultationActivity without a question id to start a new topic.
 */
public class ConsultationListActivity extends TemplateActivity implements
		View.OnClickListener {

	private Context context;
	private MessageParameter mp;
	private AbPullListView lvConsultation;
	private ConsultationListAdapter adapter;

	/**
	 * Backs the adapter. Responses append to it and refresh empties it, so the adapter and the
	 * item-click index always read the same list.
	 */
	private List<ConsultationList> ConsultationList = new ArrayList<ConsultationList>();

	// 页面数据
	private int page = 0;
	/**
	 * Page size sent as rows. page starts at 0 and only load-more advances it.
	 */
	private int rows = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_consultationlist);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		backActivity((View) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_healthservice_drugmanage_consultationlist_title);
		setTranslucentStatus();

		// 填充右侧文字
		setText((TextView) findViewById(R.id.tvStatu), "发起话题");
		findViewById(R.id.tvStatu).setOnClickListener(this);

		lvConsultation = (AbPullListView) findViewById(R.id.lvConsultation);
		adapter = new ConsultationListAdapter(context, ConsultationList);
		lvConsultation.setAdapter(adapter);
		// 设置可以刷新
		lvConsultation.setPullLoadEnable(true);
		lvConsultation.setPullRefreshEnable(true);
		// 设置监听器
		lvConsultation.setAbOnListViewListener(new AbOnListViewListener() {
			public void onRefresh() {
				// Reset page and clear the list before requesting, so the next response in
				// parseResponseData replaces the shown items rather than extending them.
				page = 0;
				ConsultationList.clear();
				adapter.notifyDataSetChanged();
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new ConsultationListParser(), false);
			}

			public void onLoadMore() {
				// page is advanced before the request because prepareURL reads the field when it
				// builds the query. For example, after page 0 has loaded, the next load-more asks
				// for page 1.
				page++;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new ConsultationListParser(), false);
			}
		});
		lvConsultation.setOnItemClickListener(new ConsultationItemClick());
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		// The first load uses the two-argument processThread, while pull refresh and load-more
		// pass false.
		processThread(mp, new ConsultationListParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvStatu:
			startIntentClass(ConsultationActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter messageParameter)
			throws JSONException {
		if (messageParameter.activityType == 0) {
			ConsultationList.addAll((List<ConsultationList>) messageParameter.messageInfo);
			adapter.notifyDataSetChanged();
			// 刷新完
			lvConsultation.stopRefresh();
			lvConsultation.stopLoadMore();
		}
	}

	// 请求出错
	@Override
	protected void parseErrorData(MessageParameter messageParameter) {
		super.parseErrorData(messageParameter);
		ToastSingle.showToast(context, (String) messageParameter.messageInfo);
		// Undo the load-more increment so the failed page is requested again. If page 1 fails,
		// page goes back to 0 and the next load-more asks for 1 again; a failed refresh at page 0
		// stays at 0.
		if (page > 0) {
			page--;
		}
		// 刷新完
		lvConsultation.stopRefresh();
		lvConsultation.stopLoadMore();
	}

	// 空数据问题
	@Override
	protected void parseNullData(MessageParameter messageParameter) {
		super.parseNullData(messageParameter);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
		// Same rollback as in parseErrorData, so an empty result does not skip a page.
		if (page > 0) {
			page--;
		}
		// 刷新完
		lvConsultation.stopRefresh();
		lvConsultation.stopLoadMore();
	}

	@Override
	protected String prepareURL(MessageParameter messageParameter)
			throws Exception {
		String urlPath = null;
		// The query carries the stored user id plus the current page and rows, for example
		// page=2&rows=10. Any other activityType gets no path.
		if (messageParameter.activityType == 0) {
			urlPath = "questionslist.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&page=" + page + "&rows=" + rows;
			return urlPath;
		} else {
			return null;
		}
	}

	class ConsultationItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The header takes position 0, so tapping the first question gives position 1 and
			// reads index 0.
			Bundle bundle = new Bundle();
			// 列表带有下拉刷新头部，位置需减一
			bundle.putString("id", ConsultationList.get(position - 1)
					.getId());
			startIntentBundleClass(bundle, ConsultationActivity.class);
		}
	}
}

/*
 * Shows a community topic list with pull-to-refresh and load-more, plus like and delete actions on
 * single rows. Requests are tagged by activityType: 0 reloads the first page and replaces the
 * list, 1 appends the next page, 2 toggles a like, and 3 deletes a topic. page is moved forward
 * before a load-more request and moved back when that request fails or returns nothing. initPraise
 * and delete store the row index (No) and topic id in fields that prepareURL and the callbacks
 * read later, so a second call made before the response arrives replaces them.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.CommunityAdapter;
import com.evdatro.entity.Community;
import com.evdatro.impl.CommunityParser;
import com.evdatro.impl.MsgParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.community.CommunityDetailActivity;
import com.evdatro.ui.home.community.CommunitySendActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunityActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private MessageParameter mp;
	private AbPullListView lvCommunity;
	private List<Community> CommunityList = new ArrayList<Community>();
	private CommunityAdapter adapter;
	/**
	 * Like count parsed from the row's string value, adjusted, then written back as a string.
	 */
	private int Num;
	private int No;
	private String id;
	private int page = 0;
	private int rows = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_community);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_community_title);
		setTranslucentStatus();
		findViewById(R.id.llSend).setOnClickListener(this);
		lvCommunity = (AbPullListView) findViewById(R.id.lvCommunity);
		adapter = new CommunityAdapter(context, CommunityList);
		lvCommunity.setAdapter(adapter);
		lvCommunity.setPullRefreshEnable(true);
		lvCommunity.setPullLoadEnable(true);
		lvCommunity.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to 0 makes prepareURL ask for the first page, and parseResponseData
				// clears the list for type 0 before adding the results.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new CommunityParser(), false);
			}

			@Override
			public void onLoadMore() {
				// Advanced before the request so prepareURL reads the new value; for example 0
				// becomes 1 and the URL asks for page=1&rows=10.
				page = page + 1;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new CommunityParser(), false);
			}
		});
		lvCommunity.setOnItemClickListener(new CommunityItemClick());
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new CommunityParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSend:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context,
					"user", "id")) {
				startIntentClass(LoginActivity.class);
			} else {
				// Request code 1 is matched in onActivityResult to reload the list after a post is
				// sent.
				startIntentForResult(CommunitySendActivity.class, 1);
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// Clearing first means a refresh replaces the rows instead of duplicating the first
			// page.
			CommunityList.clear();
			CommunityList.addAll((List<Community>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvCommunity.stopRefresh();
		} else if (mp.activityType == 1) {
			CommunityList.addAll((List<Community>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvCommunity.stopLoadMore();
		} else if (mp.activityType == 2) {
			ToastSingle.showToast(context, (String) mp.messageInfo);
			// Only the thank-you reply counts as a new like: a count of "5" becomes "6". Any other
			// success message writes back the same count.
			Num = Integer.valueOf(CommunityList.get(No).getGood());
			if (((String) mp.messageInfo).equals("谢谢您给予点赞")) {
				Num++;
				CommunityList.get(No).setGood(Num + "");
			} else {
				CommunityList.get(No).setGood(Num + "");
			}
			adapter.notifyDataSetChanged();
		} else if (mp.activityType == 3) {
			// Removing at No shifts every later row up by one, so stored indexes for later rows
			// then point one row too far.
			CommunityList.remove(No);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
		// Stops the refresh indicator, because a failed refresh gets no success callback.
		if (mp.activityType == 0) {
			lvCommunity.stopRefresh();
		} else if (mp.activityType == 1) {
			// Undoes the increment made in onLoadMore so the next attempt asks for the same page
			// again.
			page = page - 1;
			lvCommunity.stopLoadMore();
		} else if (mp.activityType == 2) {
			Num = Integer.valueOf(CommunityList.get(No).getGood());
			// A cancelled like arrives on the error path, so the count is lowered here; "5"
			// becomes "4". Other errors leave the count unchanged.
			if (((String) mp.messageInfo).equals("您已取消点赞")) {
				Num--;
				CommunityList.get(No).setGood(Num + "");
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		if (mp.activityType == 1) {
			// An empty load-more result also moves page back, so the next load-more asks for the
			// same page again.
			page = page - 1;
			lvCommunity.stopLoadMore();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0 || mp.activityType == 1) {
			// Refresh and load-more share one endpoint and differ only in the page value and in
			// whether the list is cleared.
			return "AppZJRcommunityHome.do?page=" + page + "&rows=" + rows;
		} else if (mp.activityType == 2) {
			// The user id is read from the "user" preferences and the topic id from the field set
			// by initPraise.
			return "AppPraiseManneger.do?projectType=9&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&projectId=" + id;
		} else if (mp.activityType == 3) {
			return "AppDeleteTopic.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&id=" + id;
		}
		return null;
	}

	public void delete(int No, String id) {
		this.No = No;
		this.id = id;
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new MsgParser());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// After a post is sent with RESULT_OK, the list reloads from the first page so the new
			// topic appears.
			if (requestCode == 1) {
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new CommunityParser());
			}
		}
	}

	public void initPraise(int No, String PraiseId) {
		this.No = No;
		this.id = PraiseId;
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new MsgParser());
	}
	
	class CommunityItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Bundle bundle = new Bundle();
			// The topic index is position minus one, so position 1 opens the first topic.
			bundle.putString("id", CommunityList.get(arg2 - 1).getTopicId());
			startIntentBundleClass(bundle, CommunityDetailActivity.class);
		}
	}
}

/*
 * Lists the user's coupons page by page in a pull-to-refresh list and shows only entries whose
 * status is not "1"; a coupon can also be deleted. Every request sets mp.activityType to 0 for
 * reload, 1 for the next page or 2 for delete before calling processThread. The same type then
 * picks the URL in prepareURL and the branch in parseResponseData or parseErrorData. The page
 * field is shared state: it is changed before a request and read when the URL is built.
 */
package com.evdatro.ui.person.mysecurities;

import android.content.Context;
import android.os.Bundle;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.UsedAdapter;
import com.evdatro.entity.MySecurities;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.MySecuritiesParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：已用的优惠券
 */
public class UsedActivity extends TemplateActivity {
	/**
	 * Keeps every coupon fetched so far; UsedList holds the filtered subset that the adapter
	 * shows.
	 */
	private List<MySecurities> MySecuritiesList = new ArrayList<MySecurities>();//我的优惠券
	private List<MySecurities> UsedList = new ArrayList<MySecurities>();
	private int page = 0,rows = 10;//当前页
	private MessageParameter mp;
	private Context context;
	private UsedAdapter adapter;
	private AbPullListView lvUsed;
	private String preferenId;//优惠券ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_mysecurities_used);
		context = this;
		initView();
	}
	/**初始化控件*/
	private void initView() {
		lvUsed = (AbPullListView)findViewById(R.id.lvUsed);
		// The adapter is bound to this UsedList object, so the list is cleared and refilled in
		// place rather than replaced, and notifyDataSetChanged then shows the changes.
		adapter=new UsedAdapter(context, UsedList);
		lvUsed.setAdapter(adapter);
		lvUsed.setPullRefreshEnable(true);//设置刷新
		lvUsed.setPullLoadEnable(true);//设置加载更多
		lvUsed.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp,new MySecuritiesParser(),false);
			}
			@Override
			public void onLoadMore() {
				// Page is raised before the request because prepareURL reads it at that point; a
				// failed load undoes the step in parseErrorData.
				page++;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp,new MySecuritiesParser(),false);
			}
		});
	}
	/**加载网络数据*/
	private void initData() {
		page = 0;
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp,new MySecuritiesParser());
	}
	/**删除优惠券*/
	public void initDelete(String id) {
		this.preferenId=id;
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp,new BooleanParser());
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// A reload replaces both lists, while a load-more (type 1) below appends the batch and
			// filters only the new entries.
			MySecuritiesList.clear();
			UsedList.clear();
			MySecuritiesList.addAll((List<MySecurities>)mp.messageInfo);
			for (MySecurities my : MySecuritiesList) {
				if(!my.getStatus().equals("1")){
					UsedList.add(my);
				}
			}
			adapter.notifyDataSetChanged();
			lvUsed.stopRefresh();
		}else if(mp.activityType==1){
			List<MySecurities> moreList = (List<MySecurities>)mp.messageInfo;
			MySecuritiesList.addAll(moreList);
			for (MySecurities my : moreList) {
				if(!my.getStatus().equals("1")){
					UsedList.add(my);
				}
			}
			adapter.notifyDataSetChanged();
			lvUsed.stopLoadMore();
		}else if(mp.activityType==2){
			MySecuritiesList.clear();
			UsedList.clear();
			// After a delete the data is fetched again from page 0; the row is not removed
			// locally.
			initData();
		}
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String)mp.messageInfo);
		if (mp.activityType == 0 || mp.activityType == 1) {
			if (mp.activityType == 1) {
				// Example: if loading page 3 fails, page goes back to 2, so the next load-more
				// asks for page 3 again.
				if (page > 0) {
					page--;
				}
			} else {
				MySecuritiesList.clear();
				UsedList.clear();
			}
			adapter.notifyDataSetChanged();
			// Both stop calls run whichever request failed, so neither the refresh nor the
			// load-more indicator stays open.
			lvUsed.stopRefresh();
			lvUsed.stopLoadMore();
		}
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url=null;
		if (mp.activityType == 0 || mp.activityType == 1) {
			// Example: after two load-mores the URL ends with &page=2&rows=10; any other type
			// returns null.
			url="AppListMPreferential.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+"&page="+page+"&rows="+rows;
		}else if(mp.activityType==2){
			url="AppDeleteMPreferential.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+"&preferenId="+preferenId;
		}
		return url;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the front, so the list restarts at page 0 then.
		initData();
	}
}

/*
 * Lists the user's coupons whose status is "1" and whose finish time has not yet passed. Requests
 * are tagged by activityType: 0 loads page 0 afresh, 1 appends the next page, and 2 deletes the
 * coupon set by initDelete and then reloads. prepareURL builds the matching query.
 * parseResponseData stores every fetched coupon in MySecuritiesList but copies only the unused
 * ones into UnuseList, the list the adapter displays. Data is requested in onCreate and again in
 * every onResume.
 */
package com.evdatro.ui.person.mysecurities;

import android.content.Context;
import android.os.Bundle;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.UnuseAdapter;
import com.evdatro.entity.MySecurities;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.MySecuritiesParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UnuseActivity extends TemplateActivity
{
	private Context context;
	private MessageParameter mp;
	private UnuseAdapter adapter;
	private AbPullListView lvUnuse;
	private List<MySecurities> MySecuritiesList = new ArrayList<MySecurities>();
	/**
	 * The adapter holds this same list, so every change is made in place with clear and add,
	 * followed by notifyDataSetChanged.
	 */
	private List<MySecurities> UnuseList = new ArrayList<MySecurities>();
	private int page = 0;
	private int rows = 10;
	/**
	 * Holds the id from the latest initDelete call until prepareURL adds it to the delete query.
	 */
	private String preferenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person_mysecurities_unuse);
		context = this;
		initView();
		initData();
	}
	
	private void initView()
	{	
		lvUnuse = (AbPullListView) findViewById(R.id.lvUnuse);
		adapter = new UnuseAdapter(context, UnuseList);
		lvUnuse.setAdapter(adapter);
		lvUnuse.setPullRefreshEnable(true);
		lvUnuse.setPullLoadEnable(true);
		lvUnuse.setAbOnListViewListener(new AbOnListViewListener()
		{
			@Override
			public void onRefresh() 
			{
				// A pull-to-refresh restarts paging, so the list query sends page=0.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new MySecuritiesParser(), false);
			}
			@Override
			public void onLoadMore() 
			{
				// Raised before the request: after two load-mores from a fresh list, the query
				// sends page=2. A failure takes it back by one in parseErrorData.
				page++;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new MySecuritiesParser(), false);
			}
		});
	}
	
	private void initData()
	{
		page = 0;
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new MySecuritiesParser());
	}
	
	public void initDelete(String id)
	{
		this.preferenId = id;
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new BooleanParser());
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException 
	{
		if (mp.activityType == 0)
		{
			// A fresh load replaces both lists, so entries from earlier load-more pages are
			// dropped.
			MySecuritiesList.clear();
			UnuseList.clear();
			MySecuritiesList.addAll((List<MySecurities>) mp.messageInfo);
			for (MySecurities my : MySecuritiesList) 
			{
				if (isUnused(my))
				{
					UnuseList.add(my);
				}
			}
			adapter.notifyDataSetChanged();
			lvUnuse.stopRefresh();
		}
		else if (mp.activityType == 1)
		{
			List<MySecurities> more = (List<MySecurities>) mp.messageInfo;
			MySecuritiesList.addAll(more);
			// Only the new page is filtered; earlier coupons were already sorted into UnuseList
			// when they arrived.
			for (MySecurities my : more)
			{
				if (isUnused(my))
				{
					UnuseList.add(my);
				}
			}
			adapter.notifyDataSetChanged();
			lvUnuse.stopLoadMore();
		}
		else if (mp.activityType == 2)
		{
			// After a delete, the screen is cleared and reloaded from page 0 instead of removing
			// the single row.
			MySecuritiesList.clear();
			UnuseList.clear();
			initData();
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) 
	{
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
		// A failed load-more gives its page back and keeps the list; a failed first fetch empties
		// it. Both pull indicators are stopped, whichever was running.
		if (mp.activityType == 0 || mp.activityType == 1)
		{
			if (mp.activityType == 1)
			{
				if (page > 0)
				{
					page--;
				}
			}
			else
			{
				MySecuritiesList.clear();
				UnuseList.clear();
			}
			adapter.notifyDataSetChanged();
			lvUnuse.stopRefresh();
			lvUnuse.stopLoadMore();
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception 
	{  
		String urlString = null;
		if (mp.activityType == 0 || mp.activityType == 1)//获取我的优惠券List
		{
			// The first load and load-more share one query; only the current page value tells them
			// apart.
			urlString = "AppListMPreferential.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + 
					"&page=" + page + "&rows=" + rows;
		}
		else if (mp.activityType == 2)//删除
		{
			urlString = "AppDeleteMPreferential.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + 
					"&preferenId=" + preferenId;
		}
		return urlString;
	}
	
	/**
	 * Coupons with any other status than "1" are never shown here. An unparseable finish time
	 * drops the coupon.
	 */
	private boolean isUnused(MySecurities my)
	{
		if (!my.getStatus().equals("1"))
		{
			return false;
		}
		try
		{
			long finish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(my.getFinishTime()).getTime();
			long now = System.currentTimeMillis();
			System.out.println("finish=" + finish+" "+"now=" + now);
			// Equality counts as unused: when finish and now are the same millisecond this returns
			// true, while OverdueActivity's now > finish returns false for that coupon.
			return now <= finish;
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// onResume also runs right after onCreate, so on first start the list request is sent
		// twice.
		initData();
	}
	
}

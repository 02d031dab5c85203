/*
 * Lists the user's coupons whose status is "1" and whose finish time has passed. Each request
 * fetches a page of all coupons: activityType 0 reloads from page 0, 1 appends the next page, and
 * 2 deletes one coupon and then reloads. parseResponseData keeps every fetched coupon in
 * MySecuritiesList but puts only the overdue ones in OverdueList, the list the adapter shows. The
 * first load comes from onResume, which also reloads whenever the screen returns to the front.
 */
package com.evdatro.ui.person.mysecurities;

import android.content.Context;
import android.os.Bundle;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.OverdueAdapter;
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

public class OverdueActivity extends TemplateActivity
{
	private Context context;
	private MessageParameter mp;
	private OverdueAdapter adapter;
	private AbPullListView lvOverdue;
	private List<MySecurities> MySecuritiesList = new ArrayList<MySecurities>();
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place. Assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<MySecurities> OverdueList = new ArrayList<MySecurities>();
	private int page = 0;
	private int rows = 10;
	/**
	 * Set by initDelete just before its request and read back by prepareURL for the delete query.
	 */
	private String preferenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person_mysecurities_overdue);
		context = this;
		initView();
	}
	
	private void initView()
	{	
		lvOverdue = (AbPullListView) findViewById(R.id.lvOverdue);
		adapter = new OverdueAdapter(context, OverdueList);
		lvOverdue.setAdapter(adapter);
		lvOverdue.setPullRefreshEnable(true);
		lvOverdue.setPullLoadEnable(true);
		lvOverdue.setAbOnListViewListener(new AbOnListViewListener()
		{
			@Override
			public void onRefresh() 
			{
				// A refresh resets to page 0 before the request, so prepareURL asks for the first
				// page.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new MySecuritiesParser(), false);
			}
			@Override
			public void onLoadMore() 
			{
				// The page is raised before sending, so from page 0 the first load-more asks for
				// page=1&rows=10. parseErrorData lowers it again if the request fails.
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
			MySecuritiesList.clear();
			OverdueList.clear();
			MySecuritiesList.addAll((List<MySecurities>) mp.messageInfo);
			for (MySecurities my : MySecuritiesList) 
			{
				// Filtering happens on the client, so a fetched page may add no visible rows if
				// none of its coupons are overdue.
				if (isOverdue(my))
				{
					OverdueList.add(my);
				}
			}
			adapter.notifyDataSetChanged();
			lvOverdue.stopRefresh();
		}
		else if (mp.activityType == 1)
		{
			List<MySecurities> more = (List<MySecurities>) mp.messageInfo;
			MySecuritiesList.addAll(more);
			for (MySecurities my : more)
			{
				if (isOverdue(my))
				{
					OverdueList.add(my);
				}
			}
			adapter.notifyDataSetChanged();
			lvOverdue.stopLoadMore();
		}
		else if (mp.activityType == 2)
		{
			// Clearing before initData empties the screen at once; the reload then refills it from
			// page 0.
			MySecuritiesList.clear();
			OverdueList.clear();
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
				OverdueList.clear();
			}
			adapter.notifyDataSetChanged();
			lvOverdue.stopRefresh();
			lvOverdue.stopLoadMore();
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception 
	{  
		String urlString = null;
		if (mp.activityType == 0 || mp.activityType == 1)//获取我的优惠券List
		{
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
	
	private boolean isOverdue(MySecurities my)
	{
		// Any status other than "1" is never overdue; time only decides among status "1" coupons.
		if (!my.getStatus().equals("1"))
		{
			return false;
		}
		try
		{
			// Parsed in the device's default time zone. A finish time equal to now counts as not
			// overdue, while UnuseActivity tests now <= finish. At a given instant, each status
			// "1" coupon with a parseable time falls in exactly one of the two lists.
			long finish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(my.getFinishTime()).getTime();
			long now = System.currentTimeMillis();
			System.out.println("finish=" + finish+" "+"now=" + now);
			return now > finish;
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			// An unparseable finish time keeps the coupon off this list too.
			return false;
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reloads from page 0 each time the screen comes to the front, dropping any pages added by
		// load-more.
		initData();
	}
}

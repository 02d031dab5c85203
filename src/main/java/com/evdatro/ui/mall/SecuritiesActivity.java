/*
 * Lists coupons page by page and lets the user claim one. activityType links each request to its
 * URL and result: 0 loads page 0 and replaces the list, 1 appends the next page, 2 claims the
 * coupon whose id initReceive stored. prepareURL reads page, so it is raised before a load-more
 * request and lowered again when that request fails or returns nothing.
 */
package com.evdatro.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.SecuritiesAdapter;
import com.evdatro.entity.Securities;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.SecuritiesParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**优惠券
 *
 */
public class SecuritiesActivity extends TemplateActivity {
	
	private Context context;
	private MessageParameter mp;
	
	private int page=0;
	private int rows=10;
	private AbPullListView lvSecurities;
	private SecuritiesAdapter adapter;
	private List<Securities> SecuritiesList= new ArrayList<Securities>();
	/**
	 * Set by initReceive before its request, because prepareURL reads it to build the claim URL.
	 */
	private String preferenId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mall_securities);
		
		context = SecuritiesActivity.this;
		
		initView();
		initData();
	}
	
	private void initView() {
		backActivity((RelativeLayout)findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle),R.string.home_securities_title);
		gone((RelativeLayout)findViewById(R.id.rlSearch));
		setTranslucentStatus();
		
		lvSecurities=(AbPullListView)findViewById(R.id.lvSecurities);
		adapter=new SecuritiesAdapter(context, SecuritiesList);
		lvSecurities.setAdapter(adapter);
		lvSecurities.setPullRefreshEnable(true);
		lvSecurities.setPullLoadEnable(true);
		lvSecurities.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads from page 0 and replaces the whole list.
				page=0;
		        mp=new MessageParameter();
		        mp.activityType=0;
		    	processThread(mp, new SecuritiesParser(),false);
			}	
			@Override
			public void onLoadMore() {
				// page is raised before the request because the URL is built from the field.
				page++;
		        mp=new MessageParameter();
		        mp.activityType=1;
		    	processThread(mp, new SecuritiesParser(),false);
			}
		});
	}
	
	private void initData() {
		mp=new MessageParameter();
        mp.activityType=0;
    	processThread(mp, new SecuritiesParser());
	}
	
	/**
	 * Claims one coupon for the user id stored in preferences; success shows a toast.
	 */
	public void initReceive(String id) {
		preferenId=id;
		mp=new MessageParameter();
        mp.activityType=2;
    	processThread(mp, new BooleanParser());
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			// Page 0 replaces the list; later pages are appended below.
			SecuritiesList.clear();
			SecuritiesList.addAll((List<Securities>)mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvSecurities.stopRefresh();
		}else if(mp.activityType==1){
			SecuritiesList.addAll((List<Securities>)mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvSecurities.stopLoadMore();
		}else if(mp.activityType==2){
			ToastSingle.showToast(context,"领取成功");
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context,(String)mp.messageInfo);
		// Both indicators are stopped because the failed list request may be a refresh or a load
		// more.
		if(mp.activityType==0 || mp.activityType==1){
			lvSecurities.stopRefresh();
			lvSecurities.stopLoadMore();
		}
		// Undoes the increment so the next load more asks for the same page again; e.g. page 1
		// fails, page returns to 0, and the retry requests page 1.
		if(mp.activityType==1 && page>0){
			page--;
		}
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// An empty load-more result also rolls page back and stops the indicator.
		if(mp.activityType==1 && page>0){
			page--;
			lvSecurities.stopLoadMore();
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==0 || mp.activityType==1){
			// E.g. page 1 with rows 10 gives "AppListPreferential.do?page=1&rows=10".
			url = "AppListPreferential.do?page="+page+"&rows="+rows;
		}else if(mp.activityType==2){
			url = "AppReceivePreferential.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+"&preferenId="+preferenId;
		}
		return url;
	}

}

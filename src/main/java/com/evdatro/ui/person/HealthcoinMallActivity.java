/*
 * Lists health-coin mall products in a pull-to-refresh grid that can load further pages. Every
 * request uses the same URL built from page and rows. activityType tells the outcome handlers what
 * was asked for: 0 for the first load or a refresh, which replaces the list, and 1 for load-more,
 * which appends to it. page is advanced before a load-more request and moved back when that
 * request fails or returns nothing, so a retry asks for the same page. initProductDetail opens a
 * product's detail page by its id.
 */
package com.evdatro.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.HealthcoinAdapter;
import com.evdatro.entity.HealthcoinMall;
import com.evdatro.impl.HealthcoinMallParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 健康币商城
 * 
 */
public class HealthcoinMallActivity extends TemplateActivity
{

	private Context context;

	private MessageParameter mp;

	private HealthcoinAdapter adapter;

	private AbPullGridView gvHealthcoin;

	/**
	 * Shared with the adapter; it is changed in place and then followed by notifyDataSetChanged.
	 */
	private List<HealthcoinMall> HealthcoinList = new ArrayList<HealthcoinMall>();

	private int page = 0;

	/**
	 * Page size sent with every request: nine products per page.
	 */
	private int rows = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_healthcoinmall);
		context = this;
		initView();
		initData();
	}

	private void initView()
	{
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		gone(findViewById(R.id.rlSearch));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.person_healthcoin_title);
		gvHealthcoin = (AbPullGridView) findViewById(R.id.gvHealthcoin);
		adapter = new HealthcoinAdapter(context, HealthcoinList);
		gvHealthcoin.setAdapter(adapter);
		gvHealthcoin.setPullRefreshEnable(true);
		gvHealthcoin.setPullLoadEnable(true);
		gvHealthcoin.setAbOnListViewListener(new AbOnListViewListener()
		{

			@Override
			public void onRefresh()
			{
				// page must be reset before the request, because prepareURL reads the field when
				// it builds the URL.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new HealthcoinMallParser(), false);
			}

			@Override
			public void onLoadMore()
			{
				// After the first page (0), a load-more asks for page=1&rows=9.
				page = page + 1;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new HealthcoinMallParser(), false);
			}
		});
	}

	private void initData()
	{
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new HealthcoinMallParser());
	}

	public void initProductDetail(String id)
	{
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		startIntentBundleClass(bundle, ProductDetailActivity.class);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException
	{
		if (mp.activityType == 0)
		{
			HealthcoinList.clear();
			// Replaces the grid's contents with the first page; the cast expects the list
			// HealthcoinMallParser returns.
			HealthcoinList.addAll((List<HealthcoinMall>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			gvHealthcoin.stopRefresh();
		}
		else if (mp.activityType == 1)
		{
			// Load-more appends to the list, so earlier pages stay in place.
			HealthcoinList.addAll((List<HealthcoinMall>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			gvHealthcoin.stopLoadMore();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp)
	{
		super.parseErrorData(mp);
		// messageInfo is shown as the error text here.
		ToastSingle.showToast(context, (String) mp.messageInfo);
		gvHealthcoin.stopRefresh();
		// Both indicators are stopped, since the failed request may have been either a refresh or
		// a load-more.
		gvHealthcoin.stopLoadMore();
		// A failed load-more gives its page back so the next attempt requests it again.
		if (mp.activityType == 1 && page > 0)
		{
			page = page - 1;
		}
	}

	@Override
	protected void parseNullData(MessageParameter mp)
	{
		super.parseNullData(mp);
		// Handles an empty page for load-more, for example when page 3 returns nothing: page goes
		// back to 2, so the next pull asks for 3 again.
		if (mp.activityType == 1 && page > 0)
		{
			page = page - 1;
			gvHealthcoin.stopLoadMore();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception
	{
		if (mp.activityType == 0 || mp.activityType == 1)
		{
			// Both request types share this URL and differ only in the current page value.
			return "AppHHIntegralShopHome.do?page=" + page + "&rows=" + rows;
		}
		return null;
	}
}

/*
 * Shows the user's health-coin balance and a paged list of their coin records, with links to the
 * usage rules and to the coin mall. onCreate sends two requests: activityType 0 with
 * HealthcoinParser for the balance, and activityType 1 with HealthyCurrencyParser for the first
 * page of records. Pull-to-refresh repeats type 1 from page 0, and load-more sends type 2 for the
 * next page. parseResponseData routes by activityType: 0 writes the count, 1 replaces the list and
 * 2 appends to it. page is incremented before a load-more and moved back when that page fails or
 * comes back empty.
 */
package com.evdatro.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.HealthyCurrencyAdapter;
import com.evdatro.entity.HealthcoinMall;
import com.evdatro.entity.HealthyCurrency;
import com.evdatro.impl.HealthcoinParser;
import com.evdatro.impl.HealthyCurrencyParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 健康币列表
 * 
 */
public class HealthyCurrencyListActivity extends TemplateActivity implements
		View.OnClickListener
{

	private Context context;

	private MessageParameter mp;

	private AbPullListView lvHerbalMedicine;

	private HealthyCurrencyAdapter adapter;

	private TextView countNumber;

	/**
	 * Holds the latest balance response; it is an empty object until the type 0 reply arrives.
	 */
	private HealthcoinMall integral = new HealthcoinMall();

	private int page = 0;

	private int rows = 10;

	/**
	 * Backing list shared with the adapter and changed in place.
	 */
	private List<HealthyCurrency> HealthyCurrencyList = new ArrayList<HealthyCurrency>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_currency_layout);
		context = this;
		initView();
		initData();
		// Each request is given its own new MessageParameter, so reassigning the mp field here
		// does not change the one initData already handed over.
		initList();
	}

	private void initView()
	{
		backActivity(findViewById(R.id.ivBack));
		setTranslucentStatus();
		findViewById(R.id.rule).setOnClickListener(this);
		findViewById(R.id.go).setOnClickListener(this);
		countNumber = (TextView) findViewById(R.id.count);
		lvHerbalMedicine = (AbPullListView) findViewById(R.id.lvHerbalMedicine);
		adapter = new HealthyCurrencyAdapter(context, HealthyCurrencyList);
		lvHerbalMedicine.setAdapter(adapter);
		lvHerbalMedicine.setPullRefreshEnable(true);
		lvHerbalMedicine.setPullLoadEnable(true);
		lvHerbalMedicine.setAbOnListViewListener(new AbOnListViewListener()
		{

			@Override
			public void onRefresh()
			{
				// Resets page before the request, since the URL is built from this field.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new HealthyCurrencyParser(), false);
			}

			@Override
			public void onLoadMore()
			{
				// From page 0, a load-more requests page=1&rows=10 as type 2.
				page = page + 1;
				mp = new MessageParameter();
				mp.activityType = 2;
				processThread(mp, new HealthyCurrencyParser(), false);
			}
		});
	}

	private void initData()
	{
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new HealthcoinParser());
	}

	private void initList()
	{
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new HealthyCurrencyParser());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rule:
			startIntentClass(HealthyCurrencyRuleActivity.class);
			break;
		case R.id.go:
			startIntentClass(HealthcoinMallActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException
	{
		if (mp.activityType == 0)
		{
			integral = (HealthcoinMall) mp.messageInfo;
			// A balance of 120 is shown as "120 枚".
			countNumber.setText(new StringBuilder().append(integral.getIntegral())
					.append(" 枚").toString());
		}
		else if (mp.activityType == 1)
		{
			HealthyCurrencyList.clear();
			HealthyCurrencyList.addAll((List<HealthyCurrency>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvHerbalMedicine.stopRefresh();
		}
		else if (mp.activityType == 2)
		{
			HealthyCurrencyList.addAll((List<HealthyCurrency>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			lvHerbalMedicine.stopLoadMore();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp)
	{
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
		// A failed load-more gives its page back; both indicators are then stopped because either
		// kind of request may have failed.
		if (mp.activityType == 2 && page > 0)
		{
			page = page - 1;
		}
		adapter.notifyDataSetChanged();
		lvHerbalMedicine.stopLoadMore();
		lvHerbalMedicine.stopRefresh();
	}

	@Override
	protected void parseNullData(MessageParameter mp)
	{
		super.parseNullData(mp);
		// An empty load-more page moves page back and stops the load-more indicator; other empty
		// results change nothing here.
		if (mp.activityType == 2 && page > 0)
		{
			page = page - 1;
			lvHerbalMedicine.stopLoadMore();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception
	{
		if (mp.activityType == 0)
		{
			// The balance query needs only the user id from the "user" preferences.
			return "AppFindMyIntegral.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id");
		}
		else if (mp.activityType == 1 || mp.activityType == 2)
		{
			// Refresh and load-more share this URL and differ only in page.
			return "AppUserIntegrallist.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&page=" + page + "&rows="
					+ rows;
		}
		return null;
	}
}

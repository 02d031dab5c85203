/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetched through the template
 * activity's request cycle. initData builds a MessageParameter with activityType 0 and passes it
 * with an OrderParser to processThread. The base class then calls prepareURL to build the query
 * and, depending on the result, parseResponseData, parseErrorData or parseNullData. Each outcome
 * stops the refresh indicator and either fills OrderList and shows the list, or clears it and
 * shows the no_order view instead. Pulling down repeats the same request.
 */
package com.evdatro.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.OrderAdapter;
import com.evdatro.entity.Order;
import com.evdatro.impl.OrderParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 全部订单
 *
 */
public class AllOrderActivity extends TemplateActivity {

	private Context context;// 上下文

	private MessageParameter mp;

	private AbPullListView lvShoppingcar;

	private OrderAdapter adapter;

	/**
	 * Backing list for the adapter; each successful response clears it and refills it in full.
	 */
	private List<Order> OrderList = new ArrayList<Order>();

	/**
	 * page and rows go into every request URL; page stays 0 here, so each request asks for the
	 * first 10 orders.
	 */
	private int page = 0;

	private int rows = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order_layout);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		setText((TextView) findViewById(R.id.tvTitle), R.string.all_order);
		backActivity(findViewById(R.id.llBack));
		setTranslucentStatus();
		lvShoppingcar = (AbPullListView) findViewById(R.id.all_order);
		adapter = new OrderAdapter(context,OrderList,1);
		lvShoppingcar.setAdapter(adapter);
		lvShoppingcar.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled, and the onLoadMore callback below has an empty body.
		lvShoppingcar.setPullLoadEnable(false);
		lvShoppingcar.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh reuses the initial request, so it fetches page 0 again and replaces the
				// whole list.
				initData();
			}

			@Override
			public void onLoadMore() {

			}
		});

	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new OrderParser());
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			lvShoppingcar.stopRefresh();
			OrderList.clear();
			// messageInfo is cast to the List<Order> produced by OrderParser for this request
			// type.
			OrderList.addAll((List<Order>) mp.messageInfo);
			if(OrderList.size()==0){
				findViewById(R.id.no_order).setVisibility(View.VISIBLE);
				lvShoppingcar.setVisibility(View.GONE);
				// With no orders, the adapter is detached and the empty-state view takes the
				// list's place.
				lvShoppingcar.setAdapter(null);
			}else{
				findViewById(R.id.no_order).setVisibility(View.GONE);
				lvShoppingcar.setVisibility(View.VISIBLE);
				// A new adapter over the refilled list is attached here, in place of a notify call
				// on the old one.
				adapter = new OrderAdapter(context, OrderList,1);
				lvShoppingcar.setAdapter(adapter);
			}
		} 
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		lvShoppingcar.stopRefresh();
		OrderList.clear();
		// Clearing the list on failure keeps orders from an earlier load from staying on screen.
		lvShoppingcar.setAdapter(null);
		findViewById(R.id.no_order).setVisibility(View.VISIBLE);
		lvShoppingcar.setVisibility(View.GONE);
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		lvShoppingcar.stopRefresh();
		OrderList.clear();
		lvShoppingcar.setAdapter(null); 
		findViewById(R.id.no_order).setVisibility(View.VISIBLE);
		lvShoppingcar.setVisibility(View.GONE);
		// Unlike the error path, an empty result also shows a weak-network toast.
		ToastSingle.showToast(context,"当前网络较弱，请稍后再试！");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			// Relative path; the user id is read from the "user" preferences under "id", and with
			// the fields above the query ends in page=0&rows=10.
			return "orderslist.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(
							context, "user", "id") + "&page=" + page + "&rows="
					+ rows;
		}
		// Any other request type has no URL.
		return null;
	}
}

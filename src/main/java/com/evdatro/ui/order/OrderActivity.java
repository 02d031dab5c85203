/*
 * Lists the user's orders for one of four status tabs and runs order actions from that list. Every
 * request goes through processThread, and mp.activityType selects the call: 0 loads the list, 1
 * deletes, 2 pays and 3 confirms receipt. prepareURL builds the matching URL from the shared
 * fields status, tbsoiOrder and oderNo. The public init* methods set those fields before starting
 * their request. parseResponseData either refills the list or shows a toast and reloads the
 * current tab.
 */
package com.evdatro.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.OrderAdapter;
import com.evdatro.entity.Order;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.OrderParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的订单（第五个标签页）：按状态列出订单（待付款、待发货、待收货、待评价），
 * 可删除订单、确认支付待付款的订单、确认收货已发货的订单；全部订单、退款/售后另开页面
 */
public class OrderActivity extends TemplateActivity implements View.OnClickListener {

	/** 各状态页，下标即订单状态：0待付款 1待发货 2待收货 3已完成（待评价） */
	private static final String[] TYPES = { "Unpay", "Unsend", "Unget", "Uncomment" };
	/**
	 * TYPES, TABS and LABELS are parallel arrays indexed by status; all three must keep the same
	 * length and order.
	 */
	private static final int[] TABS = { R.id.llUnpay, R.id.llUnsend, R.id.llUnget, R.id.llUncomment };
	private static final int[] LABELS = { R.id.btnUnpay, R.id.btnUnsend, R.id.btnUnget, R.id.btnUncomment };

	private Context context;

	private MessageParameter mp;

	private ListView lvOrder;

	private OrderAdapter adapter;

	private List<Order> orderList = new ArrayList<Order>();

	/**
	 * status is both the selected tab index and the status value sent to orderslist.do.
	 */
	private int status = 0;

	/**
	 * These are written by the action methods just before the request that reads them in
	 * prepareURL.
	 */
	private String tbsoiOrder, oderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		context = this;
		initView();
	}

	/** 每次回到本页（切换标签、从其他页面返回）都重新加载 */
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of onCreate means the list loads on first display, after initView's
		// choose(0) has set status, and again whenever the screen returns to the foreground.
		initData();
	}

	private void initView() {
		setText((TextView) findViewById(R.id.tvTitle), R.string.order_title);
		gone(findViewById(R.id.llBack));
		findViewById(R.id.ll_all).setOnClickListener(this);
		findViewById(R.id.llRefund).setOnClickListener(this);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		lvOrder = (ListView) findViewById(R.id.lvOrder);
		adapter = new OrderAdapter(context, orderList, 0);
		lvOrder.setAdapter(adapter);
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes orderList directly, because no header view is added to lvOrder.
				openDetail(orderList.get(position).getTbsoiOrder());
			}
		});
		choose(0);
	}

	/** 选中一个状态页：标签变红，其余变灰 */
	private void choose(int index) {
		status = index;
		for (int i = 0; i < LABELS.length; i++) {
			((TextView) findViewById(LABELS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.red : R.color.gray_tv));
		}
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new OrderParser());
	}

	/** 订单详情：带上该订单的全部商品行和合计 */
	private void openDetail(String order) {
		// Totals supplies this order's item rows and sums from the loaded list; the detail screen
		// also receives TYPES[status], the name of the tab it was opened from.
		OrderAdapter.Totals totals = new OrderAdapter.Totals(orderList, order);
		Bundle bundle = new Bundle();
		bundle.putString("type", TYPES[status]);
		// The key is spelled "tbsoiOder" as it stands.
		bundle.putString("tbsoiOder", order);
		bundle.putSerializable("list", (Serializable) totals.items);
		bundle.putString("totalMoney", totals.totalMoney());
		bundle.putString("totalNum", "" + totals.totalNum);
		bundle.putString("money", "" + totals.money);
		bundle.putString("healthicon", "" + totals.healthicon);
		startIntentBundleClass(bundle, OrderDetailActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_all:
			startIntentClass(AllOrderActivity.class);
			break;
		case R.id.llRefund:
			startIntentClass(RefundActivity.class);
			break;
		default:
			// Any other clicked id is matched against TABS; a matching tab becomes selected and
			// its orders load at once.
			for (int i = 0; i < TABS.length; i++) {
				if (v.getId() == TABS[i]) {
					choose(i);
					initData();
				}
			}
			break;
		}
	}

	/** 删除订单 */
	public void initDelete(String order) {
		tbsoiOrder = order;
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new BooleanParser());
	}

	/** 待付款订单--确认支付 */
	public void initOrderSure(String order, String orderNo) {
		tbsoiOrder = order;
		oderNo = orderNo;
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new BooleanParser());
	}

	/** 待收货订单--确认收货 */
	public void initConfirmReceipt(String order) {
		tbsoiOrder = order;
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new BooleanParser());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// The list is cleared and refilled in place, which keeps the instance that was handed
			// to the adapter.
			orderList.clear();
			orderList.addAll((List<Order>) mp.messageInfo);
			adapter.notifyDataSetChanged();
			// The no_order view is visible only when the loaded list is empty.
			findViewById(R.id.no_order).setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			if (mp.activityType == 1) {
				ToastSingle.showToast(context, "订单已删除");
			} else if (mp.activityType == 2) {
				ToastSingle.showToast(context, "支付成功");
			} else if (mp.activityType == 3) {
				ToastSingle.showToast(context, "已确认收货");
			}
			// After every successful action the current tab reloads, so the changed order moves to
			// its new tab or disappears.
			initData();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试！");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String userId = SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
		if (mp.activityType == 0) {
			// Only page 0 with up to 100 rows of the chosen status is requested; there is no
			// further paging.
			return "orderslist.do?userId=" + userId + "&status=" + status + "&page=0&rows=100";
		} else if (mp.activityType == 1) {
			return "AppDeleteShopOrder.do?userId=" + userId + "&tbsoiOrder=" + tbsoiOrder;
		} else if (mp.activityType == 2) {
			return "AppPayShopOrder.do?userId=" + userId + "&tbsoiOrder=" + tbsoiOrder + "&oderNo=" + oderNo;
		} else if (mp.activityType == 3) {
			return "AppReceiveShopOrder.do?userId=" + userId + "&tbsoiOrder=" + tbsoiOrder;
		}
		// Any other activityType produces no URL.
		return null;
	}
}

/*
 * Shows one order's details. The ordered items arrive through the launching Intent and are listed
 * at once, while the recipient, phone, address, creation time and amount paid are fetched from the
 * server. onCreate reads the Intent extras before initView because initView builds the
 * Sure2Adapter over list. initData then starts the request, and the template base class calls
 * prepareURL and later parseResponseData. The status label comes from the "type" extra, not from
 * the response; tapping an item opens its product page, and the hotline row opens the dialer.
 */
package com.evdatro.ui.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.Sure2Adapter;
import com.evdatro.entity.Order;
import com.evdatro.entity.OrderDetail;
import com.evdatro.impl.OrderDetailParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends TemplateActivity implements
		View.OnClickListener {

	private Context context;

	private MessageParameter mp;

	private TextView tvType, tvName, tvPhone, tvAddress, tvAddTime, tvPostNo;

	private TextView tvFreight, tvPayment;

	private Sure2Adapter adapter;

	private ListView lvOrderDetail;

	private String type, healthcion, money;

	private String tbsoiOder;

	private List<Order> list = new ArrayList<Order>();

	private String totalMoney, totalNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_orderdetail);

		context = this;

		// parseResponseData calls equals on this value, so the launching screen has to supply it;
		// it is matched against five status codes.
		type = getIntent().getStringExtra("type");
		tbsoiOder = getIntent().getStringExtra("tbsoiOder");
		// Serialized item list from the caller; it backs the adapter and the item-click lookup.
		list = (List<Order>) getIntent().getSerializableExtra("list");
		totalMoney = getIntent().getStringExtra("totalMoney");
		totalNum = getIntent().getStringExtra("totalNum");
		money = getIntent().getStringExtra("money");
		healthcion = getIntent().getStringExtra("healthicon");

		initView();

		initData();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.order_orderdetail_title);
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setTranslucentStatus();

		findViewById(R.id.rlHotPhone).setOnClickListener(this);

		lvOrderDetail = (ListView) findViewById(R.id.lvOrderDetail);

		tvType = (TextView) findViewById(R.id.tvType);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvAddTime = (TextView) findViewById(R.id.tvAddTime);
		tvPostNo = (TextView) findViewById(R.id.tvPostNo);
		tvFreight = (TextView) findViewById(R.id.freight_text);
		tvPayment = (TextView) findViewById(R.id.payment_text);

		adapter = new Sure2Adapter(context, list);

		lvOrderDetail.setAdapter(adapter);

		setListViewHeightBasedOnChildren(lvOrderDetail);

		lvOrderDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				// The click position indexes list directly, and the item's getTbsoiItem value is
				// passed as "id" to the product page.
				bundle.putString("id", list.get(arg2).getTbsoiItem());
				startIntentBundleClass(bundle, ProductDetailActivity.class);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mp = new MessageParameter();
		// The only request type here; prepareURL and parseResponseData both check for 0.
		mp.activityType = 0;
		processThread(mp, new OrderDetailParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlHotPhone:
			// ACTION_DIAL opens the dialer with the number filled in and lets the user place the
			// call, so no call permission is involved.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:000-00000000"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			OrderDetail orderDetail = ((OrderDetail) mp.messageInfo);
			// Maps the status code to its label, e.g. "Unsend" gives 待发货; a code outside the five
			// leaves tvType as the layout set it.
			if (type.equals("Unpay")) {
				tvType.setText("未支付");
			} else if (type.equals("Unsend")) {
				tvType.setText("待发货");
			} else if (type.equals("Unget")) {
				tvType.setText("待收货");
			} else if (type.equals("Uncomment")) {
				tvType.setText("待评价");
			} else if (type.equals("Refund")) {
				tvType.setText("退款、售后");
			}
			tvName.setText("收货人:" + orderDetail.getTbsoName());
			tvPhone.setText(orderDetail.getTbsoMobile());
			tvAddress.setText("地址:" + orderDetail.getTbsoAddress());
			tvAddTime.setText("创建时间:" + orderDetail.getTbsoAddTime());
			// The order number shown is the one from the Intent, not a field of the response.
			tvPostNo.setText("订单编号:" + tbsoiOder);

			// The real amount paid is shown after a yuan sign.
			tvPayment.setText("￥" + orderDetail.getTbsoRealPay());
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			// Asks for the items of this order for the stored user id, reading the id from the
			// "user" preferences.
			return "shopoderitem.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user",
							"id") + "&tbsoiOrder=" + tbsoiOder;
		}
		return null;
	}

}

/*
 * Confirms an order that comes either from cart checkout or from buy-now, collects a delivery
 * address and submits the order. onCreate reads the item list and totals from the intent, and
 * initView shows them. setNo recalculates the totals in buy-now mode, and onActivityResult stores
 * the chosen Address. Submitting starts processThread with OderNoParser, whose request URL comes
 * from prepareURL and whose outcome arrives in parseResponseData, parseErrorData or parseNullData.
 * The address must be set before submitting because prepareURL reads its id.
 */
package com.evdatro.ui.mall.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ShoppingcarAdapter;
import com.evdatro.entity.Address;
import com.evdatro.entity.Shoppingcar;
import com.evdatro.impl.OderNoParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.mall.address.AddressActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 确认订单：从购物车结算（isShopping 为 true，数量不可改）或立即购买（可改数量）。
 * 选择收货地址后提交订单，成功时以 RESULT_OK 返回，购物车据此重新加载。
 */
public class OrderSureActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private ListView lvSure;
	private TextView tvName, tvPhone, tvAddress, tvNum, tvMoney;
	private ShoppingcarAdapter adapter;
	private List<Shoppingcar> list = new ArrayList<Shoppingcar>();
	private Address address; // 收货地址
	private String totalMoney, money, healthicon, totalNum;
	private boolean isShopping;
	private MessageParameter mp;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_detail_ordersure);
		context = this;
		// The "list" extra is required: setNo reads its first element and prepareURL iterates it.
		list = (List<Shoppingcar>) getIntent().getSerializableExtra("list");
		totalMoney = getIntent().getStringExtra("totalMoney");
		money = getIntent().getStringExtra("money");
		healthicon = getIntent().getStringExtra("healthicon");
		totalNum = getIntent().getStringExtra("totalNum");
		isShopping = getIntent().getBooleanExtra("isShopping", false);
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.mall_detail_ordersure_title);
		gone(findViewById(R.id.rlSearch));
		findViewById(R.id.rlAddress).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		lvSure = (ListView) findViewById(R.id.lvSure);
		// 购物车结算的数量已在购物车里定好；立即购买可用加减按钮改数量
		adapter = new ShoppingcarAdapter(context, list, isShopping, false);
		adapter.setVisibility(isShopping);
		lvSure.setAdapter(adapter);
		// In buy-now mode totalNum and money must both parse as numbers; for example totalNum "3"
		// and money "12.5" lead to setNo(3, 37.5).
		if (isShopping) {
			tvNum.setText("共" + totalNum + "件");
			tvMoney.setText(totalMoney);
		} else {
			// 立即购买：money 是商品单价，数量为 totalNum
			setNo(Integer.valueOf(totalNum), Integer.valueOf(totalNum) * Double.valueOf(money));
		}
	}

	/**
	 * 立即购买时改了数量：no 为总件数，price 为总价（健康币商品即健康币数）
	 */
	public void setNo(int no, Double price) {
		// In cart mode the totals arrive ready-made from the cart, so quantity changes reported
		// here are ignored.
		if (isShopping) {
			return;
		}
		totalNum = "" + no;
		// Only the first item's type is checked. Type "1" is priced in health coins: the price is
		// truncated to an int, so 37.5 becomes "37健康币", and money is set to "0". Any other type
		// keeps the price as money, for example "￥37.5", and sets healthicon to "0".
		if (list.get(0).getType().equals("1")) {
			money = "0";
			healthicon = "" + price.intValue();
			totalMoney = healthicon + "健康币";
		} else {
			money = "" + price;
			healthicon = "0";
			totalMoney = "￥" + price;
		}
		tvNum.setText("共" + totalNum + "件");
		tvMoney.setText(totalMoney);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddress:
			// Request code 1 is the one onActivityResult matches.
			startIntentForResult(AddressActivity.class, 1);
			break;
		case R.id.btnSubmit:
			if (address == null) {
				ToastSingle.showToast(context, "请选择收货地址");
			} else {
				// activityType 0 is the only request this screen sends, and prepareURL does not
				// branch on it.
				mp = new MessageParameter();
				mp.activityType = 0;
				processThread(mp, new OderNoParser());
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picked address is kept because prepareURL needs its tbmaId when the order is
			// submitted.
			address = (Address) data.getSerializableExtra("address");
			tvName.setText("收货人:" + address.getTbmaName());
			tvPhone.setText(address.getTbmaMobile());
			tvAddress.setText("收货地址:" + address.getTbmaAddessDetail());
		}
	}

	/**
	 * 提交订单：商品ID、数量与购物车项ID（立即购买时为空）各以逗号分隔
	 */
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String productIds = "", counts = "", cartIds = "";
		// The three strings are joined in the same order, so position i of each one describes the
		// same item; for example two items give "p1,p2", "2,1" and "c1,c2".
		for (int i = 0; i < list.size(); i++) {
			String comma = i == 0 ? "" : ",";
			productIds += comma + list.get(i).getProductId();
			counts += comma + list.get(i).getCount();
			cartIds += comma + list.get(i).getId();
		}
		// The user id is read from the "user" preferences and is "" when nothing is stored.
		return "AppSaveShopOrder.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
				+ "&tbmaId=" + address.getTbmaId() + "&productIds=" + productIds + "&counts=" + counts
				+ "&cartIds=" + cartIds;
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// messageInfo holds what OderNoParser produced and is shown as the order number; RESULT_OK
		// tells the caller to reload the cart.
		ToastSingle.showToast(context, "订单提交成功，订单号：" + mp.messageInfo);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// On error, messageInfo carries the server's message as a String.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试！");
	}
}

/*
 * Fills a ListView with one row per ordered product line, where neighbouring rows that share a
 * tbsoiOrder value form one order and only the last row of such a run shows the order footer.
 * getView binds each row through a ViewHolder cached as the view's tag. It builds the footer's
 * item count and total with Totals over the whole list, and picks the status text and action panel
 * from paystatus and poststatus. Delete, pay and confirm-receipt clicks pass the row's order key
 * to the hosting OrderActivity, and product images load through the shared ImageLoader.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Order;
import com.evdatro.ui.order.OrderActivity;
import com.evdatro.util.ToastSingle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rows are read by index on every bind. The footer grouping compares only neighbouring rows,
	 * so rows of one order must sit next to each other to end up with a single footer.
	 */
	private List<Order> list;
	private LayoutInflater mInflater;
	
	/**
	 * Set once by the constructor. Only the value 0 lets the delete, pay and confirm-receipt
	 * handlers reach the host.
	 */
	private int type=-1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public OrderAdapter(Context context, List<Order> list,int type) {
		this.context = context;
		this.list = list;
		this.type=type;
		
		// Rows with an empty photo URI, or whose load fails, show the launcher icon. RGB_565 uses
		// 2 bytes per pixel instead of 4 for ARGB_8888, and loaded images are cached in memory and
		// on disc.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Initialises the process-wide ImageLoader singleton with default settings from this
		// context, before any displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated and its child views are looked up only when no recycled view is passed
		// in. A recycled row reuses its tagged holder, so each bind overwrites the holder's views
		// with this row's values.
		if (convertView == null) {
			mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_order, null);
			holder = new ViewHolder();
			holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
			holder.oderNo=(TextView) convertView.findViewById(R.id.order_no);
			holder.state=(TextView) convertView.findViewById(R.id.state);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDiscussion = (TextView) convertView.findViewById(R.id.tvDiscussion);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			holder.tvTransaction = (TextView) convertView.findViewById(R.id.tvTransaction);
			holder.delet=(TextView) convertView.findViewById(R.id.delet);
			holder.llOrder=(LinearLayout) convertView.findViewById(R.id.llOrder);
			holder.rlUnpay=(RelativeLayout) convertView.findViewById(R.id.rlUnpay);
			holder.rlSend=(RelativeLayout) convertView.findViewById(R.id.rlSend);
			holder.rlSure=(RelativeLayout) convertView.findViewById(R.id.rlSure);
			holder.rlPing=(RelativeLayout) convertView.findViewById(R.id.rlPing);
			holder.tvSure=(TextView) convertView.findViewById(R.id.tvSure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(this.list.get(position).getTbsoiTitle());
		holder.oderNo.setText("订单编号:"+this.list.get(position).getOderNo());
		// The row's type picks the currency: "0" puts ￥ before the price and "1" appends 健康币. Any
		// other type leaves tvPrice untouched.
		if (this.list.get(position).getType().equals("0")) {
			holder.tvPrice.setText("￥"+ this.list.get(position).getTbsoiPrice());
		}else if(this.list.get(position).getType().equals("1")){
			holder.tvPrice.setText(this.list.get(position).getTbsoiPrice()+"健康币");
		}
		holder.tvNum.setText("x" + this.list.get(position).getTbsoiCount());
		
		// The footer is hidden when the next row's getTbsoiOrder equals this row's getTbsoiOrder.
		// Lists of 0 or 1 rows and the last row always show it. Example: rows for orders A, A, B
		// show the footer on rows 1 and 2.
		if(list.size()!=0&&list.size()!=1){
			if(list.size()-position>1){
				if(list.get(position+1).getTbsoiOrder().equals(list.get(position).getTbsoiOrder())){
					holder.llOrder.setVisibility(View.GONE);
				}else{
					holder.llOrder.setVisibility(View.VISIBLE);
				}
			}else{
				holder.llOrder.setVisibility(View.VISIBLE);
			}
		}else{
			holder.llOrder.setVisibility(View.VISIBLE);
		}
		
		
		// The footer totals every row of this order (Totals): 601×2 at 29.9 and 603×1 at 168 give
		// "共3件商品 合计:￥227.8".
		Totals totals = new Totals(list, this.list.get(position).getTbsoiOrder());
		holder.tvTransaction.setText("共"+totals.totalNum
				+"件商品 合计:"+totals.totalMoney());

		imageLoader.displayImage(this.list.get(position).getTbsoiphoto(),
				holder.ivProduct, options);
		
		// paystatus "2" (unpaid) is checked before poststatus. Poststatus "1" to "3" each show exactly
		// one action panel. Other poststatus values change neither the panels nor the state text.
		if (this.list.get(position).getPaystatus().equals("2")) {
			holder.state.setText("等待买家付款");
			holder.rlUnpay.setVisibility(View.VISIBLE);
			holder.rlSend.setVisibility(View.GONE);
			holder.rlSure.setVisibility(View.GONE);
			holder.rlPing.setVisibility(View.GONE);
		}else if(this.list.get(position).getPoststatus().equals("1")){
			holder.state.setText("买家已付款");
			holder.rlUnpay.setVisibility(View.GONE);
			holder.rlSend.setVisibility(View.VISIBLE);
			holder.rlSure.setVisibility(View.GONE);
			holder.rlPing.setVisibility(View.GONE);
		}else if(this.list.get(position).getPoststatus().equals("2")){
			holder.state.setText("卖家已发货");
			holder.rlUnpay.setVisibility(View.GONE);
			holder.rlSend.setVisibility(View.GONE);
			holder.rlSure.setVisibility(View.VISIBLE);
			holder.rlPing.setVisibility(View.GONE);
		}else if(this.list.get(position).getPoststatus().equals("3")){
			holder.state.setText("");
			holder.rlUnpay.setVisibility(View.GONE);
			holder.rlSend.setVisibility(View.GONE);
			holder.rlSure.setVisibility(View.GONE);
			holder.rlPing.setVisibility(View.VISIBLE);
		}else if(this.list.get(position).getPoststatus().equals("4")){
			
		}
		
		
		holder.delet.setOnClickListener(new View.OnClickListener() {
			
			// The click casts context, so only type 0 (hosted by an OrderActivity) acts on it.
			@Override
			public void onClick(View v) {
				if(type==0){
					((OrderActivity)context).initDelete(list.get(position).getTbsoiOrder());
				}
			}
		});
		
		holder.rlUnpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the order key and the order number are passed on to initOrderSure.
				if(type==0){//待付款订单--确认支付
					((OrderActivity)context).initOrderSure(list.get(position).getTbsoiOrder(),list.get(position).getOderNo());
				}
			}
		});
		
		holder.rlSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//待发货订单--提醒发货
				// The reminder only shows a toast. It calls no host method and ignores type.
				ToastSingle.showToast(context, "已向卖家发出提醒");
			}
		});
		
		holder.tvSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirm action is bound to the tvSure text view rather than to the rlSure
				// panel, and passes only the order key.
				if(type==0){//待收货订单--确认收货
					((OrderActivity)context).initConfirmReceipt(list.get(position).getTbsoiOrder());
				}
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		ImageView ivProduct;
		TextView oderNo;
		TextView state;
		TextView tvName;
		TextView tvDiscussion;
		TextView tvPrice;
		TextView tvNum;
		TextView tvTransaction;
		TextView delet;
		TextView tvSure;
		LinearLayout llOrder;
		RelativeLayout rlUnpay,rlSend,rlSure,rlPing;
	}

	/**
	 * 一个订单的全部商品行、件数与合计：count × price 以 BigDecimal 计（分不丢），健康币商品另计
	 */
	public static class Totals {
		public final ArrayList<Order> items = new ArrayList<Order>();
		public int totalNum;
		public BigDecimal money = BigDecimal.ZERO, healthicon = BigDecimal.ZERO;

		/**
		 * Scans the entire list, so every row whose order key equals order is counted, even if it
		 * is not next to the others. Count and price strings go straight into BigDecimal, so 2 ×
		 * 29.9 gives exactly 59.8. A non-numeric string makes the constructor throw
		 * NumberFormatException.
		 */
		public Totals(List<Order> list, String order) {
			for (Order one : list) {
				if (one.getTbsoiOrder().equals(order)) {
					items.add(one);
					BigDecimal sum = new BigDecimal(one.getTbsoiCount()).multiply(new BigDecimal(one.getTbsoiPrice()));
					// Type "1" rows add to the coin total, and every other type, "0" included,
					// adds to money.
					if (one.getType().equals("1")) {
						healthicon = healthicon.add(sum);
					} else {
						money = money.add(sum);
					}
					// Item counts add up across both currencies, so an order that mixes them
					// reports one combined count.
					totalNum += Integer.valueOf(one.getTbsoiCount());
				}
			}
		}

		/** 如 "￥227.8"、"300健康币" 或 "￥39.9 300健康币" */
		public String totalMoney() {
			// When the coin total is zero only money is shown, which gives "￥0" if no row matched.
			// When only money is zero, coins alone are shown.
			return healthicon.signum() == 0 ? "￥" + money
					: money.signum() == 0 ? healthicon + "健康币" : "￥" + money + " " + healthicon + "健康币";
		}
	}

}

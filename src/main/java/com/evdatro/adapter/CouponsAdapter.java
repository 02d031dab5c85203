/*
 * Renders each Securities item as a coupon row with amount, name, usage condition and expiry.
 * Views are inflated once per recycled row and cached in a ViewHolder. getView then adds fixed
 * prefixes to two of the four fields before setting them.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Securities;

import java.util.List;

/**
 * 优惠券列表：面额、名称、使用条件、有效期
 */
public class CouponsAdapter extends BaseAdapter {
	private Context context;
	private List<Securities> list;
	private LayoutInflater mInflater;

	public CouponsAdapter(Context context, List<Securities> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so root layout params from listitem_coupons do not apply.
			convertView = mInflater.inflate(R.layout.listitem_coupons, null);
			holder = new ViewHolder();
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Securities item = list.get(position);
		// The amount gets a yuan sign in front but is otherwise not reformatted. For example, 20
		// shows as ￥20, and a stored 20.00 keeps its decimals.
		holder.tvCount.setText("￥" + item.getTbpCount());
		holder.tvName.setText(item.getName());
		holder.tvDetail.setText(item.getDetail());
		// Expiry gets the 有效期至 prefix and is otherwise shown as received.
		holder.tvDate.setText("有效期至" + item.getTbpValiditytime());
		return convertView;
	}

	private class ViewHolder {
		TextView tvCount;
		TextView tvName;
		TextView tvDetail;
		TextView tvDate;
	}
}

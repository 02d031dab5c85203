/*
 * Lists coupons that can be claimed, each row showing amount, name, usage condition, expiry and a
 * claim button. getView inflates listitem_securities only for new rows and caches its views in a
 * ViewHolder tag. It then writes the Securities at that position into them and gives the button a
 * listener for that coupon. A press passes the coupon's tbpId to SecuritiesActivity.initReceive.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Securities;
import com.evdatro.ui.mall.SecuritiesActivity;

import java.util.List;

/**
 * 领取优惠券列表：面额、名称、使用条件、有效期和领取按钮
 */
public class SecuritiesAdapter extends BaseAdapter {
	private Context context;
	private List<Securities> list;
	private LayoutInflater mInflater;

	public SecuritiesAdapter(Context context, List<Securities> list) {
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
			convertView = mInflater.inflate(R.layout.listitem_securities, null);
			holder = new ViewHolder();
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.btnSure = (Button) convertView.findViewById(R.id.btnSure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below captures the coupon of this position,
		// not whatever the row shows later.
		final Securities item = list.get(position);
		// The amount follows a full-width yen sign, so an amount of 10 shows as ￥10.
		holder.tvCount.setText("￥" + item.getTbpCount());
		holder.tvName.setText(item.getName());
		holder.tvDetail.setText(item.getDetail());
		// The expiry value is appended unformatted after 有效期至.
		holder.tvDate.setText("有效期至" + item.getTbpValiditytime());
		// 每次绑定都重设监听，复用的条目领取的是当前这张券（宿主须是 SecuritiesActivity）
		holder.btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SecuritiesActivity) context).initReceive(item.getTbpId());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvCount;
		TextView tvName;
		TextView tvDetail;
		TextView tvDate;
		Button btnSure;
	}
}

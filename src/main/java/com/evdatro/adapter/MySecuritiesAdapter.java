/*
 * Base for the coupon lists. Each row shows the amount, name, description, expiry time and a fixed
 * status label, and its delete button hands the coupon's tbpId to the subclass. A subclass
 * supplies the status text through the constructor and implements delete, which is how a row
 * reaches its hosting screen. The class is package-private and abstract, so only subclasses in
 * this package can be created.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.MySecurities;

import java.util.List;

/**
 * 我的优惠券的一行：名称、面额、说明、到期时间和状态；“删除”交给所在页面（见各子类）
 */
abstract class MySecuritiesAdapter extends BaseAdapter {
	/**
	 * This field is protected so subclasses can cast it to their hosting screen inside delete.
	 */
	protected Context context;
	private List<MySecurities> list;
	private LayoutInflater mInflater;
	/**
	 * The same status text appears on every row and is fixed at construction.
	 */
	private final String statu;

	MySecuritiesAdapter(Context context, List<MySecurities> list, String statu) {
		this.context = context;
		this.list = list;
		this.statu = statu;
	}

	/** 删除这张优惠券（tbpId） */
	protected abstract void delete(String tbpId);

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
			convertView = mInflater.inflate(R.layout.listitem_mysecurities, null);
			holder = new ViewHolder();
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvdetail = (TextView) convertView.findViewById(R.id.tvdetail);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvStatu = (TextView) convertView.findViewById(R.id.tvStatu);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MySecurities item = list.get(position);
		// The amount is concatenated after ￥, so 20 shows as ￥20.
		holder.tvMoney.setText("￥" + item.getTbpCount());
		holder.tvName.setText(item.getName());
		holder.tvdetail.setText(item.getDetail());
		// The expiry value is appended to a fixed prefix, giving text such as "有效期至 " followed by
		// the finish time.
		holder.tvDate.setText("有效期至 " + item.getFinishTime());
		holder.tvStatu.setText(statu);
		// The listener is replaced on every bind, so a recycled row deletes the coupon it now
		// shows and not the one it was first built for. The item is final so the listener can
		// capture it.
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(item.getTbpId());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvMoney;
		TextView tvName;
		TextView tvdetail;
		TextView tvDate;
		TextView tvStatu;
		TextView tvDelete;
	}
}

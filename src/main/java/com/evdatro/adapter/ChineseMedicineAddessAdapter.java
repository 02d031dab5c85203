/*
 * Fills a list of clinic entries from a List<ChinaMedicalData>, one row per item with name,
 * address and phone. A new row is inflated only when convertView is null. Its three TextViews are
 * kept in a ViewHolder tag, so later calls skip findViewById and only rebind text.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.ChinaMedicalData;

import java.util.List;

/**
 * 中医馆地址列表
 */
public class ChineseMedicineAddessAdapter extends BaseAdapter {
	private List<ChinaMedicalData> list;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * The list is kept by reference, not copied. Changes to it appear only after
	 * notifyDataSetChanged.
	 */
	public ChineseMedicineAddessAdapter(Context Context, List<ChinaMedicalData> list) {
		super();
		this.context = Context;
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
			// The inflater is looked up again for each new row and stored in the field; only this
			// method reads it.
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_chinesemedicine_address, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		ChinaMedicalData item = list.get(position);
		holder.tvName.setText(item.getName());
		// Address and phone get fixed labels. A null address therefore shows as 地址:null, not as an
		// empty field.
		holder.tvAddress.setText("地址:" + item.getAddress());
		holder.tvPhone.setText("电话:" + item.getPhone());
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView tvName;
		TextView tvAddress;
		TextView tvPhone;
	}
}

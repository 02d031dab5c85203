/*
 * Binds a list of Address records to rows showing receiver, phone and address detail, and marks
 * the default address in red. A row checkbox appears only after setCheck(true) and the next
 * redraw. Ticks are kept by position in checkedStates. Each change is reported to the hosting
 * AddressActivity through setdeleteId, so the context must be that activity.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Address;
import com.evdatro.ui.mall.address.AddressActivity;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private boolean isCheck = false;
	/**
	 * Tick state by row position; positions that were never toggled read as false.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
	private List<Address> list;
	private LayoutInflater mInflater;
	private Context context;

	public AddressAdapter(Context Context, List<Address> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_address, null);
			holder = new ViewHolder();
			/* 得到各个控件的对象 */
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			holder.cbDot = (CheckBox) convertView.findViewById(R.id.cbDot);

			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.cbDot.setFocusable(false);
		holder.tvName.setText("收货人:" + list.get(position).getTbmaName());
		holder.tvPhone.setText("手机号:" + list.get(position).getTbmaMobile());
		// Only the string "1" marks the default address, which gets a red [默认] prefix rendered
		// through Html.fromHtml.
		if (list.get(position).getTbmaDefault().equals("1")) {
			holder.tvAddress.setText(Html
					.fromHtml("<font color=\"red\">[默认]</font>"
							+ "收货地址:"
							+ list.get(position).getTbmaAddessDetail()));
		} else {
			holder.tvAddress.setText("收货地址:"
					+ list.get(position).getTbmaAddessDetail());
		}
		if (isCheck) {
			holder.cbDot.setVisibility(View.VISIBLE);
		} else {
			holder.cbDot.setVisibility(View.GONE);
		}
		// The old listener is removed before setChecked. Otherwise restoring a recycled row's
		// state would fire the previous row's callback and record the change under the wrong
		// position.
		holder.cbDot.setOnCheckedChangeListener(null);
		holder.cbDot.setChecked(checkedStates.get(position));
		holder.cbDot.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkedStates.put(position, isChecked);
				// A tick reports this position's address id. An untick reports "0" for the same
				// position in place of an id.
				if (isChecked) {
					((AddressActivity) context).setdeleteId(position, list
							.get(position).getTbmaId());
				} else {
					((AddressActivity) context).setdeleteId(position, "0");
				}
			}
		});
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		CheckBox cbDot;
		TextView tvName;
		TextView tvAddress;
		TextView tvPhone;
	}

	/**
	 * Only changes the flag; checkbox visibility follows on the next getView, so the list must be
	 * redrawn to show it.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}

/*
 * Shows a list of Medicion entries, one row each with name, times, number, unit and a usage
 * status. getView reuses rows through a ViewHolder stored as the view tag. It turns the item's
 * isStop code into display text with the private isStop helper.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Medicion;

import java.util.List;

public class ManageAdapter extends BaseAdapter {
	private List<Medicion> list;
	private LayoutInflater mInflater;
	private Context context;

	public ManageAdapter(Context Context, List<Medicion> list) {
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
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_manage, null);

			holder = new ViewHolder();
			/* 得到各个控件的对象 */
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.txTimes = (TextView) convertView.findViewById(R.id.txTimes);
			holder.txNumber = (TextView) convertView
					.findViewById(R.id.txNumber);
			holder.txUnit = (TextView) convertView.findViewById(R.id.txUnit);
			holder.txUse = (TextView) convertView.findViewById(R.id.teUse);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.txName.setText(list.get(position).getName());
		holder.txTimes.setText(list.get(position).getTimes());
		holder.txNumber.setText(list.get(position).getNumber());
		holder.txUnit.setText(list.get(position).getUnit());
		// The raw code is not displayed; isStop first turns it into a status label.
		holder.txUse.setText(isStop(list.get(position).getIsStop()));
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView txName;
		TextView txTimes;
		TextView txNumber;
		TextView txUnit;
		TextView txUse;
	}
	/**
	 * Matches the code exactly and case-sensitively: "Y" gives 使用中 and "N" gives 已停用. Anything
	 * else, such as "y" or "", gives an empty label.
	 */
	private String isStop(String isStop){
		if (isStop.equals("Y")) {
			return "使用中";
		}else if (isStop.equals("N")) {
			return "已停用";
		}
		return "";
		
	}
}

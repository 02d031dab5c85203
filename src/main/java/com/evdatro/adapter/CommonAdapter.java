/*
 * Shows each Common item as a title row with a short profile text under it. A view is created only
 * when there is none to recycle, and it keeps its two TextViews in the ViewHolder tag, so getView
 * normally just rebinds text.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Common;

import java.util.List;

/**
 * 常用药品列表：药品名称、简介
 */
public class CommonAdapter extends BaseAdapter {
	private Context context;
	private List<Common> list;
	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list by reference; call notifyDataSetChanged after changing it.
	 */
	public CommonAdapter(Context context, List<Common> list) {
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
			// Inflated with no parent, so root layout params from listitem_common are dropped.
			convertView = mInflater.inflate(R.layout.listitem_common, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvProrile = (TextView) convertView.findViewById(R.id.tvProrile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Common item = list.get(position);
		// Both texts are set without prefixes, so a null value simply shows an empty field.
		holder.tvTitle.setText(item.getTitle());
		holder.tvProrile.setText(item.getProrile());
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvProrile;
	}
}

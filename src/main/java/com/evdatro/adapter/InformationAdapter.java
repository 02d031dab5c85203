/*
 * Shows a fixed array of column titles for the health-information section, one text row per
 * element. Recycled rows are reused through a ViewHolder kept in the view tag.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;

/**
 * 养生资讯的栏目（四季养生、饮食推荐）
 */
public class InformationAdapter extends BaseAdapter {
	/**
	 * Kept by reference; its length is the row count, so an empty array shows no rows and a null
	 * one makes getCount throw.
	 */
	private String[] list;
	private LayoutInflater mInflater;
	private Context context;

	public InformationAdapter(Context Context, String[] list) {
		super();
		this.context = Context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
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
			convertView = mInflater.inflate(R.layout.listitem_information, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		// The title is taken directly from the array slot at position, so position 0 shows the
		// first element.
		holder.tvName.setText(list[position]);
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView tvName;
	}
}

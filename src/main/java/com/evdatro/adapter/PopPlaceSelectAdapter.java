/*
 * Shows an array of province, city or district names in a popup list, one text row per name.
 * Recycled rows are reused through a ViewHolder in the view tag.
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
 * 省、市、区弹出列表
 */
public class PopPlaceSelectAdapter extends BaseAdapter {
	/**
	 * Kept by reference; its length sets the row count, so an empty array shows nothing and a null
	 * one makes getCount throw.
	 */
	private String[] names;
	private LayoutInflater mInflater;
	private Context context;

	public PopPlaceSelectAdapter(Context context, String[] names) {
		super();
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the name string itself, so a caller can read the choice straight from the tapped
		// position.
		return names[position];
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
			convertView = mInflater.inflate(R.layout.listitem_place, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 2 shows names[2]; the row text is replaced on every bind.
		holder.tvName.setText(names[position]);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}

/*
 * Lists category names from ProductList entries in a popup, one text row each. It inflates
 * listitem_sort only for new rows and keeps the text view in a ViewHolder in the row tag for
 * recycled rows.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.ProductList;

import java.util.List;

/**
 * 分类弹窗中的分类名称（人群、需求、主要成分）
 */
public class ItemAdapter extends BaseAdapter {
	private Context context;
	private List<ProductList> list;
	private LayoutInflater mInflater;

	/**
	 * Keeps the list by reference, and it must be non-null because getCount reads its size.
	 */
	public ItemAdapter(Context context, List<ProductList> list) {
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
			convertView = mInflater.inflate(R.layout.listitem_sort, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the name is shown, and because getItemId is the position, a tapped row maps back to
		// its entry only by index into this same list.
		holder.tvName.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}

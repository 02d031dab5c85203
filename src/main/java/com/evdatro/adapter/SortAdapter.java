/*
 * Lists food or sport categories, one text per Advice row in listitem_food_sort. getView inflates
 * the row only when none is recycled and caches the TextView in a ViewHolder tag. It then writes
 * either the item's food type or its name into it.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Advice;

import java.util.List;

/**
 * 食物或运动的分类：食物按其类别（foodType），运动分类显示其名称
 */
public class SortAdapter extends BaseAdapter {
	private List<Advice> list;
	private LayoutInflater mInflater;
	private Context context;

	public SortAdapter(Context context, List<Advice> list) {
		super();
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
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_food_sort, null);
			holder = new ViewHolder();
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		Advice item = list.get(position);
		// A non-null foodType wins, even when it is empty; only an item whose foodType is null
		// shows its name instead.
		holder.txName.setText(item.getFoodType() != null ? item.getFoodType() : item.getName());
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView txName;
	}
}

/*
 * Lists nutrition packages, each row showing the package name and its effect from a
 * NutritionDetail. getView inflates listitem_nutrition only for new rows and reuses recycled rows
 * through a ViewHolder kept in the view tag.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.NutritionDetail;

import java.util.List;

/**
 * 营养套餐列表：套餐名称与功效，点击看套餐详情
 */
public class NutritionAdapter extends BaseAdapter {
	private List<NutritionDetail> list;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Keeps the list by reference, and it must be non-null because getCount reads its size.
	 */
	public NutritionAdapter(Context context, List<NutritionDetail> list) {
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
			convertView = mInflater.inflate(R.layout.listitem_nutrition, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvEffect = (TextView) convertView.findViewById(R.id.tvEffect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts come from the entry at position: getNntitle fills the name line and
		// getNneffect fills the effect line. Both are set on every bind, so reused rows show
		// current values.
		holder.tvName.setText(list.get(position).getNntitle());
		holder.tvEffect.setText(list.get(position).getNneffect());
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvEffect;
	}
}

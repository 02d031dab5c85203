/*
 * Shows each uploaded Record as one row with hospital, department, time and diagnosis. getView
 * inflates listitem_record only when no recycled row is offered and caches its four TextViews in a
 * ViewHolder kept as the row's tag. It then writes the record at that position into them. The list
 * is the caller's, held by reference.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Record;

import java.util.List;

/**
 * 上传的病历列表：医院、科室、日期、诊断
 */
public class RecordAdapter extends BaseAdapter {
	private List<Record> list;
	private LayoutInflater mInflater;
	private Context context;

	public RecordAdapter(Context context, List<Record> list) {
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
			// The inflater is fetched only for new rows; recycled rows reuse the views cached in
			// their tag.
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_record, null);
			holder = new ViewHolder();
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.tvDept = (TextView) convertView.findViewById(R.id.tvDept);
			holder.txTime = (TextView) convertView.findViewById(R.id.txTime);
			holder.txContent = (TextView) convertView.findViewById(R.id.txContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Record item = list.get(position);
		// txName carries the hospital and txContent the diagnosis, whatever the view ids suggest.
		holder.txName.setText(item.getHospital());
		holder.tvDept.setText(item.getDepartment());
		holder.txTime.setText(item.getTime());
		holder.txContent.setText(item.getDisease());
		return convertView;
	}

	private class ViewHolder {
		TextView txName;
		TextView tvDept;
		TextView txTime;
		TextView txContent;
	}
}

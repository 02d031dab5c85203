/*
 * Lists PersonHealth entries one per row, showing each entry's name and, when both ends are
 * present, its start-to-end period. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.PersonHealth;

import java.util.List;

public class PersonHealthAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by index on every bind, and getCount returns its size, so it must not be null.
	 */
	private List<PersonHealth> list;
	private LayoutInflater mInflater;


	public PersonHealthAdapter(Context context, List<PersonHealth> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when none is recycled; otherwise the cached holder is reused.
		// Both text views are rewritten on every bind, so no earlier row's text remains.
		if (convertView == null) {
			mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_personhealth, null);
			holder = new ViewHolder();
			holder.txContent = (TextView) convertView.findViewById(R.id.txContent);
			holder.txTime = (TextView) convertView.findViewById(R.id.txTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txContent.setText(list.get(position).getName());
		
		// The range "start至end" is written only when both ends are non-null. Otherwise txTime is
		// cleared.
		if(list.get(position).getStart()!=null&&list.get(position).getEnd()!=null){
			holder.txTime.setText(list.get(position).getStart()+"至"+list.get(position).getEnd());
		} else {
			holder.txTime.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		TextView txContent;
		TextView txTime;
	}
}

/*
 * Shows a fixed array of option strings, one per row, and highlights the row at selectedId with a
 * selected-item background while all other rows get a white one. getView compares each position
 * with selectedId, which setSelectedId changes.
 */
package com.evdatro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;

public class SelectAdapter extends BaseAdapter{
	private Context context;
	private String[] selectItem;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first option is highlighted until setSelectedId is called. An index
	 * outside 0 to length-1 highlights nothing.
	 */
	private int selectedId=0;
	
	public SelectAdapter(Context context,String[] selectItem) {
		this.context = context;
		this.selectItem=selectItem;
	}
	
	public int getCount() {
		return selectItem.length;
	}

	public Object getItem(int position) {
		return this.selectItem[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") 
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_select, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv.setText(selectItem[position].toString());
		if(position==selectedId){
			holder.tv.setBackground(context.getResources().getDrawable(R.drawable.choose_item_selected));
		}else{
			// The white background is set explicitly because a recycled row may still carry the
			// highlight.
			holder.tv.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv;
	}
	
	public void setSelectedId(int selectedId){
		this.selectedId=selectedId;
	}
}

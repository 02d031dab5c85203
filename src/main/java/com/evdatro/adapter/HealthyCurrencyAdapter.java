/*
 * Feeds a list with health-currency history rows showing the source title, the time and the change
 * amount from each HealthyCurrency entry. getView inflates listitem_healthycurrency only for new
 * rows and reuses recycled rows through a ViewHolder kept in the view tag. It copies the three
 * values straight into the text views on every bind.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.HealthyCurrency;

import java.util.List;

/**
 * 健康币明细：来源、时间、变动数量
 */
public class HealthyCurrencyAdapter extends BaseAdapter {
	private Context context;
	private List<HealthyCurrency> list;
	private LayoutInflater mInflater;

	/**
	 * Stores the list by reference without copying it; it must be non-null because getCount reads
	 * its size.
	 */
	public HealthyCurrencyAdapter(Context context, List<HealthyCurrency> list) {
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
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its three text views are looked up once; otherwise the holder saved in the tag is
		// reused.
		if (convertView == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_healthycurrency, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvAddTime = (TextView) convertView.findViewById(R.id.tvAddTime);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every bind so a recycled row never keeps another entry's
		// values.
		HealthyCurrency item = list.get(position);
		holder.tvTitle.setText(item.getTitle());
		holder.tvAddTime.setText(item.getAddTime());
		holder.tvCount.setText(item.getIntegral());
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvAddTime;
		TextView tvCount;
	}
}

/*
 * Lists search history entries, one keyword per row, by writing each Search item's content into
 * the single TextView of listitem_search. Rows are inflated only when none is recycled, and the
 * TextView is cached in a static ViewHolder stored as the row's tag.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Search;

import java.util.List;

/**
 * 搜索历史：每行一个关键字
 */
public class SearchAdapter extends BaseAdapter {
	private List<Search> list;
	private Context context;

	public SearchAdapter(Context context, List<Search> list) {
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
			// Inflated without a parent, so layout_ attributes on the item's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search, null);
			holder = new ViewHolder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvContent.setText(list.get(position).getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvContent;
	}
}

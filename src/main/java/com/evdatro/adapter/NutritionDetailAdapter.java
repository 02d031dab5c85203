/*
 * Lists NutritionChildren entries with at most one expanded row. Each row always shows its range
 * text. The world-search and research HTML sections show only for the position set through
 * SetGoneOrVISIBLE, and only if that item's isVisibility() is true. Rows are reused through a
 * ViewHolder stored as the view tag.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.NutritionChildren;

import java.util.List;

public class NutritionDetailAdapter extends BaseAdapter {
	private List<NutritionChildren> list;
	private LayoutInflater mInflater;
	private Context context;
	private String ScreenWidth;
	/**
	 * Expanded position; -1 matches no row, so every row starts collapsed.
	 */
	private int NumId = -1;
	private String WorldSearchHtml;
	private String ResearchHtml;
	private Spanned sp;

	public NutritionDetailAdapter() {
	}

	public NutritionDetailAdapter(Context Context, List<NutritionChildren> list) {
		super();
		this.context = Context;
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
			convertView = mInflater.inflate(R.layout.listitem_nutritiondetail,
					null);

			holder = new ViewHolder();
			/* 得到各个控件的对象 */
			holder.tvChildren = (TextView) convertView
					.findViewById(R.id.tvChildren);
			holder.tvWorldSearch = (TextView) convertView
					.findViewById(R.id.tvWorldSearch);
			holder.tvResearch = (TextView) convertView
					.findViewById(R.id.tvResearch);

			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		holder.tvChildren.setText(list.get(position).getKkrange());
		WorldSearchHtml = list.get(position).getKkworldsearch();
		ResearchHtml = list.get(position).getKkresearch();
		holder.tvWorldSearch.setText(Html.fromHtml(WorldSearchHtml));
		holder.tvResearch.setText(Html.fromHtml(ResearchHtml));
		// Example: with NumId 2, row 2 expands only if its item's isVisibility() is true, while
		// rows 0 and 1 collapse. Both branches set visibility every time, so a reused row never
		// keeps an earlier expanded state.
		if (NumId == position && list.get(position).isVisibility()) {
			holder.tvWorldSearch.setVisibility(View.VISIBLE);
			holder.tvResearch.setVisibility(View.VISIBLE);

		} else {
			holder.tvWorldSearch.setVisibility(View.GONE);
			holder.tvResearch.setVisibility(View.GONE);

		}
		return convertView;
	}

	/**
	 * Only stores the position; the change appears when the list calls getView again, for example
	 * after notifyDataSetChanged.
	 */
	public void SetGoneOrVISIBLE(int NumId) {
		this.NumId = NumId;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView tvChildren;
		TextView tvWorldSearch;
		TextView tvResearch;

	}
}

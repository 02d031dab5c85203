package com.evdatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdatro.entity.SearchSpItemResults;

import java.util.List;

// SHELL: compiles for the foundation; its rows are written with its screen's issue.
public class SearchShopAdapter extends BaseAdapter {
	private List<SearchSpItemResults> list;
	private Context context;

	public SearchShopAdapter(Context context, List<SearchSpItemResults> list) {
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
		return convertView;
	}
}

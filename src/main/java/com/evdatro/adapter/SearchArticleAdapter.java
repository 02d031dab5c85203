/*
 * Shared base for the disease search category lists, where each row is a title and a content text.
 * getView reuses or inflates listitem_search_article and caches both TextViews in a ViewHolder
 * tag. It then asks the subclass's getTitle and getContent for the item at that position, so a
 * subclass only maps its entity type to the two strings.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;

import java.util.List;

/**
 * 疾病搜索各分类（病因、饮食、症状、治疗、预防、诊断）共用的一行：标题和内容。
 * 子类只说明从各自的实体里取哪个标题和内容。
 */
public abstract class SearchArticleAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	/**
	 * Protected, so only a subclass that supplies the two hooks can be built.
	 */
	protected SearchArticleAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** 标题 */
	protected abstract String getTitle(T item);

	/** 内容 */
	protected abstract String getContent(T item);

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
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search_article, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both hooks run on every bind, recycled rows included.
		T item = list.get(position);
		holder.tvTitle.setText(getTitle(item));
		holder.tvContent.setText(getContent(item));
		return convertView;
	}

	private static class ViewHolder {
		TextView tvTitle, tvContent;
	}
}

/*
 * Lists the comments on one community topic, showing commenter name, comment text and add time for
 * each CommunityComment. When convertView is null it inflates a row and caches the views in a
 * ViewHolder; otherwise it takes the holder from the tag. Either way it then binds the item at
 * position.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.CommunityComment;

import java.util.List;

/**
 * 社区话题的评论列表
 */
public class CommunityDetailAdapter extends BaseAdapter {
	private List<CommunityComment> list;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * The list is held by reference; appending comments needs notifyDataSetChanged to show.
	 */
	public CommunityDetailAdapter(Context Context, List<CommunityComment> list) {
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
			// Inflated with no parent, so root layout params of listitem_communitydetail are
			// ignored.
			convertView = mInflater.inflate(R.layout.listitem_communitydetail, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		CommunityComment item = list.get(position);
		holder.tvName.setText(item.getUserName());
		holder.tvContent.setText(item.getContent());
		// The add time is shown exactly as received, with no date formatting.
		holder.tvDate.setText(item.getAddTime());
		return convertView;
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		TextView tvName;
		TextView tvContent;
		TextView tvDate;
	}
}

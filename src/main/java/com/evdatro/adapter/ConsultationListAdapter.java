/*
 * Lists the user's consultations, one row each with content, add time and a reply status derived
 * from getStatus(). Rows reuse a ViewHolder from the view tag, so only the three texts are rebound
 * per position.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.ConsultationList;

import java.util.List;

/**
 * 我的咨询列表：提问内容、时间、是否已回复
 */
public class ConsultationListAdapter extends BaseAdapter {
	private Context context;
	private List<ConsultationList> list;
	private LayoutInflater mInflater;

	public ConsultationListAdapter(Context context, List<ConsultationList> list) {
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
			convertView = mInflater.inflate(R.layout.listitem_consultationlist, null);
			holder = new ViewHolder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvAddTime = (TextView) convertView.findViewById(R.id.tvAddTime);
			holder.tvReply = (TextView) convertView.findViewById(R.id.tvReply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsultationList item = list.get(position);
		holder.tvContent.setText(item.getContent());
		holder.tvAddTime.setText(item.getAddtime());
		// Calling equals on the constant keeps a null status from throwing. Only the exact string
		// 1 reads 已回复; 0, 2, null or anything else reads 待回复.
		holder.tvReply.setText("1".equals(item.getStatus()) ? "已回复" : "待回复");
		return convertView;
	}

	private class ViewHolder {
		TextView tvContent;
		TextView tvAddTime;
		TextView tvReply;
	}
}

/*
 * Shows a consultation thread in which each item holds a question and an optional reply. getView
 * always binds the three question fields, then chooses the reply block from getRcontent(). Null or
 * empty hides llReply; any other text shows it and fills reply name, time and content.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Consultation;

import java.util.List;

/**
 * 咨询对话：用户的提问，下面是护士的回复（未回复时不显示）
 */
public class ConsultationAdapter extends BaseAdapter {
	private Context context;
	private List<Consultation> list;
	private LayoutInflater mInflater;

	public ConsultationAdapter(Context context, List<Consultation> list) {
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
			convertView = mInflater.inflate(R.layout.listitem_consultation, null);
			holder = new ViewHolder();
			holder.tvQname = (TextView) convertView.findViewById(R.id.tvQname);
			holder.tvQtime = (TextView) convertView.findViewById(R.id.tvQtime);
			holder.tvQcontent = (TextView) convertView.findViewById(R.id.tvQcontent);
			// Kept as a plain View because only its visibility changes.
			holder.llReply = convertView.findViewById(R.id.llReply);
			holder.tvRname = (TextView) convertView.findViewById(R.id.tvRname);
			holder.tvRtime = (TextView) convertView.findViewById(R.id.tvRtime);
			holder.tvRcontent = (TextView) convertView.findViewById(R.id.tvRcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consultation item = list.get(position);
		holder.tvQname.setText(item.getQname());
		holder.tvQtime.setText(item.getQaddtime());
		holder.tvQcontent.setText(item.getQcontent());
		// Visibility is set in both branches because rows are recycled. Otherwise a row reused
		// from an answered item would keep its reply showing for an unanswered one. An empty
		// string hides the block, but a single space counts as a reply and shows it.
		if (item.getRcontent() == null || item.getRcontent().equals("")) {
			holder.llReply.setVisibility(View.GONE);
		} else {
			holder.llReply.setVisibility(View.VISIBLE);
			// Reply texts are rewritten only when shown. A hidden block may still hold an older
			// item's text, which is not visible while GONE.
			holder.tvRname.setText(item.getRname());
			holder.tvRtime.setText(item.getRtime());
			holder.tvRcontent.setText(item.getRcontent());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvQname;
		TextView tvQtime;
		TextView tvQcontent;
		View llReply;
		TextView tvRname;
		TextView tvRtime;
		TextView tvRcontent;
	}
}

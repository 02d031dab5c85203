/*
 * Lists product questions and answers, each row showing the question prefixed with 问： and the
 * answer prefixed with 答： from a QuestionAnwser entry. getView inflates listitem_questionanwser
 * only for new rows and reuses recycled rows through a ViewHolder tag.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.QuestionAnwser;

import java.util.List;

/**
 * 商品问答
 */
public class QuestionAnwserAdapter extends BaseAdapter {
	private List<QuestionAnwser> list;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Keeps the list by reference, and it must be non-null because getCount reads its size.
	 */
	public QuestionAnwserAdapter(Context context, List<QuestionAnwser> list) {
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
			convertView = mInflater.inflate(R.layout.listitem_questionanwser, null);
			holder = new ViewHolder();
			// The question goes into the view with id tvTitle and the answer into tvContent, so
			// the holder field names differ from the layout ids.
			holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvAnwser = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A question "X" shows as 问：X and its answer "Y" as 答：Y; both lines are set on every bind.
		holder.tvQuestion.setText("问：" + list.get(position).getQuestion());
		holder.tvAnwser.setText("答：" + list.get(position).getAnswer());
		return convertView;
	}

	private class ViewHolder {
		TextView tvQuestion;
		TextView tvAnwser;
	}
}

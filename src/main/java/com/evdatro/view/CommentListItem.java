/*
 * Inflates the comment row layout into itself and keeps its three text views, which initDate fills
 * from a CommodityComment's user name, time and content.
 */
package com.evdatro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.CommodityComment;

/**
 * 商品评价的一行：评价人、时间、内容
 */
public class CommentListItem extends LinearLayout {
	private TextView tvName, tvDate, tvContent;

	public CommentListItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listitem_comment, this);
		tvName = (TextView) findViewById(R.id.tvName);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	/**
	 * Safe to call again on a reused row, because all three texts are overwritten.
	 */
	public void initDate(CommodityComment comment) {
		tvName.setText(comment.getUserName());
		tvDate.setText(comment.getAddTime());
		tvContent.setText(comment.getContent());
	}
}

package com.evdatro.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.evdatro.entity.CommodityComment;

// SHELL: compiles for the foundation; the comment row is written with the product-detail issue.
public class CommentListItem extends LinearLayout {

	public CommentListItem(Context context) {
		super(context);
	}

	public void initDate(CommodityComment comment) {
	}
}

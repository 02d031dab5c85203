/*
 * Shows a title and a block of text taken from the Intent extras title and content, without any
 * network request.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;

public class IntelligenceEatHealthDetialActivity extends BaseWidgetActivity{
	private TextView tvDetail;
	private Context context;
	private String content,title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_intelligenceeathealthdetial);
		context = this;
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		initView();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		// title is read in onCreate before initView runs, so it is already set when the header is
		// written here.
		setText((TextView)findViewById(R.id.tvTitle), title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		tvDetail.setText(content);
	}
}

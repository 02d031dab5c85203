/*
 * Shows the member benefits page with no server data. onCreate sets the layout, and initView sets
 * the title and back action, hides the search bar and applies the translucent status bar. The
 * request hooks required by TemplateActivity have empty bodies: prepareURL returns null, and
 * parseResponseData and onClick do nothing. This class never calls processThread.
 */
package com.evdatro.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;

import org.json.JSONException;

/**
 * 会员权益
 * 
 */
public class InterestsActivity extends TemplateActivity implements
		View.OnClickListener
{

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_interests);

		context = this;

		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{

		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.person_interests_title);
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setTranslucentStatus();

	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException
	{
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception
	{
		return null;
	}

	@Override
	public void onClick(View v)
	{
	}
}

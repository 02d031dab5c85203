/*
 * Shows the static health-coin usage rules page: onCreate sets the layout, then initView wires the
 * back button, sets the title and applies the translucent status bar, with no server request.
 */
package com.evdatro.ui.person;

import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;

/**
 * 健康币使用规则
 * 
 */
public class HealthyCurrencyRuleActivity extends BaseWidgetActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_currency_rule_layout);
		initView();
	}

	private void initView()
	{
		backActivity(findViewById(R.id.ivBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.person_healthy_rule);
		setTranslucentStatus();
	}
}

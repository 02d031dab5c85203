/*
 * Shows the questionnaire total passed in the "total" extra. Leaving through ivBack or the system
 * back key first sets result code 1, with a bundle holding total and isAnswer = true, which
 * PsychologyActivity forwards to its own caller. button1 instead starts a new questionnaire and
 * closes without setting a result.
 */
package com.evdatro.ui.home.healthservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;

import org.json.JSONException;

public class ResultActivity extends TemplateActivity implements View.OnClickListener {
	
	/**
	 * Null when the extra is absent, in which case the label reads "总分:null".
	 */
	private String total;
	private TextView txResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_phychology_result);
		total=getIntent().getStringExtra("total");
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getText(R.string.home_psychology_title));
		gone((RelativeLayout)findViewById(R.id.rlSearch));
		txResult=(TextView)findViewById(R.id.txResult);
		txResult.setText("总分:"+total);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {

	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	@Override
	public void onClick(View V) {
		switch (V.getId()) {
		case R.id.ivBack:
			SetIntent();
			finish();
			break;
			
		case R.id.button1:
			startIntentClass(PsychologyActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the reply that PsychologyActivity.onActivityResult reads: a bundle under "bundle"
	 * with the total and isAnswer set to true.
	 */
	private void SetIntent()
	{
		Intent inten=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("total",total);
		bundle.putBoolean("isAnswer", true);
		inten.putExtra("bundle", bundle);
		this.setResult(1, inten);
	}
	
	@Override
	public void onBackPressed() {
		// The result must be set before super, which finishes the activity and delivers whatever
		// result is set at that moment.
		SetIntent();
		super.onBackPressed();
	}

}

/*
 * Entry screen for self-diagnosis, with two buttons: one opens the health investigation screen and
 * the other the anxiety test. The first press on the anxiety button opens the question screen with
 * request code 2. When that screen returns a bundle, onActivityResult keeps its "total" and
 * "isAnswer" values. While the flag is set, later presses go straight to the result screen with
 * that total. No network request is made here, so the request callbacks do nothing.
 */
package com.evdatro.ui.home.selfdiagnosis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.PsychologyActivity;
import com.evdatro.ui.home.healthservice.ResultActivity;
import com.evdatro.ui.home.healthservice.healthrecord.InvestigationActivity;

import org.json.JSONException;

public class SelfDiagnosisActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Starts false each time the activity is created; only onActivityResult sets it.
	 */
	private boolean isAnswered = false;
	private String total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_diagnosis_layout);
		context = this;
		init();

	}

	private void init() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.home_selfdiagnosis);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		findViewById(R.id.healthy_button).setOnClickListener(this);
		findViewById(R.id.anti_anxiety).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.healthy_button:
			startIntentClass(InvestigationActivity.class);
			break;
		case R.id.anti_anxiety:
			if (isAnswered) {
				Bundle bundle = new Bundle();
				bundle.putString("total", total);
				startIntentBundleForResult(bundle, ResultActivity.class,
						RESULT_OK);
			} else {
				startIntentForResult(PsychologyActivity.class, 2);
			}
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {

	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 2 is checked, because that is the code the anxiety test is started with.
		if (requestCode == 2) {
			if (data != null) {
				// The intent or its "bundle" extra may be missing; in that case the earlier total
				// and flag are kept.
				if (data.getBundleExtra("bundle") != null) {
					Bundle bundle = data.getBundleExtra("bundle");
					total = bundle.getString("total");
					isAnswered = bundle.getBoolean("isAnswer");
				}
			}
		}
	}
}

/*
 * Shows the physical examination screen, with the header's status text relabelled as a save
 * button. Its only action is a toast when that text is tapped; no request is tagged, prepareURL
 * returns null and parseResponseData does nothing.
 */
package com.evdatro.ui.home.healthservice.healthrecord.personhealth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;

import org.json.JSONException;

/**
 * 功能描述：体格检查界面
 */
public class BodyActivity extends TemplateActivity implements View.OnClickListener {

	/**上下文*/
	private Context context;
	/**状态*/
	private TextView txStatu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_personhealth_body);
		context = this;
		initView();
	}
	
	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView) findViewById(R.id.tvTitle)).setText(this.getText(R.string.home_healthrecord_personhealth_body_title));
		txStatu = (TextView) findViewById(R.id.txStatu);
		// The save label comes from the btn_hold string resource.
		txStatu.setText(this.getText(R.string.btn_hold));
		txStatu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txStatu:
			// The tap only shows a fixed toast; nothing is sent or stored.
			ToastSingle.showToast(context, "点到了！");
			break;

		default:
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
	
}

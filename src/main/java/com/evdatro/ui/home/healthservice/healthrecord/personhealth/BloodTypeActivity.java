/*
 * Lets the user pick a blood type from radio buttons, save it to the server through pressure.do
 * and then store it locally. The current value arrives in the "bloodtype" extra and preselects a
 * button, and the change listener keeps bloodtype (the shown name) and bloodTypeCode (the number
 * sent) in step. Pressing btnHold tags a request activityType 0 for processThread, prepareURL
 * sends the code, and parseResponseData writes the name into the "user" preferences and closes
 * with RESULT_OK.
 */
package com.evdatro.ui.home.healthservice.healthrecord.personhealth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;

import org.json.JSONException;

/**
 * 功能描述：血型界面
 */
public class BloodTypeActivity extends TemplateActivity implements View.OnClickListener {
	
	/**上下文*/
	private Context context;
	/**请求参数*/
	private MessageParameter mp;
	/**血型选项*/
	private RadioGroup radioGroup;
	/**血型*/
	private String bloodtype = "A";
	/**血型编号，提交时使用*/
	private String bloodTypeCode = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_personhealth_bloodtype);
		context = this;
		// The field initialiser "A" is overwritten by the extra here, before initView compares it.
		bloodtype = this.getIntent().getStringExtra("bloodtype");
		initView();
	}
	
	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView) findViewById(R.id.tvTitle)).setText(this.getText(R.string.home_healthrecord_personhealth_bloodtype_title));
		findViewById(R.id.btnHold).setOnClickListener(this);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The listener is set before radioGroup.check. That way the initial check also sets
		// bloodTypeCode to the code matching the passed blood type.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button sets a name and a code: A→1, B→2, AB→3, O→4, 不详→5; for example,
				// tapping O sets bloodtype "O" and bloodTypeCode "4". Other ids change nothing.
				if(checkedId==R.id.rbA){
					bloodtype = "A";
					bloodTypeCode = "1";
				}else if(checkedId==R.id.rbB){
					bloodtype = "B";
					bloodTypeCode = "2";
				}else if(checkedId==R.id.rbAB){
					bloodtype = "AB";
					bloodTypeCode = "3";
				}else if(checkedId==R.id.rbO){
					bloodtype = "O";
					bloodTypeCode = "4";
				}else if(checkedId==R.id.rbUnknow){
					bloodtype = "不详";
					bloodTypeCode = "5";
				}
			}
			
		});
		
		// An empty value defaults to A. A value not listed leaves no button checked and bloodTypeCode
		// at its initial "1".
		if(bloodtype.equals("")){
			radioGroup.check(R.id.rbA);
		}else if(bloodtype.equals("A")){
			radioGroup.check(R.id.rbA);
		}else if(bloodtype.equals("B")){
			radioGroup.check(R.id.rbB);
		}else if(bloodtype.equals("AB")){
			radioGroup.check(R.id.rbAB);
		}else if(bloodtype.equals("O")){
			radioGroup.check(R.id.rbO);
		}else if(bloodtype.equals("不详")){
			radioGroup.check(R.id.rbUnknow);
		}
	}
	
	/**
	 * 功能描述：初始化数据
	 */
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp,new BooleanParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHold:
			// initData only sends the save request; nothing is loaded when the screen starts.
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			//修改本地数据
			SharedPreferenceUtil.setSharedPreferences(context,"user","bloodtype",bloodtype);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==0){
			// The code is sent under the query key "pressure", and the user id comes from the
			// "user" preferences.
			url = "pressure.do?" + 
				  "userId="+SharedPreferenceUtil.getSharedPreferences(context,"user","id")+"&"+
				  "pressure="+bloodTypeCode;
		}
		return url;
	}
	
}

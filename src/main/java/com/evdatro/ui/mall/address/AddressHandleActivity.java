/*
 * Shows a form for adding, editing or deleting one shipping address, and the caller picks the mode
 * with the "type" extra. With "change" the fields are filled from extras, the delete button and
 * default checkbox are shown and the region picker is hidden. With "add" the region row opens
 * AddressSelectActivity with request code 1, and its result fills mProvice, mCity and mDistrict.
 * Save validates the fields and then sends activityType 0 for add or 1 for update, while delete
 * sends 2, and prepareURL builds the matching URL. Any parsed response sets RESULT_OK and
 * finishes, which tells AddressActivity to reload.
 */
package com.evdatro.ui.mall.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.IsMobile;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

public class AddressHandleActivity extends TemplateActivity implements View.OnClickListener{
	private Context context;
	private TextView tvAddress;
	private EditText etStreet, etName, etPhone, etZip;
	private CheckBox etDefault;
	/**
	 * Server id of the address being edited, taken from the "id" extra; the update and delete URLs
	 * use it.
	 */
	private String id = "";
	/**
	 * The three region parts are joined for display in tvAddress. When adding, they are also
	 * placed before the street text in the saved detail.
	 */
	private String mProvice ="";
	private String mCity ="";
	private String mDistrict ="";
	// "add" for a new address, "change" for editing an existing one
	private String type;
	private MessageParameter mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_address_addresshandle);
		context = this;
		
		type = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		initView();
	}
	
	private void initView(){
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		gone((RelativeLayout)findViewById(R.id.rlSearch));
		setText((TextView)findViewById(R.id.tvTitle), R.string.mall_addresshandless_title);
		findViewById(R.id.rlAddress).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
		findViewById(R.id.btnHold).setOnClickListener(this);
		findViewById(R.id.is_default).setOnClickListener(this);
		tvAddress = (TextView)findViewById(R.id.tvAddress);
		etStreet = (EditText)findViewById(R.id.etStreet);
		etName = (EditText)findViewById(R.id.etName);
		etPhone = (EditText)findViewById(R.id.etPhone);
		etZip = (EditText)findViewById(R.id.et_zip);
		etDefault = (CheckBox) findViewById(R.id.is_default);
		// A "default" extra of "1" checks the box and "0" unchecks it; any other value, or none,
		// leaves the layout's initial state.
		if(getIntent().getStringExtra("default") != null && getIntent().getStringExtra("default").equals("0")){
			etDefault.setChecked(false);
		}else if(getIntent().getStringExtra("default") != null && getIntent().getStringExtra("default").equals("1")){
			etDefault.setChecked(true);
		}
		
		// The "type" extra must be present, since a missing one makes type.equals throw here.
		if(type.equals("change")){
			findViewById(R.id.is_default).setVisibility(View.VISIBLE);
			id = getIntent().getStringExtra("id");
			mProvice = getIntent().getStringExtra("mProvice");
			mCity = getIntent().getStringExtra("mCity");
			mDistrict = getIntent().getStringExtra("mDistrict");
			findViewById(R.id.rlAddress).setVisibility(View.GONE);
			findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
			findViewById(R.id.is_default_layout).setVisibility(View.VISIBLE);
			tvAddress.setText(mProvice + mCity + mDistrict);
			etStreet.setText(getIntent().getStringExtra("mStreet"));
			etName.setText(getIntent().getStringExtra("mName"));
			etZip.setText(getIntent().getStringExtra("maZip"));
			etPhone.setText(getIntent().getStringExtra("mPhone"));
		}else if(type.equals("add")){
			findViewById(R.id.rlAddress).setVisibility(View.VISIBLE);
			findViewById(R.id.btnDelete).setVisibility(View.GONE);
			findViewById(R.id.is_default_layout).setVisibility(View.GONE);
			// Region extras are copied only when judgeEmptySharedPreferences reports the
			// "privince" entry as not empty and the "mProvice" extra is present. Otherwise the
			// region stays blank until picked.
			if(!SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "privince")
					&& getIntent().getStringExtra("mProvice") != null){
				mProvice = getIntent().getStringExtra("mProvice");
				mCity = getIntent().getStringExtra("mCity");
				mDistrict = getIntent().getStringExtra("mDistrict");
				tvAddress.setText(mProvice + mCity + mDistrict);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rlAddress:
			// The region picker opens only in add mode and receives the current region so it can
			// start from it.
			if(type.equals("add")){
				Bundle bundle = new Bundle();
				bundle.putString("provice", mProvice);
				bundle.putString("city", mCity);
				bundle.putString("district", mDistrict);
				startIntentBundleForResult(bundle, AddressSelectActivity.class,1);
			}
			break;
		case R.id.btnDelete:
			mp = new MessageParameter();
			mp.activityType = 2;
			processThread(mp, new BooleanParser());
			break;
		case R.id.btnHold:
			// Checks stop at the first failure, in this order: region, street, name, empty phone,
			// and a phone rejected by IsMobile.isMobileNO; each one shows its own toast.
			if(getTextView(tvAddress).equals("")){
				ToastSingle.showToast(context, "请选择您所在的省市区位置");
			}else if(getEditText(etStreet).equals("")){
				ToastSingle.showToast(context, "请输入详细地址");
			}else if(getEditText(etName).equals("")){
				ToastSingle.showToast(context, "请输入收货人姓名");
			}else if(getEditText(etPhone).equals("")){
				ToastSingle.showToast(context, "请输入收货人手机号码");
			}else if(!IsMobile.isMobileNO(getEditText(etPhone))){
				ToastSingle.showToast(context, "收货人手机号码长度错误");
			}else{
				mp = new MessageParameter();
				if(type.equals("add")){
					mp.activityType = 0;
				}else if(type.equals("change")){
					mp.activityType = 1;
				}
				processThread(mp, new BooleanParser());
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			// The picker returns its values under capitalised keys ("Provice", "City",
			// "District"), which differ from the lowercase keys sent to it.
			mProvice = data.getStringExtra("Provice");
			mCity = data.getStringExtra("City");
			mDistrict = data.getStringExtra("District");
			tvAddress.setText(mProvice + mCity + mDistrict);
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Every parsed response ends the screen with RESULT_OK, whatever the activityType, so the
		// list screen reloads after a save, an update or a delete.
		setResult(Activity.RESULT_OK);
		finish();
	}

	// activityType: 0 = save new address, 1 = update address, 2 = delete address
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		// The region and street are sent as one encoded detail field, and tbmaDefault is always 0
		// here; for example, region "A"+"B"+"C" with street "D" sends the encoded form of "ABCD".
		if(mp.activityType == 0){
			url = "AppSaveMberAddres.do?tbmaMember="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&tbmaAddessDetail="
					+ URLEncoder.encode(mProvice + mCity + mDistrict
							+ getEditText(etStreet),"UTF-8")+ "&tbmaName="
							+ URLEncoder.encode(getEditText(etName),"UTF-8")
					+ "&tbmaDefault=0&tbmaZip="+URLEncoder.encode(getEditText(etZip),"UTF-8")+"&tbmaMobile=" + getEditText(etPhone);
		}else if(mp.activityType == 1){
			// An update sends only the street text as the detail, and sends the checkbox state as
			// 1 or 0 through isCheck.
			url = "AppUpdateMberAddres.do?tbmaId=" + id + "&tbmaMember="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
					+ "&tbmaAddessDetail="+ URLEncoder.encode(getEditText(etStreet),"UTF-8")
					+ "&tbmaName="+ URLEncoder.encode(getEditText(etName),"UTF-8")
					+ "&tbmaDefault=" + isCheck(etDefault)+"&tbmaZip="+URLEncoder.encode(getEditText(etZip),"UTF-8") + "&tbmaMobile=" + getEditText(etPhone);
		}else if(mp.activityType == 2){
			url = "AppDeleteMberAddres.do?tbmaId="+id;
		}
		return url;
	}
	
	/**
	 * Maps checked to 1 and unchecked to 0, the same values initView reads from the "default"
	 * extra.
	 */
	private int isCheck(CheckBox view){
		return view.isChecked()?1:0;
	}
}

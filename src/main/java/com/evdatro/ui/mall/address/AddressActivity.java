/*
 * Lists the user's saved shipping addresses and either hands a tapped address back to the caller
 * or opens AddressHandleActivity to edit it. initData queues a request with activityType 0,
 * prepareURL maps that type to the list URL, and parseResponseData binds the returned list to the
 * ListView. The tvStatu label toggles isPickMode, which decides what an item tap does. Adding uses
 * request code 1 and editing uses request code 2, and a RESULT_OK from either reloads the list
 * through initData. Error and empty responses clear the list and show a toast.
 */
package com.evdatro.ui.mall.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.AddressAdapter;
import com.evdatro.entity.Address;
import com.evdatro.impl.AddressParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddressActivity extends TemplateActivity implements View.OnClickListener{
	private TextView tvStatu;
	private ListView lvAddress;
	private AddressAdapter adapter;
	private String[] deleteId = {};
	private Context context;
	private MessageParameter mp;
	private Button btnAdd,btnDelete;
	// true: tapping an item picks it; false: tapping an item opens it for editing
	private boolean isPickMode = true;
	/**
	 * Holds the list the adapter shows; parseResponseData swaps in the list from the response, so
	 * positions from onItemClick index into it directly.
	 */
	private List<Address> addressList = new ArrayList<Address>();
	/**
	 * Page 0 with 1000 rows is sent in every list request, so one request returns up to 1000
	 * addresses.
	 */
	private int page = 0;
	private int rows = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_address);
		context = this;
		initView();
		initData();
	}
	
	private void initView(){
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.mall_address_title);
		tvStatu = (TextView)findViewById(R.id.tvStatu);
		btnAdd = (Button)findViewById(R.id.btnAdd);
		btnDelete = (Button)findViewById(R.id.btnDelete);
		lvAddress = (ListView)findViewById(R.id.lvAddress);
		// Built over the empty list so that parseErrorData and parseNullData have an adapter to
		// notify before any load succeeds; it is not attached to the ListView until
		// parseResponseData runs.
		adapter = new AddressAdapter(context, addressList);
		lvAddress.setOnItemClickListener(new AddressOnItem());
		tvStatu.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}
	
	/**
	 * Each call creates a fresh MessageParameter with activityType 0, the only type prepareURL
	 * turns into a URL here; it runs at startup and again after an add or edit returns RESULT_OK.
	 */
	private void initData(){
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new AddressParser());
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Flips between pick and edit mode: the label reads "保存" while editing and "编辑" while
		// picking.
		case R.id.tvStatu:
			if(isPickMode){
				tvStatu.setText("保存");
				adapter.notifyDataSetChanged();
				isPickMode = false;
			}else{
				tvStatu.setText("编辑");
				adapter.notifyDataSetChanged();
				isPickMode = true;
			}
			break;
		case R.id.btnAdd:
			Bundle bundle = new Bundle();
			bundle.putString("type", "add");
			// Request code 1 marks an add and code 2 an edit; onActivityResult reloads the list
			// for either one.
			startIntentBundleForResult(bundle, AddressHandleActivity.class, 1);
			break;
		}
	}

	class AddressOnItem implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(isPickMode){
				// In pick mode the chosen Address goes back to the caller as an Intent extra with
				// RESULT_OK, and this screen closes.
				Intent intent = new Intent();
				intent.putExtra("address", addressList.get(arg2));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				// In edit mode the record's fields travel as separate string extras;
				// AddressHandleActivity reads "type", "id", "maZip", "mStreet", "mName", "mPhone"
				// and "default" from them.
				Bundle bundle = new Bundle();
				bundle.putString("type", "change");
				bundle.putString("id", addressList.get(arg2).getTbmaId());
				bundle.putString("tbmaMember", addressList.get(arg2).getTbmaMember());
				bundle.putString("maZip", addressList.get(arg2).getTbmaZip());
				bundle.putString("mStreet", addressList.get(arg2).getTbmaAddessDetail());
				bundle.putString("mName", addressList.get(arg2).getTbmaName());
				bundle.putString("mPhone", addressList.get(arg2).getTbmaMobile());
				bundle.putString("default", addressList.get(arg2).getTbmaDefault());
				startIntentBundleForResult(bundle, AddressHandleActivity.class, 2);
			}
		}
	}

	@Override
	protected void parseResponseData(final MessageParameter mp) throws JSONException {
		if(mp.activityType == 0){
			// The list reference is replaced, so a new adapter is built over it, because the
			// earlier adapter still wraps the old list.
			addressList = (List<Address>)mp.messageInfo;
			adapter = new AddressAdapter(context, addressList);
			lvAddress.setAdapter(adapter);
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType == 0){
			url = "AppListMberAddres.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+ "&page="
					+ page + "&rows=" + rows;
		}
		return url;
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// Clearing the shown list means a failed reload never leaves stale addresses on screen.
		addressList.clear();
		adapter.notifyDataSetChanged();
		ToastSingle.showToast(context, (String)mp.messageInfo);
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		addressList.clear();
		adapter.notifyDataSetChanged();
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试！");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reload the list after an address was added (1) or changed (2)
		if((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK){
			initData();
		}
	}
	
	public void setdeleteId(int pos, String str){
		deleteId[pos] = str;
	}
}

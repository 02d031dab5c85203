/*
 * Shows the user's health record. Blood type, height and weight come from the "user" shared
 * preferences, and three lists (allergies, disease history, family) are loaded from the server.
 * activityType selects the request: 0 to 2 load the three lists and 3 to 5 delete one entry, and
 * prepareURL, parseResponseData and parseErrorData branch on the same codes. On first open the
 * lists load in a chain, allergies then history then family, each started from the previous one's
 * response or error. Edit screens are opened for a result with request codes 1 to 5, and
 * onActivityResult reloads only the affected list or text.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.PersonHealthAdapter;
import com.evdatro.entity.PersonHealth;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.PersonHealthParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.healthrecord.personhealth.AllergicActivity;
import com.evdatro.ui.home.healthservice.healthrecord.personhealth.BloodTypeActivity;
import com.evdatro.ui.home.healthservice.healthrecord.personhealth.FamilyActivity;
import com.evdatro.ui.home.healthservice.healthrecord.personhealth.HistoryActivity;
import com.evdatro.ui.person.NameChangeActivity;
import com.evdatro.util.Dialog;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PersonHealthActivity extends TemplateActivity implements
		View.OnClickListener {

	private Context context;
	private TextView txBloodType;
	private ListView lvAllergic;
	private ListView lvFamily;
	private ListView lvHistory;
	/**
	 * Reused for whichever list was bound last; every list response or error builds a fresh
	 * adapter for the matching ListView.
	 */
	private PersonHealthAdapter adapter;
	private TextView txHeight;
	private TextView txWeight;



	/**
	 * These three lists are replaced by the parsed list on each response, so the click and
	 * long-click handlers index the list currently shown.
	 */
	private List<PersonHealth> allergicList = new ArrayList<PersonHealth>();
	private List<PersonHealth> historyList = new ArrayList<PersonHealth>();
	private List<PersonHealth> familyList = new ArrayList<PersonHealth>();
	private MessageParameter mp;
	/**
	 * The three ids are set in the delete confirmations just before processThread, and prepareURL
	 * reads them for types 3 to 5.
	 */
	private String allergyId;
	private String diseaseId;
	private String familyId;
	/**
	 * Stays false until an edit screen returns RESULT_OK and is never set back. While it is false,
	 * each list load triggers the next one.
	 */
	private Boolean isResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_personhealth);
		this.context = this;
		initView();
		initAllergic();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView) findViewById(R.id.tvTitle))
				.setText(getText(R.string.home_healthrecord_personhealth_title));
		findViewById(R.id.rlBloodtype).setOnClickListener(this);
		findViewById(R.id.rlAllergic).setOnClickListener(this);
		findViewById(R.id.rlHistory).setOnClickListener(this);
		findViewById(R.id.rlFamily).setOnClickListener(this);
		findViewById(R.id.rl_height).setOnClickListener(this);
		findViewById(R.id.rl_weight).setOnClickListener(this);
		txBloodType = (TextView) findViewById(R.id.txBloodType);
		lvAllergic = (ListView) findViewById(R.id.lvAllergic);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		lvFamily = (ListView) findViewById(R.id.lvFamily);
		txHeight = (TextView) findViewById(R.id.tv_height);
		txWeight = (TextView)findViewById(R.id.tv_weight);
		lvAllergic.setOnItemClickListener(new AllergicOnItemClick());
		lvHistory.setOnItemClickListener(new HistoryOnItemClick());
		lvFamily.setOnItemClickListener(new FamilyOnItemClick());
		lvAllergic.setOnItemLongClickListener(new AllergicOnLongClick());
		lvHistory.setOnItemLongClickListener(new HistoryOnLongClick());
		lvFamily.setOnItemLongClickListener(new FamilyOnLongClick());
		// Blood type is written only when judgeEmptySharedPreferences returns false for the key,
		// otherwise the layout's text stays. Height and weight are written either way.
		if (!SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "bloodtype")) {
			txBloodType.setText(SharedPreferenceUtil.getSharedPreferences(context, "user",
					"bloodtype"));
		}
		txHeight.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "height"));
		txWeight.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "weight"));
	}

	/**
	 * The three loaders differ only in activityType (0, 1 or 2), which prepareURL maps to the
	 * allergy, disease and family lists.
	 */
	private void initAllergic() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new PersonHealthParser());
	}

	private void initHistory() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new PersonHealthParser());
	}

	private void initFamily() {
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new PersonHealthParser());
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// Height and weight both open NameChangeActivity with request code 5. The "type" extra (1
		// or 2) tells the two apart, and the current text is passed as "name".
		case R.id.rl_height:
			bundle = new Bundle();
			bundle.putString("name",
					getTextView((TextView) findViewById(R.id.tv_height)));
			bundle.putString("medicaler", "");
			bundle.putInt("type", 1);
			startIntentBundleForResult(bundle, NameChangeActivity.class, 5);
			break;
		case R.id.rl_weight:
			bundle = new Bundle();
			bundle.putString("name",
					getTextView((TextView) findViewById(R.id.tv_weight)));
			bundle.putString("medicaler", "");
			bundle.putInt("type", 2);
			startIntentBundleForResult(bundle, NameChangeActivity.class, 5);
			break;
		case R.id.rlBloodtype:
			bundle = new Bundle();
			// The current blood type text is passed along, and request code 1 makes
			// onActivityResult re-read it from preferences.
			bundle.putString("bloodtype", getTextView(txBloodType));
			startIntentBundleForResult(bundle, BloodTypeActivity.class, 1);
			break;
		case R.id.rlAllergic:
			startIntentForResult(AllergicActivity.class, 2);
			break;
		case R.id.rlHistory:
			startIntentForResult(HistoryActivity.class, 3);
			break;
		case R.id.rlFamily:
			startIntentForResult(FamilyActivity.class, 4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter messageParameter)
			throws JSONException {
		if (messageParameter.activityType == 0) {
			allergicList.clear();
			allergicList = (List<PersonHealth>) messageParameter.messageInfo;
			adapter = new PersonHealthAdapter(context, allergicList);
			lvAllergic.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvAllergic);
			// Chain step: allergies, then history, then family. After an edit result only the
			// requested list reloads.
			if (!isResult) {
				initHistory();
			}
		} else if (messageParameter.activityType == 1) {
			historyList.clear();
			historyList = (List<PersonHealth>) messageParameter.messageInfo;
			adapter = new PersonHealthAdapter(context, historyList);
			lvHistory.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvHistory);
			if (!isResult) {
				initFamily();
			}
		}else if (messageParameter.activityType == 2) {
			familyList.clear();
			familyList = (List<PersonHealth>) messageParameter.messageInfo;
			adapter = new PersonHealthAdapter(context, familyList);
			lvFamily.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvFamily);
		}else if (messageParameter.activityType == 3) {
			initAllergic();
			ToastSingle.showToast(context, "成功删除");
		}else if (messageParameter.activityType == 4) {
			initHistory();
			ToastSingle.showToast(context, "成功删除");
		}else if (messageParameter.activityType == 5) {
			initFamily();			
			ToastSingle.showToast(context, "成功删除");
		}
		
	}

	@Override
	protected void parseErrorData(MessageParameter messageParameter) {
		super.parseErrorData(messageParameter);
		
		// On a failed list load the list is emptied and rebound, and the chain still continues, so
		// one failed list does not stop the others. Errors for types 3 to 5 get only the base
		// handling.
		if (messageParameter.activityType == 0) {
			allergicList.clear();
			adapter = new PersonHealthAdapter(context, allergicList);
			lvAllergic.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvAllergic);
			if (!isResult) {
				initHistory();
			}
		} else if (messageParameter.activityType == 1) {
			historyList.clear();
			adapter = new PersonHealthAdapter(context, historyList);
			lvHistory.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvHistory);
			if (!isResult) {
				initFamily();
			}
		}else if (messageParameter.activityType == 2) {
			familyList.clear();
			adapter = new PersonHealthAdapter(context, familyList);
			lvFamily.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvFamily);
		}
	}

	@Override
	protected String prepareURL(MessageParameter messageParameter)
			throws Exception {
		String urlPath = null;
		if (messageParameter.activityType == 0) {
			// Every list is fetched as a single page of up to 100 rows (page=0&rows=100), so
			// nothing pages here.
			urlPath = "allergylist.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&page=0&rows=100";
			return urlPath;
		} else if (messageParameter.activityType == 1) {
			urlPath = "diseaselist.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&page=0&rows=100";
			return urlPath;
		} else if (messageParameter.activityType == 2) {
			urlPath = "appaddfamilylist.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&page=0&rows=100";
			return urlPath;
		}else if (messageParameter.activityType == 3) {
			// Each delete path takes the id stored by its long-click confirmation plus the user
			// id. For example, confirming on the second allergy sends that item's id as allergyId.
			urlPath = "appdelallergy.do?allergyId="
					+ allergyId
					+"&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id");
			return urlPath;
		}else if (messageParameter.activityType == 4) {
			urlPath = "appdeldisease.do?diseaseId="
					+ diseaseId
					+"&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id");
			return urlPath;
		}else if (messageParameter.activityType == 5) {
			urlPath = "appdelfamily.do?id="
					+ familyId
					+"&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id");
			return urlPath;
		}else {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// isResult is set before the branch, so any OK result, even one for blood type or height,
		// ends the chained loading for later list reloads.
		if (resultCode == RESULT_OK) {
			isResult = true;
			if (requestCode == 1) {
				txBloodType.setText(SharedPreferenceUtil.getSharedPreferences(context, "user",
						"bloodtype"));
			}else if (requestCode == 2) {
				initAllergic();
			}else if (requestCode == 3) {
				initHistory();
			}else if (requestCode == 4) {
				initFamily();
			}else if (requestCode == 5) {
				// Request code 5 covers both the height and weight edits, so both texts are
				// refreshed from preferences.
				txHeight.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "height"));
				txWeight.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "weight"));
			}
		}
	}

	class AllergicOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Bundle bundle = new Bundle();
			// These ListViews have no header, so position indexes the list directly.
			bundle.putString("id", allergicList.get(position).getId());
			bundle.putString("name",
					allergicList.get(position).getName());
			bundle.putString("start",
					allergicList.get(position).getStart());
			bundle.putString("end",
					allergicList.get(position).getEnd());
			// Opens the same screen as the section row, but with action "change" and the item's
			// fields. Request code 2 makes the result reload the allergy list.
			startIntentActionBundleForResult("change", bundle,
					AllergicActivity.class, 2);
		}
	}

	class AllergicOnLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			Dialog.Confirm(context, "提示", "确定要删除当前项目吗", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The id is read when the user confirms, using the position captured
							// when the long press happened.
							allergyId = allergicList.get(position).getId();
							mp = new MessageParameter();
							mp.activityType = 3;
							processThread(mp, new BooleanParser());
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}
	
	class HistoryOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Bundle bundle = new Bundle();
			bundle.putString("id", historyList.get(position).getId());
			bundle.putString("name",
					historyList.get(position).getName());
			bundle.putString("start",
					historyList.get(position).getStart());
			bundle.putString("end",
					historyList.get(position).getEnd());
			startIntentActionBundleForResult("change", bundle,
					HistoryActivity.class, 3);
		}
	}

	class HistoryOnLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			Dialog.Confirm(context, "提示", "确定要删除当前项目吗", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							diseaseId = historyList.get(position).getId();
							mp = new MessageParameter();
							mp.activityType = 4;
							processThread(mp, new BooleanParser());
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return true;
		}
	}
	
	class FamilyOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Bundle bundle = new Bundle();
			bundle.putString("id", familyList.get(position).getId());
			bundle.putString("name",
					familyList.get(position).getName());
			// Family entries pass only id and name, without start or end dates.
			startIntentActionBundleForResult("change", bundle,
					FamilyActivity.class, 4);
		}
	}

	class FamilyOnLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			Dialog.Confirm(context, "提示", "确定要删除当前项目吗", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							familyId = familyList.get(position).getId();
							mp = new MessageParameter();
							mp.activityType = 5;
							processThread(mp, new BooleanParser());
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return true;
		}
	}
}

/*
 * Loads sport advice entries from the server and lets the user pick a sport from either a flat
 * list or a list by category. One request (activityType 0) fills totalList, which
 * parseResponseData splits into categories (flag "0") and sports, whose flag holds their category
 * id. Tapping a category fills detailList with its sports and swaps in the detail view. Tapping a
 * sport in either list opens SportChoiceActivity with its details, and a RESULT_OK from there is
 * passed on to this activity's caller and closes it.
 */
package com.evdatro.ui.home.healthservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.AdviceAdapter;
import com.evdatro.adapter.SortAdapter;
import com.evdatro.entity.Advice;
import com.evdatro.impl.AdviceParser;
import com.evdatro.messages.MessageParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description：健康服务：运动建议界面
 **/

public class SportAdviceActivity extends TemplateActivity implements
		View.OnClickListener {
	private Button btnCommon, btnSort;
	private ListView lvCommon, lvSort, lvDetail;
	private AdviceAdapter comAdapter, detailAdapter;
	private SortAdapter sortAdapter;
	/**
	 * Holds every entry from the response, before it is split into sortList and commonList.
	 */
	private List<Advice> totalList = new ArrayList<Advice>();
	/**
	 * Sports: entries whose flag is not "0"; that flag is matched against a category id in
	 * mSortItemClick.
	 */
	private List<Advice> commonList = new ArrayList<Advice>();
	/**
	 * Categories: entries whose flag is "0".
	 */
	private List<Advice> sortList = new ArrayList<Advice>();
	/**
	 * Sports of the last tapped category. It is cleared and rebuilt on each category tap and read
	 * by position in mDetailItemClick.
	 */
	private List<Advice> detailList = new ArrayList<Advice>();
	private RelativeLayout rlSort;
	private TextView txItem;
	private TextView txSort;
	
	private LinearLayout llBtn;
	/**
	 * Request parameter; activityType 0 selects the URL in prepareURL and the branch in
	 * parseResponseData.
	 */
	private MessageParameter mp;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_sportadvice);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity(findViewById(R.id.ivBack));
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getText(R.string.home_sport_advice_title));
		btnCommon = (Button) findViewById(R.id.btnCommon);
		btnSort = (Button) findViewById(R.id.btnSort);
		lvCommon = (ListView) findViewById(R.id.lvCommon);
		lvSort = (ListView) findViewById(R.id.lvSort);
		lvDetail = (ListView) findViewById(R.id.lvDetail);
		llBtn = (LinearLayout) findViewById(R.id.llBtn);
		rlSort = (RelativeLayout) findViewById(R.id.rlSort);
		 txItem=(TextView)findViewById(R.id.txItem);
		txSort=(TextView)findViewById(R.id.txSort);
		
		btnCommon.setOnClickListener(this);
		btnSort.setOnClickListener(this);
		txSort.setOnClickListener(this);
		lvCommon.setOnItemClickListener(new mCommonItemClick());
		lvSort.setOnItemClickListener(new mSortItemClick());
		lvDetail.setOnItemClickListener(new mDetailItemClick());
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new AdviceParser());
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCommon:// 常见运动
			btnCommon.setBackground(getResources().getDrawable(
					R.drawable.rectangle_feedback_left1));
			btnSort.setBackground(getResources().getDrawable(
					R.drawable.rectangle_feedback_right2));
			btnCommon.setTextColor(getResources().getColor(R.color.white));
			btnSort.setTextColor(getResources().getColor(R.color.green));
			lvCommon.setVisibility(View.VISIBLE);
			lvSort.setVisibility(View.GONE);
			lvDetail.setVisibility(View.GONE);
			break;
		// No break: after hiding the category header and showing the tab buttons again, control
		// falls into the btnSort case and the category list is shown.
		case R.id.txSort:
			rlSort.setVisibility(View.GONE);
			llBtn.setVisibility(View.VISIBLE);
		case R.id.btnSort:// 分类运动
			btnCommon.setBackground(getResources().getDrawable(
					R.drawable.rectangle_feedback_left2));
			btnSort.setBackground(getResources().getDrawable(
					R.drawable.rectangle_feedback_right1));
			btnCommon.setTextColor(getResources().getColor(R.color.green));
			btnSort.setTextColor(getResources().getColor(R.color.white));
			lvCommon.setVisibility(View.GONE);
			lvSort.setVisibility(View.VISIBLE);
			lvDetail.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			totalList.addAll((List<Advice>) mp.messageInfo);
			// 标志为"0"的是分类，其余为运动
			for (int i = 0; i < totalList.size(); i++) {
				// Every entry needs a non-null flag, since equals is called on it.
				if (totalList.get(i).getFalg().equals("0")) {
					sortList.add(totalList.get(i));
				} else {
					commonList.add(totalList.get(i));
				}
			}

			// 常见运动
			comAdapter = new AdviceAdapter(this, commonList);
			lvCommon.setAdapter(comAdapter);
			// 按类型运动
			sortAdapter = new SortAdapter(this, sortList);
			lvSort.setAdapter(sortAdapter);

		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if (mp.activityType == 0) {
			System.out.println("AdviceActivity出错了");
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			return "sportlist.do?" + "page=0&rows=1000";
		} else
			return null;
	}


	/**
	 * Sends the tapped sport from the flat list to SportChoiceActivity; position indexes
	 * commonList, the list behind lvCommon's adapter.
	 */
	private class mCommonItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putString("date", getIntent().getStringExtra("date"));
			bundle.putString("sportName", commonList.get(position).getName());
			TextView txMin = (TextView) view.findViewById(R.id.txMin);
			// Drops the last two characters of the row's minute text, so "30" followed by a
			// two-character unit gives "30". The text must be at least two characters long.
			String sportMin = getTextView(txMin).substring(0, txMin.length() - 2);
			bundle.putString("sportMin", sportMin);
			bundle.putString("CaloriePerMinute", commonList.get(position).getCalore());
			bundle.putString("SportIcon", commonList.get(position).getPhoto());
			bundle.putString("SportId",commonList.get(position).getId());
			// Request code 1 together with RESULT_OK is what onActivityResult passes on.
			startIntentBundleForResult(bundle, SportChoiceActivity.class, 1);
		}
	}
	
	private class mSortItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			lvSort.setVisibility(View.GONE);// 隐藏类型
			// The detail list is emptied and given a new adapter before matching, so a category
			// with no sports shows an empty list rather than the previous one.
			detailList.clear();
			detailAdapter = new AdviceAdapter(SportAdviceActivity.this, detailList);
			lvDetail.setAdapter(detailAdapter);
			txItem.setText(sortList.get(position).getName());
			for (int i = 0; i < commonList.size(); i++) {
				// A sport belongs to the category whose id equals its flag.
				if (commonList.get(i).getFalg()
						.equals(sortList.get(position).getId())) {
					detailList.add(commonList.get(i));
					detailAdapter = new AdviceAdapter(SportAdviceActivity.this, detailList);
					lvDetail.setAdapter(detailAdapter);
					// The title is set for the tapped category even when no sport matches.
					txItem.setText(sortList.get(position).getName());
				}
			}
			// Shows the details with the rlSort header in place of the tab buttons; tapping txSort
			// reverses this in onClick.
			lvDetail.setVisibility(View.VISIBLE);
			llBtn.setVisibility(View.GONE);
			rlSort.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Works like mCommonItemClick but reads from detailList, the list behind lvDetail.
	 */
	private class mDetailItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putString("date", getIntent().getStringExtra("date"));
			bundle.putString("sportName", detailList.get(position).getName());
			TextView txMin = (TextView) view.findViewById(R.id.txMin);
			String sportMin = getTextView(txMin).substring(0, txMin.length() - 2);
			bundle.putString("sportMin", sportMin);
			bundle.putString("CaloriePerMinute", detailList.get(position).getCalore());
			bundle.putString("SportIcon", detailList.get(position).getPhoto());
			bundle.putString("SportId",detailList.get(position).getId());
			startIntentBundleForResult(bundle, SportChoiceActivity.class, 1);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed choice is passed on; any other result leaves this screen open for
		// another pick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}


}

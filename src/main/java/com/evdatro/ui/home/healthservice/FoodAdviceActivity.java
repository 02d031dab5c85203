/*
 * Lists food advice fetched from getFoodItems.do and lets the user pick an item to record. The
 * response fills commonList, and parseResponseData derives sortList from it with one entry per
 * food type. The two buttons switch between the full list and the type list; choosing a type fills
 * detailList and shows it under a header. Tapping an item in the full or detail list sends its
 * data, plus the caller's type and date extras, to FoodChoiceActivity; when that screen returns
 * OK, this one also returns OK and closes.
 */
package com.evdatro.ui.home.healthservice;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.evdatro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能效果：饮食建议界面
 * 类说明：饮食建议Activity
 */
public class FoodAdviceActivity extends TemplateActivity implements View.OnClickListener{
	private Context context;
	private MessageParameter mp;
	private Button btnCommon,btnSort;
	private TextView txSort,txItem;
	private ListView lvCommon,lvSort,lvDetail;
	private RelativeLayout rlSort;
	private LinearLayout llBtn;
	/**返回程序的意图**/
	private String type;
	/**
	 * Every item from the server, in response order; the common adapter and sortList are built
	 * from it.
	 */
	private List<Advice> commonList = new ArrayList<Advice>();
	/**
	 * The first item of each distinct food type, in the order first seen.
	 */
	private List<Advice> sortList = new ArrayList<Advice>();
	/**
	 * Items of the type chosen in the type list, rebuilt on each choice.
	 */
	private List<Advice> detailList = new ArrayList<Advice>();
	private AdviceAdapter comAdapter,detailAdapter;
	private SortAdapter sortAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_foodadvice);
		context = this;
		// Passed unchanged to FoodChoiceActivity with each chosen item.
		type = this.getIntent().getStringExtra("type");
		initView();
		initData();
	}
	
	private void initView() {
		setTranslucentStatus();// 设置透明通知栏
		backActivity( findViewById(R.id.ivBack));
		((TextView) findViewById(R.id.tvTitle)).setText(getText(R.string.home_healthservice_foodadvice_title));
		gone(findViewById(R.id.rlSearch));
		btnCommon = (Button) findViewById(R.id.btnCommon);
		btnSort = (Button) findViewById(R.id.btnSort);
		lvCommon = (ListView) findViewById(R.id.lvCommon);
		lvSort = (ListView) findViewById(R.id.lvSort);
		lvDetail = (ListView) findViewById(R.id.lvDetail);
		llBtn = (LinearLayout) findViewById(R.id.llBtn);
		rlSort = (RelativeLayout) findViewById(R.id.rlSort);
		txItem = (TextView) findViewById(R.id.txItem);
		txSort = (TextView) findViewById(R.id.txSort);
		
		btnCommon.setOnClickListener(this);
		btnSort.setOnClickListener(this);
		txSort.setOnClickListener(this);
		lvCommon.setOnItemClickListener(new mCommonItemClick());
		lvSort.setOnItemClickListener(new mSortItemClick());
		lvDetail.setOnItemClickListener(new mDetailItemClick());
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Type 0 is the only request on this screen; it drives both prepareURL and
		// parseResponseData.
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new AdviceParser());
	}
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCommon:
			// Marks the common tab as selected and shows only the full list.
			btnCommon.setBackground(getResources().getDrawable(R.drawable.rectangle_feedback_left1));
			btnSort.setBackground(getResources().getDrawable(R.drawable.rectangle_feedback_right2));
			
			btnCommon.setTextColor(getResources().getColor(R.color.white));
			btnSort.setTextColor(getResources().getColor(R.color.green));
			
			lvCommon.setVisibility(View.VISIBLE);
			lvSort.setVisibility(View.GONE);
			lvDetail.setVisibility(View.GONE);
			break;
		case R.id.txSort:
			// With no break, tapping the type header hides it, restores the buttons and then runs
			// the btnSort branch, which shows the type list again.
			rlSort.setVisibility(View.GONE);
			llBtn.setVisibility(View.VISIBLE);
		case R.id.btnSort:
			btnCommon.setBackground(getResources().getDrawable(R.drawable.rectangle_feedback_left2));
			btnSort.setBackground(getResources().getDrawable(R.drawable.rectangle_feedback_right1));
			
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
		if(mp.activityType == 0){
			commonList.addAll((List<Advice>) mp.messageInfo);
				comAdapter = new AdviceAdapter(context, commonList);
				lvCommon.setAdapter(comAdapter);
				
				// item counts how many sortList entries differ from the current food's type;
				// reaching sortList.size() means the type is new. For types A, B, A, C: B differs
				// from A (1 of 1) and is added; the second A matches at j=0 and breaks; C differs
				// from A and B (2 of 2) and is added, giving A, B, C.
				int item = 0;
				if (commonList.size() > 0) {
					sortList.add(commonList.get(0));
					// int i = 1 从1开始，从0开始会首先加入一个
					for (int i = 1; i < commonList.size(); i++) {
						System.out.println("i="+i);
						// 添加到sortList（父list）
						for (int j = 0; j < sortList.size(); j++) {
							// 当没找到相同的的时候添加进去
							if (!commonList.get(i).getFoodType().equals(sortList.get(j).getFoodType())) {
								item++;
								// After an append the size grows, so the next j compares the new
								// entry with itself and breaks the inner loop.
								if (item == sortList.size()) {
									sortList.add(commonList.get(i));
								}
							} else {
								break;
							}
						}
						// 将次重置为0
						item = 0;
					}
				}
				sortAdapter = new SortAdapter(context, sortList);
				lvSort.setAdapter(sortAdapter);
		}
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if(mp.activityType == 0){
			System.out.println("AdviceActivity出错了");
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if(mp.activityType == 0){
			// Asks for page 0 with up to 1000 rows for the stored user id, so a single call fills
			// every list on this screen.
			return "getFoodItems.do" + "?page=0&rows=1000&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id");
		}
		return null;
	}
	
	private class mCommonItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 indexes commonList directly, because the adapter of this list was built from
			// commonList.
			Bundle bundle=new Bundle();
			bundle.putString("type", type);
			bundle.putString("date", getIntent().getStringExtra("date"));
			bundle.putString("foodName", commonList.get(arg2).getFoodName());
			bundle.putString("foodtype", commonList.get(arg2).getFoodType());
			bundle.putString("pic", commonList.get(arg2).getTbfImage());
			
			TextView txMin = (TextView) arg1.findViewById(R.id.txMin);
			// The weight is the row's txMin text without its last three characters; for example, a
			// 6-character text gives its first 3.
			String weight = getTextView(txMin).substring(0, txMin.length()-3);
			bundle.putString("weight", weight);
			bundle.putString("calorie", commonList.get(arg2).getTbfCalorie());
			bundle.putString("foodItemId", commonList.get(arg2).getId());
			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 1);
		}
	}
	
	private class mSortItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Filters commonList by the chosen type into detailList, then replaces the type list
			// with the detail list and its type header.
			lvSort.setVisibility(View.GONE);
			detailList.clear();
			for (int i = 0; i < commonList.size(); i++) {
				// sortList.get(arg2) is the entry for the tapped row, so every item sharing its
				// food type is collected.
				if (commonList.get(i).getFoodType().equals(sortList.get(arg2).getFoodType())) {
					detailList.add(commonList.get(i));
					detailAdapter = new AdviceAdapter(context,detailList);
					lvDetail.setAdapter(detailAdapter);
					txItem.setText(sortList.get(arg2).getFoodType());
				}
			}
			lvDetail.setVisibility(View.VISIBLE);
			llBtn.setVisibility(View.GONE);
			rlSort.setVisibility(View.VISIBLE);
		}
	}
	private class mDetailItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Same data as the common list, but indexed into detailList, because the adapter of
			// this list shows only the chosen type.
			Bundle bundle=new Bundle();
			bundle.putString("type", type);
			bundle.putString("date", getIntent().getStringExtra("date"));
			bundle.putString("foodName", detailList.get(arg2).getFoodName());
			bundle.putString("foodtype", detailList.get(arg2).getFoodType());
			bundle.putString("pic", detailList.get(arg2).getTbfImage());
			
			TextView txMin = (TextView) arg1.findViewById(R.id.txMin);
			String weight = getTextView(txMin).substring(0, txMin.length()-3);
			bundle.putString("weight", weight);
			
			bundle.putString("calorie", detailList.get(arg2).getTbfCalorie());
			bundle.putString("foodItemId", detailList.get(arg2).getId());
			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is FoodChoiceActivity. An OK result is passed up so the caller sees it too,
		// and other results leave this screen open.
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
	
}

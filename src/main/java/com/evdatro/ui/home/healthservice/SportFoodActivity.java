/*
 * Shows and edits one day's sport and meal records from the local DataBase, with a date bar that
 * steps one day at a time or takes a date from a wheel picker. The six meal ListViews and the
 * sport ListView are loaded from the database for the date shown in txDate. Adding or editing an
 * entry opens another activity for a result, and onActivityResult reloads only the list whose
 * request code comes back. A copy action on the current day takes the meals of the date returned
 * by copyFoodDate and uploads them one at a time: each initX method puts one food into shared
 * fields and starts a request, and parseResponseData saves that food under today's date and calls
 * the same initX method again for the next item. prepareURL and parseResponseData choose the meal
 * from the activityType set by the initUpX methods.
 */
package com.evdatro.ui.home.healthservice;

import android.annotation.SuppressLint;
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
import com.evdatro.adapter.FoodAdapter;
import com.evdatro.adapter.SportAdapter;
import com.evdatro.common.wheelview.WheelMain;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Food;
import com.evdatro.entity.Sports;
import com.evdatro.impl.ManageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * The displayed date is kept as txDate's text, and every database query and launched activity
 * reads it from there; the static time holds today's date for the copy check and for saving copied
 * rows.
 */
@SuppressLint("NewApi")
public class SportFoodActivity extends TemplateActivity implements
		View.OnClickListener 
{
	/**
	 * Root view handed to WheelMain in initView; the date it holds is read only when txMake is
	 * clicked.
	 */
	private View timePicker;//时间选择器

	private WheelMain wheelMain;

	private FoodAdapter adapter;
	private SportAdapter sportAdapter;

	/**
	 * Static so that the static getDateStr can switch it on or off; it is shown only when the date
	 * it reaches equals today.
	 */
	private static TextView txStatu;
	private TextView txDate;
	private Button btnNext;
	private Button btnLast;
	private TextView txLeft;
	private TextView txRight;
	
	private ListView lvBreakfast;
	private ListView lvMorning;
	private ListView lvLunch;
	private ListView lvAfternoon;
	private ListView lvDinner;
	private ListView lvNight;
	private ListView lvSport;

	private Context context;
	private DataBase db;


	private MessageParameter mp;


	/**
	 * Assigned only by initDBHealp(), which builds lvSport's adapter from the same list, so
	 * mSportItemClick can index it by position.
	 */
	private List<Sports> sportList = new ArrayList<Sports>();
	/**
	 * During a copy each of these lists holds the source day's foods for its meal, and an item
	 * click replaces the list for its meal with a fresh query.
	 */
	private List<Food> breakfastList = new ArrayList<Food>();
	private List<Food> morningList = new ArrayList<Food>();
	private List<Food> lunchList = new ArrayList<Food>();
	private List<Food> afternoonList = new ArrayList<Food>();
	private List<Food> dinnerList = new ArrayList<Food>();
	private List<Food> nightList = new ArrayList<Food>();
	
	/**
	 * Cursor over the meal list being copied; the initX methods and parseResponseData share it, so
	 * only one copy chain may run at a time.
	 */
	private Iterator<Food> it;
	
	/**
	 * The food being uploaded during a copy: the initX method sets these fields, prepareURL reads
	 * them for the request and parseResponseData reads them to store the row, so they must not
	 * change until that item's response is handled.
	 */
	private String foodName;
	private String foodpic;
	private String foodItemId;
	private String foodAmount;
	private String foodtype;
	private String calorie;
	/**
	 * Source date of a copy; null from copyFoodDate means there is nothing to copy.
	 */
	private String copyDate;
	
	/**
	 * Set once in initView as yyyy-MM-dd text; copied rows are saved under it, and the copy button
	 * is shown only while txDate equals it.
	 */
	private static String time;//当前系统时间
	private Boolean isSport = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_sportfood);
		context = this;
		db = new DataBase(context);
		DataBase.getDbHelper(context);
		//初始化
		initView();

		// Runs after initView, so txDate already holds today's date and every ListView has an
		// adapter before any click can reach the copy check.
		initAllDBHealp();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have put its own view into the static txStatu, so the field
		// is cleared only when it still points at this activity's view.
		if (txStatu != null && txStatu.getContext() == this) {
			txStatu = null;
		}
		super.onDestroy();
	}
	/**
	 * 初始化点击事件
	 */
	private void initView() {

		setTranslucentStatus();
		//返回
		backActivity(findViewById(R.id.ivBack));

		// ----时间选择器-----------
		//取消按钮
		findViewById(R.id.txCancel).setOnClickListener(this);
		//确定按钮
		findViewById(R.id.txMake).setOnClickListener(this);
		//运动点击
		findViewById(R.id.rlSport).setOnClickListener(this);
		//-----饮食----点击按钮
		findViewById(R.id.rlBreakfast).setOnClickListener(this);
		findViewById(R.id.rlMorning).setOnClickListener(this);
		findViewById(R.id.rlLunch).setOnClickListener(this);
		findViewById(R.id.rlAfternoon).setOnClickListener(this);
		findViewById(R.id.rlDinner).setOnClickListener(this);
		findViewById(R.id.rlNight).setOnClickListener(this);

		// -------------------饮食或者运动点击事件----------------
		txLeft=(TextView) findViewById(R.id.txLeft);
		txRight=(TextView) findViewById(R.id.txRight);
		
		//// -------------------显示时间----------------
		txStatu = (TextView) findViewById(R.id.txStatu);
		//时间选择框
		txDate = (TextView) findViewById(R.id.txDate);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnLast = (Button) findViewById(R.id.btnLast);

		//------3.运动,饮食数据-----
		//早餐
		lvBreakfast = (ListView) findViewById(R.id.lvBreakfast);
		//早餐加
		lvMorning = (ListView) findViewById(R.id.lvMorning);
		//中餐
		lvLunch = (ListView) findViewById(R.id.lvLunch);
		//中餐加
		lvAfternoon = (ListView) findViewById(R.id.lvAfternoon);
		//晚餐
		lvDinner = (ListView) findViewById(R.id.lvDinner);
		//晚餐加
		lvNight = (ListView) findViewById(R.id.lvNight);
		//运动
		lvSport = (ListView) findViewById(R.id.lvSport);

		//---------点击事件----------
		//点击饮食 运动
		txLeft.setOnClickListener(this);
		txRight.setOnClickListener(this);
		txDate.setOnClickListener(this);
		txStatu.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnLast.setOnClickListener(this);

		//获得当前系统时间,显示当前日期
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// Same yyyy-MM-dd pattern that getDateStr parses and formats, so on the current day
		// txDate's text and time are equal strings.
		time = sf.format(new Date());
		txDate.setText(time);
		
		// Loads the sport list now; onCreate loads the six meal lists after initView returns.
		initDBHealp();
				
        timePicker = findViewById(R.id.timePicker);
		wheelMain = new WheelMain(timePicker);
		
		wheelMain.initDateTimePicker();
		
        /*
		 * sport页面listview,item点击事件,进入更改页面
		 */
		lvSport.setOnItemClickListener(new mSportItemClick());
		
		//饮食页面listView点击事件
		lvBreakfast.setOnItemClickListener(new BreakfastItemListener());
		lvMorning.setOnItemClickListener(new MorningItemListener());
		lvLunch.setOnItemClickListener(new LunchItemListener());
		lvAfternoon.setOnItemClickListener(new AfternoonItemListener());
		lvDinner.setOnItemClickListener(new DinnerItemListener());
		lvNight.setOnItemClickListener(new NightItemListener());
	}		
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The date is put for every case, so each launched activity gets the shown date; the meal
		// cases also add a type and a request code from 1 to 6, which onActivityResult maps back
		// to the same ListView.
		Bundle bundle=new Bundle();
		bundle.putString("date", getTextView(txDate));
		switch (v.getId()) {
		case R.id.rlSport://前往运动添加页面
			bundle.putString("date", getTextView(txDate));
			// Request code 7 makes onActivityResult reload only the sport list.
			startIntentBundleForResult(bundle, SportAdviceActivity.class, 7);
			break;

		case R.id.txMake://选择时间控件确定日期
			txDate.setText(wheelMain.getTime());
			// Both tabs are reloaded for the picked date before txStatu's visibility is decided
			// from that date.
			initDBHealp();
			initAllDBHealp();
			// The copy trigger txStatu is offered only on today's date, because copied rows are
			// stored under time.
			if(time.equals(getTextView(txDate))){
				txStatu.setVisibility(View.VISIBLE);
			}else{
				txStatu.setVisibility(View.GONE);
			}
			// Shows the date bar rlTime again and hides the picker layout llTime; the txDate case
			// does the reverse.
			visibility(findViewById(R.id.rlTime));
			gone(findViewById(R.id.llTime));
			break;

		case R.id.txDate://选择时间
			
			gone(findViewById(R.id.rlTime));
			visibility(findViewById(R.id.llTime));
			break;

		case R.id.txCancel://取消选择时间
			visibility(findViewById(R.id.rlTime));
			gone(findViewById(R.id.llTime));
			break;
		case R.id.txLeft://饮食或者运动切换
			// Shows the sport panel relativeLayout1 and hides the meal panel scrollView2; the
			// txRight case does the reverse with mirrored drawables and colors.
			isSport=true;
			txLeft.setBackground(this.getResources().getDrawable(R.drawable.rectangle_left1));
			txRight.setBackground(this.getResources().getDrawable(R.drawable.rectangle_right2));
			txLeft.setTextColor(getResources().getColor(R.color.black));
			txRight.setTextColor(getResources().getColor(R.color.white));
			visibility(findViewById(R.id.relativeLayout1));
			gone(findViewById(R.id.scrollView2));
			break;

		case R.id.txRight:
			isSport=false;
			txLeft.setBackground(this.getResources().getDrawable(R.drawable.rectangle_left2));
			txRight.setBackground(this.getResources().getDrawable(R.drawable.rectangle_right1));
			txLeft.setTextColor(getResources().getColor(R.color.white));
			txRight.setTextColor(getResources().getColor(R.color.black));
			gone(findViewById(R.id.relativeLayout1));
			visibility(findViewById(R.id.scrollView2));
			break;

		case R.id.txStatu://复制
			// Copying is refused when any meal already has a row, so a copy never adds to a day
			// that has entries; every adapter was set in onCreate, so getAdapter does not return
			// null here.
			if (lvBreakfast.getAdapter().getCount() > 0
					|| lvMorning.getAdapter().getCount() > 0
					|| lvLunch.getAdapter().getCount() > 0
					|| lvAfternoon.getAdapter().getCount() > 0
					|| lvDinner.getAdapter().getCount() > 0
					|| lvNight.getAdapter().getCount() > 0) {
				ToastSingle.showToast(context, R.string.copy_message);
			} else {
				// copyFoodDate chooses the source day; a null result shows copy_no_message and
				// nothing is uploaded.
				copyDate = db.copyFoodDate();
				if (copyDate == null) {
					ToastSingle.showToast(context, R.string.copy_no_message);
				} else {
					
					//获取上一时间的数据库
					breakfastList = db.findFood(copyDate, "1");
					// Starts the chain at breakfast. Each initX method either uploads one item and
					// waits for parseResponseData, or, once its iterator is used up, shows that
					// meal and loads the next one, in the type order 1, 4, 2, 5, 3, 6.
					it = breakfastList.iterator();
					initBreakfast();
				}
			}
			break;
			
		case R.id.btnLast://上一天与下一天
			// Both tabs are reloaded, as when a date is confirmed in the picker.
			setText(txDate,getDateStr(getTextView(txDate), false));
			initDBHealp();
			initAllDBHealp();
			break;
			
		case R.id.btnNext:
			// getDateStr also shows or hides txStatu for the new date.
			setText(txDate,getDateStr(getTextView(txDate), true));
			initDBHealp();
			initAllDBHealp();
			break;
		case R.id.rlBreakfast:
			// Type strings are paired with request codes as 1→1, 4→2, 2→3, 5→4, 3→5 and 6→6, the
			// same pairs that onActivityResult uses.
			bundle.putString("type", "1");
			startIntentBundleForResult(bundle, FoodAdviceActivity.class, 1);
			break;
		case R.id.rlMorning:
			bundle.putString("type", "4");
			startIntentBundleForResult(bundle, FoodAdviceActivity.class, 2);
			break;
		case R.id.rlLunch:
			bundle.putString("type", "2");
			startIntentBundleForResult(bundle, FoodAdviceActivity.class, 3);
			break;
		case R.id.rlAfternoon:
			bundle.putString("type", "5");
			startIntentBundleForResult(bundle, FoodAdviceActivity.class, 4);
			break;
		case R.id.rlDinner:
			bundle.putString("type", "3");
			startIntentBundleForResult(bundle, FoodAdviceActivity.class, 5);
			break;
		case R.id.rlNight:
			bundle.putString("type", "6");
			startIntentBundleForResult(bundle, FoodAdviceActivity.class, 6);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Takes the next breakfast item of the source day, copies its fields into the shared food
	 * fields and uploads it. The loop runs through parseResponseData, which calls back here after
	 * saving, so a day with three breakfast items makes three uploads before the chain moves on.
	 */
	private void initBreakfast(){
		if(it.hasNext()){
			Food f=it.next();
			foodName=f.getName();
			foodpic=f.getPic();
			foodItemId=f.getFoodItemId();
			foodAmount=f.getWeight();
			calorie=f.getCalorie();
			foodtype=f.getFoodtype();
			initUpBreakfast();
		}else{

			// The adapter shows the source day's list, whose items were just saved under today's
			// date; initAllDBHealp at the end of the chain replaces it with a query for the shown
			// date.
			adapter = new FoodAdapter(context, breakfastList);
			lvBreakfast.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvBreakfast);
			
			// The shared iterator now moves to type 4, since the breakfast items are all used up.
			morningList = db.findFood(copyDate, "4");
			it = morningList.iterator();
			initMorning();
		}
	}
	
	/**
	 * Same steps as initBreakfast for meal type 4, uploaded through activityType 1; it then hands
	 * over to type 2.
	 */
	private void initMorning(){
		if(it.hasNext()){
			Food f=it.next();
			foodName=f.getName();
			foodpic=f.getPic();
			foodItemId=f.getFoodItemId();
			foodAmount=f.getWeight();
			calorie=f.getCalorie();
			foodtype=f.getFoodtype();
			initUpMorning();
		}else{
			adapter = new FoodAdapter(context, morningList);
			lvMorning.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvMorning);
			
			lunchList = db.findFood(copyDate, "2");
			it = lunchList.iterator();
			initLunch();
		}
	}
	
	
	/**
	 * Same steps for meal type 2 through activityType 2; it then hands over to type 5.
	 */
	private void initLunch(){
		if(it.hasNext()){
			Food f=it.next();
			foodName=f.getName();
			foodpic=f.getPic();
			foodItemId=f.getFoodItemId();
			foodAmount=f.getWeight();
			calorie=f.getCalorie();
			foodtype=f.getFoodtype();
			initUpLunch();
		}else{
			adapter = new FoodAdapter(context, lunchList);
			lvLunch.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvLunch);
			
			afternoonList = db.findFood(copyDate, "5");
			it = afternoonList.iterator();
			initAfternoon();
		}
	}
	
	/**
	 * Same steps for meal type 5 through activityType 3; it then hands over to type 3.
	 */
	private void initAfternoon(){
		if(it.hasNext()){
			Food f=it.next();
			foodName=f.getName();
			foodpic=f.getPic();
			foodItemId=f.getFoodItemId();
			foodAmount=f.getWeight();
			calorie=f.getCalorie();
			foodtype=f.getFoodtype();
			initUpAfternoon();
		}else{
			adapter = new FoodAdapter(context, afternoonList);
			lvAfternoon.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvAfternoon);
			dinnerList = db.findFood(copyDate, "3");
			it = dinnerList.iterator();
			initDinner();
		}
	}
	
	/**
	 * Same steps for meal type 3 through activityType 4; it then hands over to type 6.
	 */
	private void initDinner(){
		if(it.hasNext()){
			Food f=it.next();
			foodName=f.getName();
			foodpic=f.getPic();
			foodItemId=f.getFoodItemId();
			foodAmount=f.getWeight();
			calorie=f.getCalorie();
			foodtype=f.getFoodtype();
			initUpDinner();
		}else{
			adapter = new FoodAdapter(context, dinnerList);
			lvDinner.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvDinner);
			
			nightList = db.findFood(copyDate, "6");
			it = nightList.iterator();
			initNight();
		}
	}
	
	/**
	 * Last step of the chain, through activityType 5; an empty night list ends the copy at once.
	 */
	private void initNight(){
		if(it.hasNext()){
			Food f=it.next();
			foodName=f.getName();
			foodpic=f.getPic();
			foodItemId=f.getFoodItemId();
			foodAmount=f.getWeight();
			calorie=f.getCalorie();
			foodtype=f.getFoodtype();
			initUpNight();
		}else{
			adapter = new FoodAdapter(context, nightList);
			lvNight.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lvNight);
			// Shows the rows just saved, since the lists of the empty day are hidden.
			initAllDBHealp();
		}
	}
	
	/**
	 * activityType values 0 to 5 select breakfast, morning, lunch, afternoon, dinner and night in
	 * both prepareURL and parseResponseData, and each upload builds a new MessageParameter.
	 */
	private void initUpBreakfast() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new ManageParser());
	}
	
	private void initUpMorning() {
		mp = new MessageParameter();
		mp.activityType =1;
		processThread(mp, new ManageParser());
	}
	
	private void initUpLunch() {
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new ManageParser());
	}
	
	private void initUpAfternoon() {
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new ManageParser());
	}
	
	private void initUpDinner() {
		mp = new MessageParameter();
		mp.activityType = 4;
		processThread(mp, new ManageParser());
	}
	
	private void initUpNight() {
		mp = new MessageParameter();
		mp.activityType = 5;
		processThread(mp, new ManageParser());
	}

	/**
	 * 数据库运动数据展示
	 */
	private void initDBHealp(){
			// Queried by txDate's text, so any date change needs this call as well as
			// initAllDBHealp.
			sportList = db.findSports(getTextView(txDate));
			sportAdapter = new SportAdapter(context, sportList);
			lvSport.setAdapter(sportAdapter);
			System.out.println("sportList.size()="+sportList.size());
	}
	/**
	 * 数据库饮食数据展示
	 */
	private void initAllDBHealp(){		
		// Type strings follow the ListViews: 1 breakfast, 4 morning, 2 lunch, 5 afternoon, 3
		// dinner, 6 night. Each height is recomputed after its adapter is replaced.
		initDBHealp(breakfastList, "1",lvBreakfast);
		setListViewHeightBasedOnChildren(lvBreakfast);
		initDBHealp(morningList, "4",lvMorning);
		setListViewHeightBasedOnChildren(lvMorning);
		initDBHealp(lunchList, "2",lvLunch);
		setListViewHeightBasedOnChildren(lvLunch);
		initDBHealp(afternoonList, "5",lvAfternoon);
		setListViewHeightBasedOnChildren(lvAfternoon);
		initDBHealp(dinnerList, "3",lvDinner);
		setListViewHeightBasedOnChildren(lvDinner);
		initDBHealp(nightList, "6",lvNight);
		setListViewHeightBasedOnChildren(lvNight);
	}
	
	/**
	 * Assigning to list only changes this parameter, so the field passed in keeps its old
	 * contents. That is why the item click listeners query the database again instead of using the
	 * fields. An empty result hides the ListView; its adapter is set either way, so the copy check
	 * counts the shown day's rows.
	 */
	private void initDBHealp(List<Food> list,String type,ListView lv){
		list = db.findFood(getTextView(txDate), type);
		adapter = new FoodAdapter(context, list);
		lv.setAdapter(adapter);
		if(list.size()>0){
			lv.setVisibility(View.VISIBLE);
		}else{
			lv.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {

		// messageInfo is taken as the server's id for the uploaded food. Calling the initX method
		// for the same meal after saving is the only thing that moves the copy on to the next
		// item.
		if(mp.activityType==0){
			String id=(String) mp.messageInfo;
		
			// Built from the shared fields set by the initX method that started this upload, and
			// dated time rather than txDate.
			Food food = new Food(time, "1", foodName, foodpic, foodAmount, calorie, foodItemId, foodtype);
			db.addFood(food);
			// Every copied food gets record type "3", together with its foodItemId and the
			// returned id.
			db.addRecord(time,"3",foodItemId,id);
				
			initBreakfast();
		}else if(mp.activityType==1){
			// activityType 1 stores type 4, 2 stores 2, 3 stores 5, 4 stores 3 and 5 stores 6,
			// matching the mealFlag that prepareURL sent.
			String id=(String) mp.messageInfo;
			
			Food food = new Food(time, "4", foodName, foodpic, foodAmount, calorie, foodItemId, foodtype);
			db.addFood(food);
			db.addRecord(time,"3",foodItemId,id);
			
			initMorning();
			
		}else if(mp.activityType==2){
			
			String id=(String) mp.messageInfo;
			
			Food food = new Food(time, "2", foodName, foodpic, foodAmount, calorie, foodItemId, foodtype);
			db.addFood(food);		
			db.addRecord(time,"3",foodItemId,id);
			
			initLunch();
		}else if(mp.activityType==3){
			
			String id=(String) mp.messageInfo;
			
			Food food = new Food(time, "5", foodName, foodpic, foodAmount, calorie, foodItemId, foodtype);
			db.addFood(food);	
			db.addRecord(time,"3",foodItemId,id);
				
			initAfternoon();
		}else if(mp.activityType==4){
			
			String id=(String) mp.messageInfo;
			
			Food food = new Food(time, "3", foodName, foodpic, foodAmount, calorie, foodItemId, foodtype);
			db.addFood(food);		
			db.addRecord(time,"3",foodItemId,id);
			
			initDinner();
		}else if(mp.activityType==5){
			String id=(String) mp.messageInfo;
			
			Food food = new Food(time, "6", foodName, foodpic, foodAmount, calorie, foodItemId, foodtype);
			db.addFood(food);
			db.addRecord(time,"3",foodItemId,id);
			
			initNight();
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter messageParameter)
			throws Exception {
		
		// Stays null for any activityType outside 0 to 5.
		String url = null;
		if (messageParameter.activityType == 0) {
			
			// The query carries the userId from shared preferences, the meal flag, the food fields
			// and today's time. tbdrCalorie is calorie times foodAmount over 100, truncated by the
			// int cast: calorie "55" and foodAmount "150" give 82.5, sent as 82. A non-numeric
			// value makes Double.parseDouble throw NumberFormatException, which leaves through the
			// throws clause.
			url ="uploadMealResult.do?"
					+"userId="+ SharedPreferenceUtil
					.getSharedPreferences(context, "user", "id")
					+"&mealFlag="+"1"
					+"&tbdrName="+foodName
					+"&foodAmount="+foodAmount
					+"&tbdrAddTime="+time
					+"&tbdrCalorie="+(int)(Double.parseDouble(calorie)*Double.parseDouble(foodAmount)/100)
					+"&foodtype="+foodItemId
					+"&foodId="+foodItemId;
					
		}else if(messageParameter.activityType==1){
			
			// Same request as activityType 0, with mealFlag 4.
			url ="uploadMealResult.do?"
					+"userId="+ SharedPreferenceUtil
					.getSharedPreferences(context, "user", "id")
					+"&mealFlag="+"4"
					+"&tbdrName="+foodName
					+"&foodAmount="+foodAmount
					+"&tbdrAddTime="+time
					+"&tbdrCalorie="+(int)(Double.parseDouble(calorie)*Double.parseDouble(foodAmount)/100)
					+"&foodtype="+foodItemId
					+"&foodId="+foodItemId;
			
		}else if(messageParameter.activityType==2){
			
			// Same request with mealFlag 2.
			url ="uploadMealResult.do?"
					+"userId="+ SharedPreferenceUtil
					.getSharedPreferences(context, "user", "id")
					+"&mealFlag="+"2"
					+"&tbdrName="+foodName
					+"&foodAmount="+foodAmount
					+"&tbdrAddTime="+time
					+"&tbdrCalorie="+(int)(Double.parseDouble(calorie)*Double.parseDouble(foodAmount)/100)
					+"&foodtype="+foodItemId
					+"&foodId="+foodItemId;
			
		}else if(messageParameter.activityType==3){
			
			// Same request with mealFlag 5.
			url ="uploadMealResult.do?"
					+"userId="+ SharedPreferenceUtil
					.getSharedPreferences(context, "user", "id")
					+"&mealFlag="+"5"
					+"&tbdrName="+foodName
					+"&foodAmount="+foodAmount
					+"&tbdrAddTime="+time
					+"&tbdrCalorie="+(int)(Double.parseDouble(calorie)*Double.parseDouble(foodAmount)/100)
					+"&foodtype="+foodItemId
					+"&foodId="+foodItemId;
			
		}else if(messageParameter.activityType==4){
			
			// Same request with mealFlag 3.
			url ="uploadMealResult.do?"
					+"userId="+ SharedPreferenceUtil
					.getSharedPreferences(context, "user", "id")
					+"&mealFlag="+"3"
					+"&tbdrName="+foodName
					+"&foodAmount="+foodAmount
					+"&tbdrAddTime="+time
					+"&tbdrCalorie="+(int)(Double.parseDouble(calorie)*Double.parseDouble(foodAmount)/100)
					+"&foodtype="+foodItemId
					+"&foodId="+foodItemId;
			
		}else if(messageParameter.activityType==5){
			
			// Same request with mealFlag 6.
			url ="uploadMealResult.do?"
					+"userId="+ SharedPreferenceUtil
					.getSharedPreferences(context, "user", "id")
					+"&mealFlag="+"6"
					+"&tbdrName="+foodName
					+"&foodAmount="+foodAmount
					+"&tbdrAddTime="+time
					+"&tbdrCalorie="+(int)(Double.parseDouble(calorie)*Double.parseDouble(foodAmount)/100)
					+"&foodtype="+foodItemId
					+"&foodId="+foodItemId;
		}
		return url;
	}
	
	/** 
	 * 在本日期基础上加1天或减1天
	 * @param day yyyy-MM-dd 
	 * @param next true为加1天,false为减1天
	 * @return yyyy-MM-dd格式的日期 
	 */ 
	public static String getDateStr(String day,boolean next) { 
		
	    // Parses and formats with the same pattern, so the result can be compared with time as a
	    // plain string.
	    SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");
	    Date nowDate=null;
		try {
			// A parse failure is only printed and leaves nowDate null.
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Steps by calendar day: a day of 23 or 25 hours (daylight saving) is neither skipped nor
		// repeated.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nowDate);
		// Calendar carries across months and years: the last day of a month plus one gives the
		// first of the next month, and the first of January minus one gives 31 December of the
		// year before.
		calendar.add(Calendar.DAY_OF_MONTH, next ? 1 : -1);
	    
		String dateOk=df.format(calendar.getTime());
		
		// Besides returning the string, this static method sets txStatu's visibility, so it needs
		// txStatu to be set; the copy button appears only when the new date is today.
		if(time.equals(dateOk)){
			txStatu.setVisibility(View.VISIBLE);
		}else{
			txStatu.setVisibility(View.GONE);
		}
		return dateOk;
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code, such as a cancel, leaves every list unchanged.
		if (resultCode == RESULT_OK) {
			// Only the list whose request code came back is reloaded, by the same call that
			// initAllDBHealp makes for it; code 7 comes from both the sport add page and the sport
			// editor.
			if (requestCode == 1) {
				//添加早餐
				initDBHealp(breakfastList, "1",lvBreakfast);
				setListViewHeightBasedOnChildren(lvBreakfast);
			} else if (requestCode == 2) {
				//添加早餐加
				initDBHealp(morningList, "4",lvMorning);
				setListViewHeightBasedOnChildren(lvMorning);
			} else if (requestCode == 3) {
				//添加中餐
				initDBHealp(lunchList, "2",lvLunch);
				setListViewHeightBasedOnChildren(lvLunch);
			} else if (requestCode == 4) {
				//添加中餐加
				initDBHealp(afternoonList, "5",lvAfternoon);
				setListViewHeightBasedOnChildren(lvAfternoon);
			}
			 else if (requestCode == 5) {
				//添加晚餐
				initDBHealp(dinnerList, "3",lvDinner);
				setListViewHeightBasedOnChildren(lvDinner);
			} else if (requestCode == 6) {
				//添加晚餐加
				initDBHealp(nightList, "6",lvNight);
				setListViewHeightBasedOnChildren(lvNight);
			} else if (requestCode == 7) {
				//添加运动
				initDBHealp();
			}
		}
	}
	
	/**
	 * sport页面点击事件
	 */
	private class mSportItemClick implements AdapterView.OnItemClickListener {
		/*
		 * 页面跳转
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes sportList directly, because lvSport's adapter was built from that
			// same list; request code 7 reloads the sport list when the editor returns.
			Bundle bundle = new Bundle();
			bundle.putString("isDelete", "Y");
			bundle.putString("date", sportList.get(position)
					.getDate());
			bundle.putString("sportName", sportList.get(position)
					.getName());
			bundle.putString("sportMin", sportList.get(position)
					.getMin());
			bundle.putString("CaloriePerMinute", sportList.get(position)
					.getCalorie());
			bundle.putString("SportIcon", sportList.get(position).getPic());

			bundle.putString("SportId", sportList.get(position).getId());
			startIntentBundleForResult(bundle, SportChoiceActivity.class, 7);

		}

	}
	
	/**
	 * Opens FoodChoiceActivity for one breakfast row, passing that row's stored fields.
	 */
	class BreakfastItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The meal is queried again for txDate at click time, so position points into the same
			// rows the adapter shows; request code 1 reloads breakfast on return.
			breakfastList = db.findFood(getTextView(txDate),"1");
			Bundle bundle = new Bundle();

			bundle.putString("isDelete", "Y");

			bundle.putString("type", "1");
			
			bundle.putString("date",getTextView(txDate));

			bundle.putString("foodName", breakfastList.get(position).getName());

			bundle.putString("pic", breakfastList.get(position).getPic());
			
			bundle.putString("weight", breakfastList.get(position).getWeight());
			
			bundle.putString("calorie", breakfastList.get(position).getCalorie());
			
			bundle.putString("foodItemId", breakfastList.get(position).getFoodItemId());

			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 1);

		}

	}
	
	class MorningItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same as the breakfast listener, for type 4 with request code 2.
			morningList = db.findFood(getTextView(txDate),"4");
			Bundle bundle = new Bundle();

			bundle.putString("isDelete", "Y");

			bundle.putString("type", "4");
			
			bundle.putString("date",getTextView(txDate));

			bundle.putString("foodName", morningList.get(position).getName());

			bundle.putString("pic", morningList.get(position).getPic());
			
			bundle.putString("weight", morningList.get(position).getWeight());
			
			bundle.putString("calorie", morningList.get(position).getCalorie());
			
			bundle.putString("foodItemId", morningList.get(position).getFoodItemId());

			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 2);

		}

	}
	
	class LunchItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Same as the breakfast listener, for type 2 with request code 3.
			lunchList = db.findFood(getTextView(txDate),"2");
			Bundle bundle = new Bundle();
			bundle.putString("isDelete", "Y");

			bundle.putString("type", "2");
			
			bundle.putString("date",getTextView(txDate));

			bundle.putString("foodName", lunchList.get(position).getName());

			bundle.putString("pic", lunchList.get(position).getPic());
			
			bundle.putString("weight", lunchList.get(position).getWeight());
			
			bundle.putString("calorie", lunchList.get(position).getCalorie());
			
			bundle.putString("foodItemId", lunchList.get(position).getFoodItemId());

			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 3);

		}

	}
	
	class AfternoonItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Same as the breakfast listener, for type 5 with request code 4.
			afternoonList = db.findFood(getTextView(txDate),"5");
			Bundle bundle = new Bundle();

			bundle.putString("isDelete", "Y");

			bundle.putString("type", "5");
			
			bundle.putString("date",getTextView(txDate));

			bundle.putString("foodName", afternoonList.get(position).getName());

			bundle.putString("pic", afternoonList.get(position).getPic());
			
			bundle.putString("weight", afternoonList.get(position).getWeight());
			
			bundle.putString("calorie", afternoonList.get(position).getCalorie());
			
			bundle.putString("foodItemId", afternoonList.get(position).getFoodItemId());

			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 4);

		}

	}
	
	class DinnerItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Same as the breakfast listener, for type 3 with request code 5.
			dinnerList = db.findFood(getTextView(txDate),"3");
			Bundle bundle = new Bundle();

			bundle.putString("isDelete", "Y");

			bundle.putString("type", "3");
			
			bundle.putString("date",getTextView(txDate));

			bundle.putString("foodName", dinnerList.get(position).getName());

			bundle.putString("pic", dinnerList.get(position).getPic());
			
			bundle.putString("weight", dinnerList.get(position).getWeight());
			
			bundle.putString("calorie", dinnerList.get(position).getCalorie());
			
			bundle.putString("foodItemId", dinnerList.get(position).getFoodItemId());

			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 5);
		}
	}
	
	class NightItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Same as the breakfast listener, for type 6 with request code 6.
			nightList = db.findFood(getTextView(txDate),"6");
			Bundle bundle = new Bundle();

			bundle.putString("isDelete", "Y");

			bundle.putString("type", "6");
			
			bundle.putString("date",getTextView(txDate));

			bundle.putString("foodName", nightList.get(position).getName());

			bundle.putString("pic", nightList.get(position).getPic());
			
			bundle.putString("weight", nightList.get(position).getWeight());
			
			bundle.putString("calorie", nightList.get(position).getCalorie());
			
			bundle.putString("foodItemId", nightList.get(position).getFoodItemId());

			startIntentBundleForResult(bundle, FoodChoiceActivity.class, 6);
		}
		
	}
}

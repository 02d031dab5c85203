/*
 * Screen for adding, editing or deleting one medicine entry on the day passed in the Intent. The
 * extra isFrom "Y" selects edit mode and fills the form from the other extras. An entry has one to
 * three dose times, and each is kept on the server as its own record, flagged fir, sec or thi,
 * which is added, modified or deleted by its own request. A save or delete starts a chain of
 * requests: each initXxx helper sets an activityType and hands it to processThread, prepareURL
 * builds the URL for that type, and parseResponseData updates the local DataBase and sends the
 * next request. The items field counts the replies still owed in a save; when it reaches zero the
 * Medicion row is written locally and the activity finishes with RESULT_OK.
 */
package com.evdatro.ui.home.healthservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.common.wheelview.WheelTime;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Medicion;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ManageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

public class MedicionActivity extends TemplateActivity implements View.OnClickListener{
	
	private Context context;
	/**
	 * Values from the starting Intent. times is the dose count before editing, and it also decides
	 * how many server records a delete removes. date1 to date3 are the full texts shown for the
	 * three times, and isStop is "Y" or "N".
	 */
	private String date, isFrom, name, occasion, times, number, unit, 
				   date1, date2, date3, isStop;
	private EditText etNumber, etName, etTimes;
	private TextView txOpportunity, txUnit, txTime, txTime2, txTime3, txUse;
    private CheckBox cbStop;
    private RelativeLayout rlDelete;

    private WheelTime wheelTime;
    private View timePicker;
    private PopupWindow popOcation, popUnit;
    private View popUnitView, popOcationView;
    private int width;
    /**
     * Marks which time field the open picker belongs to. A tap on txTime, txTime2 or txTime3 sets
     * it, and confirm (txMake) or cancel (txRemove) clears it.
     */
    private boolean istxTime = false, istxTime2 = false, istxTime3 = false;
    private MessageParameter mp;
    /**
     * Codes sent as tbmrPeriod and tbmrUnit. The defaults are the codes for empty (0) and piece
     * (11).
     */
    private String tbmrPeriod="0",tbmrUnit="11";
    /**
     * Replies still owed in a save. initUp or initChange sets it, and each add, modify or delete
     * reply lowers it by one.
     */
    private int items=3;	//flag表示现在是否全部数据添加成功
    /**
     * Dose counts after and before an edit, kept so that initJudge can pick the next request as
     * each reply arrives.
     */
    private int newnum, oldnum;		//for Modify 

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_manage_healthservice_medicion);

		context = this;	//初始化全局变量
		// date is the prefix of every time text, and the time is later cut out with substring(11,
		// 16), so date must be ten characters followed by a space.
		date = getIntent().getStringExtra("date");
		isFrom = getIntent().getStringExtra("isFrom");
		name = getIntent().getStringExtra("name");
		occasion = getIntent().getStringExtra("occasion");
		times = getIntent().getStringExtra("times");
		number = getIntent().getStringExtra("number");
		unit = getIntent().getStringExtra("unit");
		date1 = getIntent().getStringExtra("date1");
		date2 = getIntent().getStringExtra("date2");
		date3 = getIntent().getStringExtra("date3");
		isStop = getIntent().getStringExtra("isStop");
		initView();
		initTextWatcher();
	}

	private void initView() {
		setTranslucentStatus();
		findViewById(R.id.txCancel).setOnClickListener(this);
		findViewById(R.id.txHold).setOnClickListener(this);
		findViewById(R.id.txRemove).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		
		txUse = (TextView) findViewById(R.id.txUse);
		txOpportunity = (TextView) findViewById(R.id.txOpportunity);
		etName = (EditText) findViewById(R.id.etName);
		etTimes = (EditText) findViewById(R.id.etTimes);
		etNumber = (EditText) findViewById(R.id.etNumber);
		txUnit = (TextView) findViewById(R.id.txUnit);
		cbStop = (CheckBox) findViewById(R.id.cbStop);
		txTime = (TextView) findViewById(R.id.txTime);
		txTime2 = (TextView) findViewById(R.id.txTime2);
		txTime3 = (TextView) findViewById(R.id.txTime3);
		timePicker = findViewById(R.id.timePicker);
		rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
		
		txOpportunity.setOnClickListener(this);
		txUnit.setOnClickListener(this);
		cbStop.setOnClickListener(this);
		txTime.setOnClickListener(this);
		txTime2.setOnClickListener(this);
		txTime3.setOnClickListener(this);
		rlDelete.setOnClickListener(this);
		
		// New entries start every dose at midnight of date, i.e. date plus " 00:00", which is the
		// 16-character form that encodeSpace expects.
		txTime.setText(date+" 00:00");
		txTime2.setText(date+" 00:00");
		txTime3.setText(date+" 00:00");
		
		//修改已有药品
		if(isFrom!=null && isFrom.equals("Y")){	
			// Edit mode shows the delete row and fills the form from the Intent; the time extras
			// replace the midnight defaults.
			visibility(rlDelete);
			etName.setText(name);
			txOpportunity.setText(occasion);
			etTimes.setText(times);
			etNumber.setText(number);
			txUnit.setText(unit);
			// The codes come from ManageActivity for the stored unit and occasion texts, so a save
			// that never opens the popups resends the codes the entry already has.
			tbmrUnit = ManageActivity.changUnit(unit);	//改动前沿用这一条的单位和时机
			tbmrPeriod = ManageActivity.changOpportunity(occasion);
			txTime.setText(date1);
			txTime2.setText(date2);
			txTime3.setText(date3);
			
			// isStop must be non-null when isFrom is "Y". "N" is stopped, "Y" in use, as the lists
			// show it (ManageAdapter). A value other than Y or N leaves the checkbox and overlay as
			// the layout sets them.
			if(isStop.equals("N")){
				cbStop.setChecked(true);
				visibility(findViewById(R.id.rlMedicion_bg));
			}else if(isStop.equals("Y")){
				cbStop.setChecked(false);
				gone(findViewById(R.id.rlMedicion_bg));
			}
			
			// Shows or hides the second and third time rows to match the loaded count. The text
			// watcher is only added after initView, so setting etTimes above does not trigger it.
			initTime();
		}
		
		//设置正在使用还是已经停止
		if(cbStop.isChecked()){
			txUse.setText(R.string.more_manage_used);
		}else{
			txUse.setText(R.string.more_manage_using);
		}
	}

	@Override
	public void onClick(View v) {
		new DataBase(context);
		DataBase.getDbHelper(context);
		switch(v.getId()){
			// Confirm writes the picked time, on the same date, into the field whose flag is set.
			// Only the first set flag, in the order txTime, txTime2, txTime3, is used and cleared.
			case R.id.txMake:	//确定
				if(istxTime){
					txTime.setText(date+" "+wheelTime.getTime());
					istxTime = false;
				}else if(istxTime2){
					txTime2.setText(date+" "+wheelTime.getTime());
					istxTime2 = false;
				}else if(istxTime3){
					txTime3.setText(date+" "+wheelTime.getTime());
					istxTime3 = false;
				}
				gone(findViewById(R.id.llTime));
				break;
				
			// Cancel drops every pending target, so a later confirm writes nothing until a time
			// field is tapped again.
			case R.id.txRemove:	//取消
				istxTime = false;
				istxTime2 = false;
				istxTime3 = false;
				gone(findViewById(R.id.llTime));
				break;
				
			case R.id.txCancel:	//返回
				finish();
				break;
				
			case R.id.txHold:	//保存
				// Both modes reject an empty name or an empty dose count before any request is
				// sent. An edit goes through initChange and a new entry through initUp.
				if(isFrom!=null && isFrom.equals("Y")){		//change
					if(getEditText(etName).equals("")){
						ToastSingle.showToast(context, "药品名称不能为空");
					}else if(getTextView(etTimes).equals("")){
						ToastSingle.showToast(context, "每日吃药次数不能为空");
					}else{
						initChange();
					}
				}else{		//up
					if(getEditText(etName).equals("")){
						ToastSingle.showToast(context, "药品名称不能为空");
					}else if(getTextView(etTimes).equals("")){
						ToastSingle.showToast(context, "每日吃药次数不能为空");
					}else{
						initUp();
				    }
				}
				break;	
				
			// A fresh WheelTime is built over timePicker on every tap, and txMake reads its value
			// back.
			case R.id.txTime:
				istxTime = true;
				timePicker.setVisibility(View.VISIBLE);		// 时间选择器
		    	wheelTime = new WheelTime(timePicker);
		    	wheelTime.initDateTimePicker();
		    	visibility(findViewById(R.id.llTime));
				break;
				
			case R.id.txTime2:
				istxTime2 = true;
				timePicker.setVisibility(View.VISIBLE);		// 时间选择器
		    	wheelTime = new WheelTime(timePicker);
		    	wheelTime.initDateTimePicker();
		    	visibility(findViewById(R.id.llTime));
				break;
				
			case R.id.txTime3:
				istxTime3 = true;
				timePicker.setVisibility(View.VISIBLE);		// 时间选择器
		    	wheelTime = new WheelTime(timePicker);
		    	wheelTime.initDateTimePicker();
		    	visibility(findViewById(R.id.llTime));
				break;
				
			case R.id.txOpportunity:
				// The popup is rebuilt on every tap with the anchor's current width, so the list
				// matches the width of the field it drops below.
				width = txOpportunity.getWidth();
				initPopWindow();
				if(popOcation.isShowing()){
					popOcation.dismiss();
				}else{
					popOcation.showAsDropDown(findViewById(R.id.txOpportunity));
				}
				break;
			
			case R.id.rlDelete:	//删除药品
				// Delete uses the original times extra, not the edited field, to know how many
				// server records exist. For example, "3" sends type 10 (thi), its reply sends 9
				// (sec), and that reply sends 8 (fir), whose reply removes the local entry. Counts
				// 0 and 1 have only the fir record.
				if(times.equals("0") || times.equals("1")){
					initAllDeleteData1();
				}else if(times.equals("2")){
					initAllDeleteData2();
				}else{
					initAllDeleteData3();
				}
				break;
				
			case R.id.cbStop:	//停用切换
				// The grey overlay and the txUse label follow the checkbox; a checked box is saved
				// as isStop "N".
				if(cbStop.isChecked()){
					visibility(findViewById(R.id.rlMedicion_bg));
					txUse.setText(R.string.more_manage_used);
				}else{
					gone(findViewById(R.id.rlMedicion_bg));
					txUse.setText(R.string.more_manage_using);
				}
				break;
				
			case R.id.txUnit:
				width = txUnit.getWidth();
				initUnitPopWindow();
				if(popUnit.isShowing()){
					popUnit.dismiss();
				}else{
					popUnit.showAsDropDown(findViewById(R.id.txUnit));
				}
				break;
				
			// Unit choices set tbmrUnit: g 10, piece 11, grain 12, bag 13, ml 14, times 15, bottle
			// 16, branch 17, u 18.
			case R.id.txTimes:	//次
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_times);
				tbmrUnit = "15";
				popUnit.dismiss();
				break;
				
			// Occasion choices set tbmrPeriod: empty 0, before meal 1, with meal 2, after meal 3,
			// before sleep 4.
			case R.id.txEmpty:	//空白
				((TextView)findViewById(R.id.txOpportunity)).setText(R.string.more_manage_empty);
				tbmrPeriod = "0";
				popOcation.dismiss();
				break;
				
			case R.id.txEatBefore:	//饭前
				((TextView)findViewById(R.id.txOpportunity)).setText(R.string.more_manage_eatbefore);
				tbmrPeriod = "1";
				popOcation.dismiss();
				break;
				
			case R.id.txEat:		//进餐时
				((TextView)findViewById(R.id.txOpportunity)).setText(R.string.more_manage_eat);
				tbmrPeriod = "2";
				popOcation.dismiss();
				break;
				
			case R.id.txEatAfter:	//饭后
				((TextView)findViewById(R.id.txOpportunity)).setText(R.string.more_manage_eatafter);
				tbmrPeriod = "3";
				popOcation.dismiss();
				break;
				
			case R.id.txSleep:		//睡前
				((TextView)findViewById(R.id.txOpportunity)).setText(R.string.more_manage_sleep);
				tbmrPeriod = "4";
				popOcation.dismiss();
				break;
				
			case R.id.txPiece:		//片
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_piece);
				tbmrUnit = "11";
				popUnit.dismiss();
				break;
				
			case R.id.txGrain:		//粒
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_grain);
				tbmrUnit = "12";
				popUnit.dismiss();
				break;
				
			case R.id.txBag:		//袋
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_bag);
				tbmrUnit = "13";
				popUnit.dismiss();
				break;
				
			case R.id.txG:			//g
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_g);
				tbmrUnit = "10";
				popUnit.dismiss();
				break;
				
			case R.id.txMl:			//ml
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_ml);
				tbmrUnit = "14";
				popUnit.dismiss();
				break;
				
			case R.id.txBottle:		//瓶
				((TextView)findViewById(R.id.txUnit)).setText(R.string.more_manage_bottle);
				tbmrUnit = "16";
				popUnit.dismiss();
				break;
			
			case R.id.txbranch:		//支
				txUnit.setText(R.string.more_manage_branch);
				tbmrUnit = "17";
				popUnit.dismiss();
				break;
				
			case R.id.txu:			//u
				txUnit.setText(R.string.more_manage_u);
				tbmrUnit = "18";
				popUnit.dismiss();
				break;
		}
	}
	
	/**
	 * Each helper below sends one request and replaces mp. In activityType, 0 to 2 add the fir,
	 * sec or thi record, 3 to 5 modify them, 6 and 7 delete sec or thi during an edit, and 8 to 10
	 * form the delete chain started by rlDelete. Adds use ManageParser, and their reply's
	 * messageInfo is read as the new record id.
	 */
	private void initData(){
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp,new ManageParser() );
	}
	private void initData2(){
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp,new ManageParser() );
	}
	private void initData3(){
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp,new ManageParser() );
	}
	private void initChangeData(){
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp,new BooleanParser() );
	}
	private void initChangeData2(){
		mp = new MessageParameter();
		mp.activityType = 4;
		processThread(mp,new BooleanParser() );
	}
	private void initChangeData3(){
		mp = new MessageParameter();
		mp.activityType = 5;
		processThread(mp,new BooleanParser() );
	}
	private void initDeleteData2(){
		mp = new MessageParameter();
		mp.activityType = 6;
		processThread(mp,new BooleanParser() );
	}
	private void initDeleteData3(){
		mp = new MessageParameter();
		mp.activityType = 7;
		processThread(mp,new BooleanParser() );
	}
	private void initAllDeleteData1(){
		mp = new MessageParameter();
		mp.activityType = 8;
		processThread(mp,new BooleanParser() );
	}
	private void initAllDeleteData2(){
		mp = new MessageParameter();
		mp.activityType = 9;
		processThread(mp,new BooleanParser() );
	}
	private void initAllDeleteData3(){
		mp = new MessageParameter();
		mp.activityType = 10;
		processThread(mp,new BooleanParser() );
	}
	/**
	 * Handles each reply by its activityType. In edit mode every add, modify and delete reply
	 * lowers items and calls initJudge to send the next request. In add mode the reply for one
	 * slot sends the request for the slot below it.
	 */
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		DataBase db = new DataBase(context);
		DataBase.getDbHelper(context);
		String id;
		if(isFrom!=null && isFrom.equals("Y")){
			// A modify keeps the server id: the id is looked up under the old name and stored
			// again under the edited name.
			if(mp.activityType==3){		//change_success
				items--;
				id = db.searchRecord(date, "fir", name);
				db.addRecord(date, "fir", getEditText(etName), id);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==4){
				items--;
				id = db.searchRecord(date, "sec", name);
				db.addRecord(date, "sec", getEditText(etName), id);
				initJudge(newnum,oldnum); 
			}else if(mp.activityType==5){
				items--;
				id = db.searchRecord(date, "thi", name);
				db.addRecord(date, "thi", getEditText(etName), id);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==6){
				items--;
				db.deleteRecord(date, "sec", name);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==7){
				items--;
				db.deleteRecord(date, "thi", name);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==0){
				items--;
				id = (String) mp.messageInfo;
				db.addRecord(date, "fir", getEditText(etName), id);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==1){
				items--;
				id = (String) mp.messageInfo;
				db.addRecord(date, "sec", getEditText(etName), id);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==2){
				items--;
				id = (String) mp.messageInfo;
				db.addRecord(date, "thi", getEditText(etName), id);
				initJudge(newnum,oldnum);
			}else if(mp.activityType==8){
				db.deleteMedicion(date, name);
				setResult(Activity.RESULT_OK);
				finish();
			}else if(mp.activityType==9){
				initAllDeleteData1();
			}else if(mp.activityType==10){
				initAllDeleteData2();
			}
			
			//全部添加成功
			if(items==0){
				// Once every request has replied, the form is saved as one Medicion. An empty dose
				// amount is stored as 1.0, the same value prepareURL sends.
				Medicion med = new Medicion();
				med.setDate(date);
				med.setName(getEditText(etName));
				med.setOccasion(getTextView(findViewById(R.id.txOpportunity)));
				med.setTimes(getEditText(etTimes));
				if(getEditText(findViewById(R.id.etNumber)).equals("")){
					med.setNumber("1.0");
				}else{
					med.setNumber(getEditText(findViewById(R.id.etNumber)));
				}
				med.setUnit(getTextView(findViewById(R.id.txUnit)));
				// Only the five characters after the date and its space are kept as the dose time.
				med.setDate1(getTextView(findViewById(R.id.txTime)).substring(11, 16));
				med.setDate2(getTextView(findViewById(R.id.txTime2)).substring(11, 16));
				med.setDate3(getTextView(findViewById(R.id.txTime3)).substring(11, 16));
				
				if(cbStop.isChecked()){
					med.setIsStop("N");
				}else{
					med.setIsStop("Y");
				}
				
				if(!med.getName().equals(name)){	//改了药名：换掉原来那一条
					db.deleteMedicion(date, name);
				}
				db.addMedicion(med);
				setResult(Activity.RESULT_OK);
				finish();
			}
		//添加数据
		}else{		
			//get db 的 id 并添加数据
			if(mp.activityType==0){
				// Add mode runs from the highest slot down. For a count of 3, initUp sends thi
				// (items 3 to 2), its reply sends sec (2 to 1), and that reply sends fir (1 to 0),
				// which triggers the save below.
				items--;
				id = (String) mp.messageInfo;
				db.addRecord(date, "fir", getEditText(etName), id);
			}else if(mp.activityType==1){
				items--;
				id = (String) mp.messageInfo;
				db.addRecord(date, "sec", getEditText(etName), id);
				initData();
			}else if(mp.activityType==2){
				items--;
				id = (String) mp.messageInfo;
				db.addRecord(date, "thi", getEditText(etName), id);
				initData2();
			}
			
			if(items==0){
				if(mp.activityType==0||mp.activityType==1||mp.activityType==2){
					Medicion med = new Medicion();
					med.setDate(date);
					med.setName(getEditText(etName));
					med.setOccasion(getTextView(findViewById(R.id.txOpportunity)));
					med.setTimes(getEditText(etTimes));
					if(getEditText(findViewById(R.id.etNumber)).equals("")){
						med.setNumber("1.0");
					}else{
						med.setNumber(getEditText(findViewById(R.id.etNumber)));
					}
					med.setUnit(getTextView(findViewById(R.id.txUnit)));
					med.setDate1(getTextView(findViewById(R.id.txTime)).substring(11, 16));
					med.setDate2(getTextView(findViewById(R.id.txTime2)).substring(11, 16));
					med.setDate3(getTextView(findViewById(R.id.txTime3)).substring(11, 16));
					
					if(cbStop.isChecked()){
						med.setIsStop("N");
					}else{
						med.setIsStop("Y");
					}
					
					db.addMedicion(med);
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		}
	}
	
	/**
	 * Builds the relative URL for mp.activityType; any other type gives null. Adds send the user
	 * id from SharedPreferences and the slot flag, while modifies and deletes send the server id
	 * stored in the local DataBase for that slot.
	 */
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		DataBase db = new DataBase(context);
		DataBase.getDbHelper(context);
		String url,rid;
		String Value = "1.0";
		
		if(!getEditText(findViewById(R.id.etNumber)).equals("")){
			Value = getEditText(etNumber);
		}
		// The name is percent-encoded as UTF-8 by URLEncoder, so a space becomes "+". The times go
		// through encodeSpace instead.
		if(mp.activityType==0){
			url = "addMedicineRecord.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
			   "&tbmrName="+URLEncoder.encode(getEditText(etName),"UTF-8")+
			   "&tbmrValue="+Value+
			   "&tbmrUnit="+tbmrUnit+					  
			   "&tbmrCount="+getEditText(etTimes)+
			   "&tbmrDateTime="+encodeSpace(getTextView(txTime))+		//服药时间
			   "&tbmrPeriod="+tbmrPeriod+
			   "&flag=fir";
		}else if(mp.activityType==1){
			url = "addMedicineRecord.do?userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
			   "&tbmrName="+URLEncoder.encode(getEditText(etName),"UTF-8")+
			   "&tbmrValue="+Value+
			   "&tbmrUnit="+tbmrUnit+					  
			   "&tbmrCount="+getEditText(etTimes)+
			   "&tbmrDateTime="+encodeSpace(getTextView(txTime2))+
			   "&tbmrPeriod="+tbmrPeriod+
			   "&flag=sec";
		}else if(mp.activityType==2){
			url = "addMedicineRecord.do?&userId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
				   "&tbmrName="+URLEncoder.encode(getEditText(etName),"UTF-8")+
				   "&tbmrValue="+Value+
				   "&tbmrUnit="+tbmrUnit+					  
				   "&tbmrCount="+getEditText(etTimes)+
				   "&tbmrDateTime="+encodeSpace(getTextView(txTime3))+
				   "&tbmrPeriod="+tbmrPeriod+
			   	   "&flag=thi";
		}else if(mp.activityType==3){		//change
			// The id is searched under name, the name from before the edit, because the local
			// record only gets the new name when this request's reply arrives.
			rid = db.searchRecord(date, "fir", name);
			url = "modifyMedicineRecord.do?id="+rid+
			   	  "&tbmrName="+URLEncoder.encode(getEditText(etName),"UTF-8")+
			   	  "&tbmrCount="+getEditText(etTimes)+
				  "&tbmrValue="+Value+
				  "&tbmrUnit="+tbmrUnit+
				  "&datetime="+encodeSpace(getTextView(txTime))+
				  "&tbmrPeriod="+tbmrPeriod;
		}else if(mp.activityType==4){
			rid = db.searchRecord(date, "sec", name);
			url = "modifyMedicineRecord.do?id="+rid+
			   	  "&tbmrName="+URLEncoder.encode(getEditText(etName),"UTF-8")+
			   	  "&tbmrCount="+getEditText(etTimes)+
				  "&tbmrValue="+Value+
				  "&tbmrUnit="+tbmrUnit+
				  "&datetime="+encodeSpace(getTextView(txTime2))+
				  "&tbmrPeriod="+tbmrPeriod;
		}else if(mp.activityType==5){
			rid = db.searchRecord(date, "thi",name);
			url = "modifyMedicineRecord.do?id="+rid+
			   	  "&tbmrName="+URLEncoder.encode(getEditText(etName),"UTF-8")+
			   	  "&tbmrCount="+getEditText(etTimes)+
				  "&tbmrValue="+Value+
				  "&tbmrUnit="+tbmrUnit+
				  "&datetime="+encodeSpace(getTextView(txTime3))+
				  "&tbmrPeriod="+tbmrPeriod;
		}else if(mp.activityType==6){
			// Delete requests also read the id under the name from the Intent.
			rid = db.searchRecord(date, "sec", name);
			url = "deleteRecords.do?srcFlag=2&id="+rid;
		}else if(mp.activityType==7){
			rid = db.searchRecord(date, "thi", name);
			url = "deleteRecords.do?userID="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
					"&id="+rid+
					"&flag=4";
		}else if(mp.activityType==8){
			rid = db.searchRecord(date, "fir", name);
			url = "deleteRecords.do?userID="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
					"&id="+rid+
					"&flag=4";
		}else if(mp.activityType==9){
			rid = db.searchRecord(date, "sec", name);
			url = "deleteRecords.do?userID="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
					"&id="+rid+
					"&flag=4";
		}else if(mp.activityType==10){
			rid = db.searchRecord(date, "thi", name);
			url = "deleteRecords.do?userID="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+
					"&id="+rid+
					"&flag=4";
		}else{
			url = null;
		}
		return url;
	}

	//初始化服药时机弹出的view
	private void initPopWindow() {
		// The popup is inflated again on each tap, so the listeners are set on new views every
		// time.
		popOcationView = LayoutInflater.from(this).inflate(R.layout.pop_medicion_ocacion, null);	//加载Inflater对象
		popOcation = new PopupWindow(popOcationView, width, LayoutParams.WRAP_CONTENT, true);
		// With a background drawable set and outside touch enabled, a tap outside the focusable
		// popup closes it.
		popOcation.setBackgroundDrawable(new BitmapDrawable());
		popOcation.setOutsideTouchable(true);
		popOcationView.findViewById(R.id.txEmpty).setOnClickListener(this);
		popOcationView.findViewById(R.id.txEatBefore).setOnClickListener(this);
		popOcationView.findViewById(R.id.txEat).setOnClickListener(this);
		popOcationView.findViewById(R.id.txEatAfter).setOnClickListener(this);
		popOcationView.findViewById(R.id.txSleep).setOnClickListener(this);
    }

	//初始化单位弹出的view
	 private void initUnitPopWindow() {
			// Same setup as the occasion popup, with one listener for each unit choice view.
			popUnitView = LayoutInflater.from(this).inflate(R.layout.pop_medicion_unit, null);
			popUnit = new PopupWindow(popUnitView, width, LayoutParams.WRAP_CONTENT, true);
			popUnit.setBackgroundDrawable(new BitmapDrawable());
			popUnit.setOutsideTouchable(true);
			popUnitView.findViewById(R.id.txPiece).setOnClickListener(this);
			popUnitView.findViewById(R.id.txGrain).setOnClickListener(this);
			popUnitView.findViewById(R.id.txBag).setOnClickListener(this);
			popUnitView.findViewById(R.id.txG).setOnClickListener(this);
			popUnitView.findViewById(R.id.txMl).setOnClickListener(this);
			popUnitView.findViewById(R.id.txTimes).setOnClickListener(this);
			popUnitView.findViewById(R.id.txBottle).setOnClickListener(this);
			popUnitView.findViewById(R.id.txOther).setOnClickListener(this);
			popUnitView.findViewById(R.id.txbranch).setOnClickListener(this);
			popUnitView.findViewById(R.id.txu).setOnClickListener(this);
			
	}
	 
	/* 监听每日服药次数的输入 */
	private void initTextWatcher() {
		// Every change to the dose count runs initTime again, so the time rows follow what is
		// typed.
		etTimes.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				initTime();
			}
		});
	}
	 
	/**
	 * Empty, "0" and "1" show only the first time, and "2" adds the second. Any other text,
	 * numeric or not, shows all three.
	 */
	private void initTime(){
		String num = getEditText(etTimes);
		if(!num.equals("")&&!num.equals("1")&&!num.equals("0")){
			if(num.equals("2")){
				visibility(findViewById(R.id.txTime2));
				gone(findViewById(R.id.txTime3));
			}else{
				visibility(findViewById(R.id.txTime2));
				visibility(findViewById(R.id.txTime3));
			}
		}else{
			gone(findViewById(R.id.txTime2));
			gone(findViewById(R.id.txTime3));
		}
	}
	 
//up操作
	private void initUp(){
		// items is set to the number of add requests, and the first request is for the highest
		// slot; the replies in parseResponseData walk down to fir. For example, "2" sets items to
		// 2, sends sec, then fir.
		String num = getEditText(etTimes);
		if(num.equals("")||num.equals("1")||num.equals("0")){
			items=1;
			initData();
		}else if(num.equals("2")){
			items=2;		//一个新add则-1
			initData2();
		}else{
			items=3;
			initData3();
		}
	}
	 
//change操作
	private void initChange(){
		// Both counts must parse as integers. Integer.parseInt throws NumberFormatException
		// otherwise, before any request is sent.
		oldnum = Integer.parseInt(times);	//修改前的服药频率
		newnum = Integer.parseInt(getEditText(etTimes));
		// For counts of zero or more, items becomes the larger of the two counts, with 0 taken as
		// 1 and a cap of 3: one request for each slot that either schedule uses. For example, old
		// 1 and new 3 give 3, and old 2 and new 0 give 2.
		if(oldnum==newnum){			//无change_add（只change）
			if(oldnum==0||oldnum==1){
				items=1;
				
			}else if(oldnum==2){
				items=2;
				
			}else if(oldnum>=3){
				items=3;
				
			}
		}else if(oldnum>newnum){		//减少	
			if(newnum>=3){
				items=3;
				
			}else if(newnum==0||newnum==1){
				if(oldnum==1){
					items=1;
				}else if(oldnum==2){
					items=2;
					
				}else if(oldnum>=3){
					items=3;
					
				}
			}else if(newnum==2){
				items=3;
				
			}
		}else if(oldnum<newnum){		//增加
			if(oldnum>=3){
				items=3;
				
			}else if(oldnum==0||oldnum==1){
				if(newnum==1){
					items=1;
				}else if(newnum==2){
					items=2;
					
				}else if(newnum>=3){
					items=3;
					
				}
			}else if(oldnum==2){
				items=3;
					
			}
		}
		// Both schedules have the fir slot, so every edit starts by modifying it.
		initChangeData();
	}
	 
	//生成mp判断接口
	private void initJudge(int newnum, int oldnum){
		// Picks the next request from the remaining items and the two counts. A slot in both
		// schedules is modified, a slot only in the new one is added, and a slot only in the old
		// one is deleted. For example, old 3 and new 2 give items 3; after fir, items 2 modifies
		// sec (type 4), then items 1 deletes thi (type 7).
		if(items==0){
			return;
		}
		if(oldnum==newnum){		//无change_add（只change）		
			if(oldnum==0||oldnum==1){		
				
			}else if(oldnum==2){
				initChangeData2();
				
			}else if(oldnum>=3){
				if(items==2){
					initChangeData2();
					
				}else if(items==1){
					initChangeData3();
					
				}
			}
		}else if(oldnum>newnum){		//减少	
			if(newnum>=3){
				if(items==2){
					initChangeData2();
					
				}else if(items==1){
					initChangeData3();
					
				}
			}else if(newnum==0||newnum==1){
				if(oldnum==2){
					initDeleteData2();
					
				}else if(oldnum>=3){
					if(items==2){
						initDeleteData2();
						
					}else if(items==1){
						initDeleteData3();
						
					}
				}
			}else if(newnum==2){
				if(items==2){
					initChangeData2();
					
				}else if(items==1){
					initDeleteData3();					
				}
			}
		}else if(oldnum<newnum){		//增加
			if(oldnum>=3){
				if(items==2){
					initChangeData2();
					
				}else if(items==1){
					initChangeData3();
					
				}
			}else if(oldnum==0||oldnum==1){
				// Growing from one dose: new 2 leaves one request, which adds sec. New 3 or more
				// adds sec at items 2 and thi at items 1.
				if(newnum==2){
					initData2();
					
				}else if(newnum>=3){
					if(items==2){
						initData2();
						
					}else if(items==1){
						initData3();
						
					}
				}
			}else if(oldnum==2){
				if(items==2){
					initChangeData2();
					
				}else if(items==1){
					initData3();
					
				}
			}
		}
	}
	
	//拼接日期和时间，空格写作%20
	private String encodeSpace(String time){
		// Expects the date, a space and the time in the first 16 characters. The space becomes %20
		// and anything after index 15 is dropped, e.g. "DDDDDDDDDD 08:30" gives
		// "DDDDDDDDDD%2008:30". Shorter text makes substring throw
		// StringIndexOutOfBoundsException.
		return time.substring(0, 10)+"%20"+time.substring(11, 16);
	}
	
}

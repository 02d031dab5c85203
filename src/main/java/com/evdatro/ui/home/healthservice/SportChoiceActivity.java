/*
 * Lets the user set the minutes for one sport on a date with a seek bar, then either upload that
 * result or delete an earlier one. Intent extras supply the date, the sport and its per-minute
 * calorie figure, and txMinute mirrors the seek bar as the value that is sent and stored. Each
 * click builds a MessageParameter whose activityType (0 upload, 1 delete) picks both the URL in
 * prepareURL and the branch in parseResponseData. After a reply reaches parseResponseData, the
 * local database is changed to match, RESULT_OK is set and the activity finishes.
 */
package com.evdatro.ui.home.healthservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.db.DataBase;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ManageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.view.Dialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 *
 * 运动健康服务
 */
public class SportChoiceActivity extends TemplateActivity implements View.OnClickListener {
	private MessageParameter mp;
	/**
	 * Only the exact value "Y" reveals the delete row; any other value, or no extra at all, leaves
	 * it as the layout has it.
	 */
	private String isDelete;
	private Context context;
	/**
	 * Also part of the key for the local sports and record rows, so upload and delete must see the
	 * same date string.
	 */
	private String date ;			// 时间 
	private String sportName;				// 运动名称
	private String sportMin;			// 运动时间
	/**
	 * Parsed with Integer.parseInt when the upload URL is built, so it must hold a whole number.
	 */
	private String CaloriePerMinute;
	private String SportIcon;
	/**
	 * Sent as sportItemId, and used with the date and type "1" to store, find and remove the local
	 * record row.
	 */
	private String SportId;
	
	private TextView txStatu;
	private TextView txDate;
	/**
	 * Holds the current minutes as text; the upload URL, the calorie figure and the stored sports
	 * row all read this view rather than the seek bar.
	 */
	private TextView txMinute;
	
	private SeekBar mySeekBar;
	private RelativeLayout rlDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_sportchoice);
		
		context = this;
		
		isDelete = getIntent().getStringExtra("isDelete");
		date = getIntent().getStringExtra("date");
		sportName = getIntent().getStringExtra("sportName");
		sportMin = getIntent().getStringExtra("sportMin");
		CaloriePerMinute = getIntent().getStringExtra("CaloriePerMinute");
		SportIcon = getIntent().getStringExtra("SportIcon");
		SportId = getIntent().getStringExtra("SportId");
		
		initView();
	}
	

	private void initView() {
		setTranslucentStatus();
		
		backActivity(findViewById(R.id.ivBack));
		
		((TextView)findViewById(R.id.tvTitle)).setText(sportName);
		((TextView)findViewById(R.id.txStatu)).setText("存储");
		
		txStatu = (TextView)findViewById(R.id.txStatu);
		txDate = (TextView)findViewById(R.id.txDate);
		txMinute = (TextView)findViewById(R.id.txMinute);
		
		rlDelete = (RelativeLayout)findViewById(R.id.rlDelete);
		rlDelete.setOnClickListener(this);
		
		txStatu.setOnClickListener(this);
		
		txStatu.setText("存储");
		// Without a date extra, the date field and the label fall back to today in yyyy-MM-dd
		// form.
		if(date == null){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(new Date());
			txDate.setText(date);
		}else{
			txDate.setText(date);
		}
		
		mySeekBar = (SeekBar)findViewById(R.id.mySeekBar);
		// sportMin must parse as an int, or onCreate throws NumberFormatException here.
		mySeekBar.setProgress(Integer.parseInt(sportMin));
	    mySeekBar.setOnSeekBarChangeListener(seekListener);
	    
	    // Set by hand because the listener is attached only after setProgress, so it never reports
	    // this starting value.
	    txMinute.setText(sportMin);
	    
	    // The null check comes first so a missing extra cannot throw.
	    if(isDelete != null && isDelete.equals("Y") ){
	    	visibility(rlDelete);
		}
	}
	
	/**
	 * 上传运动记录
	 */
	private void initUpdate() {
		// Type 0 is the upload; its reply, parsed by ManageParser, carries the new server record
		// id in messageInfo.
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new ManageParser());
	}
	
	/**
	 * 删除
	 */
	private void initDelete(){
		// Type 1 is the delete; BooleanParser handles its reply.
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new BooleanParser());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txStatu:
			initUpdate();
			break;
		case R.id.rlDelete:
			initDelete();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		DataBase db = new DataBase(context);/* 创建数据库 */
		DataBase.getDbHelper(context);
		
		if(mp.activityType == 0){
			// The server id is stored with the local record so that a later delete can get it back
			// through searchRecord for the deleteRecords.do call.
			String id = (String) mp.messageInfo;
			db.addSports(date, sportName, getTextView(txMinute), CaloriePerMinute , SportIcon, SportId);
			db.addRecord(date, "1", SportId, id);
			
			SportChoiceActivity.this.setResult(Activity.RESULT_OK);
			SportChoiceActivity.this.finish();
		}else if(mp.activityType == 1){
			// Both local rows go: the sports row keyed by date and name, and the record row keyed
			// by date, type "1" and SportId.
			db.deleteSports(date, sportName);
			db.deleteRecord(date, "1", SportId);
			SportChoiceActivity.this.setResult(Activity.RESULT_OK);
			SportChoiceActivity.this.finish();
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		Dialog.showDialog(context, "提示", mp.messageInfo+"");
	}
	
	private SeekBar.OnSeekBarChangeListener seekListener=new SeekBar.OnSeekBarChangeListener()
    {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
                
         }         
         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
                
         }
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress,
                   boolean fromUser) {
        	 // Keeps txMinute in step with every change, whether from a drag or from code.
        	 txMinute.setText(progress+"");
        } 
    }; 
    
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType == 0){
			// Calories are CaloriePerMinute times minutes, then divided by 5 in integer math, left
			// to right: 12 and 30 give 360 / 5 = 72, while 7 and 3 give 21 / 5 = 4.
			url = 	"uploadSportResult.do" +
			"?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") +
			"&sportItemId=" + SportId +
			"&sportDuration=" + getTextView(txMinute) +
			"&tbsrAddTime=" + date +
			"&tbsrCalorie=" + Integer.parseInt(CaloriePerMinute)*Integer.parseInt(getTextView(txMinute))/5;
		}else if(mp.activityType == 1){
			DataBase d = new DataBase(context);/* 创建数据库 */
			DataBase.getDbHelper(context);
			// The server id saved at upload time is looked up by the same date, type and SportId
			// keys.
			String recordid = d.searchRecord(date, "1", SportId);
			url = 	"deleteRecords.do" +
			"?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") +
			"&id=" + recordid + "&flag=1";
		}
		// Null for any activityType other than 0 or 1.
		return url;
	}

	
}

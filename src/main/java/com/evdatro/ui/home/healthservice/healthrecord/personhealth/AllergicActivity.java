/*
 * Lets the user enter an allergy with a start and end date, and either create it through
 * allergy.do or update an existing one through appmodifyallergy.do. The intent action decides the
 * mode: no action shows the save button, while "change" fills the fields from the "id", "name",
 * "start" and "end" extras and shows the modify button. The allergy name can be typed or picked
 * from a dropdown of common items, and dates come from a wheel picker whose result goes to
 * whichever field isStart points at. Saving tags the request activityType 0 and modifying tags it
 * 1; prepareURL and parseResponseData branch on that tag.
 */
package com.evdatro.ui.home.healthservice.healthrecord.personhealth;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.common.wheelview.WheelMain;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.TimeUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 功能描述：过敏史界面
 */
public class AllergicActivity extends TemplateActivity implements View.OnClickListener {
	
	/**上下文*/
	private Context context;
	/**过敏史内容*/
	private EditText etContent;
	/**开始时间*/
	private TextView txBegin;
	/**结束时间*/
	private TextView txEnd;
	/**请求参数*/
	private MessageParameter mp;
	/**弹出窗口*/
	private PopupWindow popItem;
	/**自定义view*/
	private View popItemView;
	/**编辑框控件的宽度*/
	private int width;
	/**选择时间弹出父布局*/
	private View timePicker;
	/**选择时间控件*/
	private WheelMain wheelMain;
	/**标志是否是开始时间*/
	private Boolean isStart = true;
	/**过敏史信息id*/
	private String id;
	/**过敏项*/
	private String name;
	/**开始时间*/
	private String start;
	/**结束时间*/
	private String end;
	/**意图*/
	private String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_personhealth_allergic);
		context = this;
		// action is null when the screen is started without an action; initView checks for that
		// before comparing it with "change".
		action = getIntent().getAction();
		initView();
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView) findViewById(R.id.tvTitle)).setText(this.getText(R.string.home_healthrecord_personhealth_allergic_title));
		
		findViewById(R.id.txCancel).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		findViewById(R.id.btnHold).setOnClickListener(this);
		findViewById(R.id.btnChange).setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.etContent);
		txBegin = (TextView) findViewById(R.id.txBegin);
		txEnd = (TextView) findViewById(R.id.txEnd);
		etContent.setOnClickListener(this);
		txBegin.setOnClickListener(this);
		txEnd.setOnClickListener(this);
		
		/**初始化选择时间模块*/
		timePicker = findViewById(R.id.timePicker);
		// One WheelMain serves both date fields; txBegin and txEnd differ only in the isStart flag
		// they set.
		wheelMain = new WheelMain(timePicker);
		wheelMain.initDateTimePicker();
		
		if(action==null){
			findViewById(R.id.btnHold).setVisibility(View.VISIBLE);
			findViewById(R.id.btnChange).setVisibility(View.GONE);
		}else if(action.equals("change")){
			id = getIntent().getStringExtra("id");
			name = getIntent().getStringExtra("name");
			start = getIntent().getStringExtra("start");
			end = getIntent().getStringExtra("end");
			findViewById(R.id.btnHold).setVisibility(View.GONE);
			findViewById(R.id.btnChange).setVisibility(View.VISIBLE);
			etContent.setText(name);
			txBegin.setText(start);
			txEnd.setText(end);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etContent:
			// The field's current width is read before the popup is built, so the dropdown matches
			// it.
			width = etContent.getWidth();
			// initPopWindow creates a new window and view on each call, so popItem and popItemView
			// refer to the latest ones.
			initPopWindow();
			if (popItem.isShowing()) {
				popItem.dismiss();
			} else {
				popItem.showAsDropDown(findViewById(R.id.etContent));
				etContent.setFocusable(true);
			}
			break;
			
		// The preset and btnSure cases fire only from views inside popItemView, so popItem has
		// been set by the time they run.
		case R.id.txPenicillin:
			etContent.setText("青霉素");
			popItem.dismiss();
			break;
			
		case R.id.txStreptomycin:
			etContent.setText("链霉素");
			popItem.dismiss();
			break;
			
		case R.id.txSulfa:
			etContent.setText("磺胺");
			popItem.dismiss();
			break;
			
		case R.id.btnSure:
			// The free text typed into the popup's etOther field is copied into the main field.
			etContent.setText(getEditText((EditText)popItemView.findViewById(R.id.etOther)));
			popItem.dismiss();
			break;
		case R.id.btnHold:
			// Validation stops at the first failing check with a toast; a field that still reads
			// 开始时间 or 结束时间 counts as no date chosen.
			if(getEditText(etContent).equals("")){
				ToastSingle.showToast(context,"请输入过敏项");
				break;
			}
			if(getTextView(txBegin).equals("开始时间")){
				ToastSingle.showToast(context,"请选择开始时间");
				break;
			}
			if(getTextView(txEnd).equals("结束时间")){
				ToastSingle.showToast(context,"请选择结束时间");
				break;
			}
			// " 00:00" is appended to the start date and " 24:00" to the end date before
			// conversion; the request is sent only when the start instant is strictly before the
			// end.
			long begin_at = TimeUtil.timeStringToLong(getTextView(txBegin)+" 00:00");
			long end_at = TimeUtil.timeStringToLong(getTextView(txEnd)+" 24:00");
			if(begin_at>=end_at){
				ToastSingle.showToast(context,"开始时间不能晚于结束时间");
				break;
			}
			mp = new MessageParameter();
			mp.activityType = 0;
			// Tag 0 makes prepareURL build the allergy.do create request.
			processThread(mp,new BooleanParser());
			break;
		case R.id.btnChange:
			mp = new MessageParameter();
			// Tag 1 selects the appmodifyallergy.do update keyed by the id from the intent; the
			// checks under btnHold are not run on this path.
			mp.activityType = 1;
			processThread(mp,new BooleanParser());
			break;
		case R.id.txBegin:
			isStart = true;
			// Both date fields open the same llTime panel, and isStart records which one txMake
			// fills.
			visibility(findViewById(R.id.llTime));
			break;
			
		case R.id.txEnd:
			isStart = false;
			visibility(findViewById(R.id.llTime));
			break;
			
		case R.id.txCancel:
			gone(findViewById(R.id.llTime));
			break;
			
		case R.id.txMake:
			// The picked date string from wheelMain goes into the field chosen when the panel was
			// opened.
			if(isStart){
				txBegin.setText(wheelMain.getTime());
			}else{
				txEnd.setText(wheelMain.getTime());
			}
			gone(findViewById(R.id.llTime));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 功能描述：初始化选择项窗口
	 */
	private void initPopWindow() {
		// 一个自定义的布局，作为显示的内容
		popItemView = LayoutInflater.from(this).inflate(R.layout.pop_allergic_item, null);
		// 创建PopupWindow实例
		popItem = new PopupWindow(popItemView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景,必须加上这句话, back键和其他地方才会有反应
		popItem.setBackgroundDrawable(new BitmapDrawable());
		// 设置外部可点击
		popItem.setOutsideTouchable(true);
		etContent.setFocusable(true);

		// 窗口点击事件
		popItemView.findViewById(R.id.btnSure).setOnClickListener(this);
		// Each preset item and the confirm button route back to onClick under their own ids.
		popItemView.findViewById(R.id.txPenicillin).setOnClickListener(this);
		popItemView.findViewById(R.id.txStreptomycin).setOnClickListener(this);
		popItemView.findViewById(R.id.txSulfa).setOnClickListener(this);
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==0){
			// Both tags handle the reply the same way: a true Boolean sets RESULT_OK and closes
			// the screen, while false leaves it open without a message.
			if((Boolean)mp.messageInfo){
				setResult(RESULT_OK);
				finish();
			}
		}else if(mp.activityType==1){
			if((Boolean)mp.messageInfo){
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==0){
			// Only the allergy text is URL-encoded as UTF-8; the dates and user id are appended as
			// they are.
			url = "allergy.do?" + 
				  "userId="+SharedPreferenceUtil.getSharedPreferences(context,"user","id")+"&"+
				  "allergy="+ URLEncoder.encode(getEditText(etContent), "UTF-8")+"&"+
				  "start="+getTextView(txBegin)+"&"+
				  "end="+getTextView(txEnd);
		}else if(mp.activityType==1){
			// The update is keyed by allergyId instead of userId, and the text goes under "name"
			// instead of "allergy".
			url = "appmodifyallergy.do?" + 
				  "allergyId="+id+"&"+
				  "name="+URLEncoder.encode(getEditText(etContent), "UTF-8")+"&"+
				  "start="+getTextView(txBegin)+"&"+
				  "end="+getTextView(txEnd);
		}
		return url;
	}
	
}

/*
 * Shows one day's medication entries from the local database and lets the user step through days,
 * pick a date, open an entry for editing, copy the most recent entries onto today, and send
 * free-text feedback. Clicks are handled in onClick. Each network request is described by a
 * MessageParameter whose activityType selects the URL in prepareURL and the branch in
 * parseResponseData. Copying is a chain: initCopy takes one entry from the iterator, stores its
 * values in fields, and starts one to three requests; each response starts the next request or
 * moves on to the next entry. Because those fields hold one entry at a time, only one copy chain
 * can run at once.
 */
package com.evdatro.ui.home.healthservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ManageAdapter;
import com.evdatro.common.wheelview.WheelMain;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Medicion;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ManageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ManageActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private Button btnNext, btnLast;
	private TextView txStatu;
	private TextView txLeft, txRight, txDate;
	private ListView lvManage;
	/**
	 * Entries for the date in txDate; during a copy it instead holds the list the iterator walks.
	 */
	private List<Medicion> medItems = new ArrayList<Medicion>();
	/**
	 * Walks medItems during a copy; initCopy advances it one entry per finished request chain.
	 */
	private Iterator<Medicion> it;
	private DataBase db;
	/**
	 * Today's date as yyyy-MM-dd, set once in initView. It is static, so every instance shares it.
	 * It decides whether the copy button shows, and it is the date given to copied records.
	 */
	private static String time;
	/**
	 * Values of the entry being copied, kept between initCopy and the responses, where prepareURL
	 * and parseResponseData read them.
	 */
	private String Name, Num, Unit, Time1, Time2, Time3, Opportunity, times,
			cbStop, flag;
	private int items;
	private View timePicker;
	private WheelMain wheelMain;
	/**
	 * Feedback text captured on submit and read by prepareURL for type 3.
	 */
	private String content = "";
	private MessageParameter mp;
	private ManageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_manage);
		context = this;
		db = new DataBase(context);
		DataBase.getDbHelper(context);
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity(findViewById(R.id.ivBack));
		findViewById(R.id.rlMedicion).setOnClickListener(this);
		findViewById(R.id.txCancel).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		txStatu = (TextView) findViewById(R.id.txStatu);
		txLeft = (TextView) findViewById(R.id.txLeft);
		txRight = (TextView) findViewById(R.id.txRight);
		lvManage = (ListView) findViewById(R.id.lvManage);
		txDate = (TextView) findViewById(R.id.txDate);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnLast = (Button) findViewById(R.id.btnLast);
		txStatu.setOnClickListener(this);
		txLeft.setOnClickListener(this);
		txRight.setOnClickListener(this);
		txDate.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnLast.setOnClickListener(this);
		// The date starts at today, so the copy button starts visible with this label.
		txStatu.setText("拷贝上次");
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		time = sf.format(new Date());
		txDate.setText(time);
		timePicker = findViewById(R.id.timePicker);
		wheelMain = new WheelMain(timePicker);
		wheelMain.initDateTimePicker();
		// Loads the entries for today's date.
		initDBHealp();
		lvManage.setOnItemClickListener(new onManageItems()); // listview
																// 点击事件
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			if (getEditText(findViewById(R.id.etContext)).equals("")) {
				ToastSingle.showToast(context, getString(R.string.no_content));
				return;
			}
			content = getEditText(findViewById(R.id.etContext));
			initFeedback();
			// Stays disabled until parseResponseData or parseErrorData handles the type 3 request
			// and enables it again.
			findViewById(R.id.btnSubmit).setClickable(false);
			break;
		case R.id.txMake:
			// Takes the date chosen on the wheel and reloads it; the copy button shows only when
			// that date equals today.
			txDate.setText(wheelMain.getTime());
			initDBHealp();
			if (time.equals(getTextView(txDate))) {
				txStatu.setVisibility(View.VISIBLE);
			} else {
				txStatu.setVisibility(View.GONE);
			}
			visibility(findViewById(R.id.rlTime));
			gone(findViewById(R.id.llTime));
			break;
		case R.id.txDate:
			gone(findViewById(R.id.rlTime));
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txCancel:
			visibility(findViewById(R.id.rlTime));
			gone(findViewById(R.id.llTime));
			break;
		case R.id.txLeft:
			txLeft.setBackground(getResources().getDrawable(
					R.drawable.rectangle_left1));
			txRight.setBackground(getResources().getDrawable(
					R.drawable.rectangle_right2));
			txLeft.setTextColor(getResources().getColor(R.color.black));
			txRight.setTextColor(getResources().getColor(R.color.white));
			visibility(findViewById(R.id.rlManage));
			visibility(findViewById(R.id.txStatu));
			gone(findViewById(R.id.rlFeedback));

			// Switching back to the list tab hides the keyboard opened for the feedback field.
			InputMethodManager imm = (InputMethodManager) ((EditText) findViewById(R.id.etContext))
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.etContext))
						.getApplicationWindowToken(), 0);
			}
			break;
		case R.id.txRight:
			txLeft.setBackground(getResources().getDrawable(
					R.drawable.rectangle_left2));
			txRight.setBackground(getResources().getDrawable(
					R.drawable.rectangle_right1));
			txLeft.setTextColor(getResources().getColor(R.color.white));
			txRight.setTextColor(getResources().getColor(R.color.black));
			gone(findViewById(R.id.rlManage));
			gone(findViewById(R.id.txStatu));
			visibility(findViewById(R.id.rlFeedback));
			InputMethodManager imm1 = (InputMethodManager) ((EditText) findViewById(R.id.etContext))
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED opens the keyboard for the feedback field as soon as its tab shows.
			imm1.showSoftInput((EditText) findViewById(R.id.etContext),
					InputMethodManager.SHOW_FORCED);
			break;
		case R.id.txStatu:
			// Copying runs only when the shown day has no entries.
			if (medItems.size() > 0) {
				ToastSingle.showToast(context, R.string.copy_message);
				return;
			}
			medItems = db.copyMedicion();
			if (medItems.size() == 0) {
				ToastSingle.showToast(context, R.string.copy_no_message);
				return;
			}
			// Reversed for iteration; initCopy reverses it again once done, so the final list
			// shows in the order copyMedicion returned.
			Collections.reverse(medItems);
			it = medItems.iterator();
			initCopy();
			
			break;
		case R.id.rlMedicion:
			Bundle bundle = new Bundle();
			bundle.putString("date", getTextView(findViewById(R.id.txDate)));
			// Request code 1 makes onActivityResult reload the list when the editor returns
			// RESULT_OK.
			startIntentBundleForResult(bundle, MedicionActivity.class, 1);
			break;
		case R.id.btnLast:
			// getDateStr also shows or hides the copy button for the new date.
			setText(txDate, getDateStr(getTextView(txDate), false));
			initDBHealp();
			break;
		case R.id.btnNext:
			setText(txDate, getDateStr(getTextView(txDate), true));
			initDBHealp();
			break;
		default:
			break;
		}
	}

	private void initFeedback() {
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new BooleanParser());
	}

	/**
	 * Rereads entries for the shown date and replaces the adapter, so the list always matches the
	 * database after edits or copies.
	 */
	private void initDBHealp() {
		medItems = db.findMedicion(getTextView(txDate));
		adapter = new ManageAdapter(context, medItems);
		lvManage.setAdapter(adapter);
	}

	/**
	 * times picks the chain: "", "1" or "0" sends one request (type 0), "2" sends type 1 then 0,
	 * and any other value sends type 2, then 1, then 0. Only type 0's response calls initCopy
	 * again. Once the iterator is exhausted, the list is restored and shown.
	 */
	private void initCopy() {
		if (it.hasNext()) {
			Medicion m = it.next();
			Name = m.getName();
			Num = m.getNumber();
			Unit = m.getUnit();
			// Stored HH:mm times get today's date in front, so "08:30" becomes a 16-character
			// "yyyy-MM-dd 08:30".
			Time1 = initChangeTime(m.getDate1());
			Time2 = initChangeTime(m.getDate2());
			Time3 = initChangeTime(m.getDate3());
			Opportunity = m.getOccasion();
			times = m.getTimes();
			cbStop = m.getIsStop();
			flag = "fir";
			if (times.equals("") || times.equals("1") || times.equals("0")) {
				items = 1;
				initData();
			} else if (times.equals("2")) {
				items = 2;
				initData2();
			} else {
				items = 3;
				initData3();
			}
			
		} else {
			Collections.reverse(medItems);
			adapter = new ManageAdapter(context, medItems);
			lvManage.setAdapter(adapter);
		}
	}

	private String initChangeTime(String t) {
		// Index 10 is the space and 11 to 16 the time, which encodeSpace and parseResponseData
		// rely on.
		return new StringBuilder(time).append(" ").append(t).toString();
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new ManageParser());
	}

	private void initData2() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new ManageParser());
	}

	private void initData3() {
		mp = new MessageParameter();
		mp.activityType = 2;
		processThread(mp, new ManageParser());
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			items--;
			// The server's reply is taken as the new record id and saved with its slot flag.
			String id = (String) (mp.messageInfo);
			db.addRecord(time, "fir", Name, id);
			Medicion med = new Medicion();
			med.setDate(time);
			med.setName(Name);
			med.setOccasion(Opportunity);
			med.setTimes(times);
			// An empty number is stored locally as "1.0", though the request sent Num unchanged.
			if (Num.equals("")) {
				med.setNumber("1.0");
			} else {
				med.setNumber(Num);
			}
			med.setUnit(Unit);
			// Cuts each full date-time back to HH:mm; a string shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			med.setDate1(Time1.substring(11, 16));
			med.setDate2(Time2.substring(11, 16));
			med.setDate3(Time3.substring(11, 16));
			med.setIsStop(cbStop);
			// Only the type 0 branch writes a Medicion, so each copied medicine gets one local
			// entry but one record per request.
			db.addMedicion(med);
			initCopy();
		} else if (mp.activityType == 1) {
			items--;
			String id = (String) (mp.messageInfo);
			db.addRecord(time, "sec", Name, id);
			// The slot-two request is done; send the slot-one request.
			initData();
		} else if (mp.activityType == 2) {
			items--;
			String id = (String) (mp.messageInfo);
			db.addRecord(time, "thi", Name, id);
			// The slot-three request is done; send the slot-two request.
			initData2();
		} else if (mp.activityType == 3) {
			findViewById(R.id.btnSubmit).setClickable(true);
			ToastSingle.showToast(context, R.string.feedback_success);
			((EditText) findViewById(R.id.etContext)).setText("");
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		// Only feedback re-enables its button here; for copy requests nothing calls initCopy, so
		// the chain stops at the failed entry.
		super.parseErrorData(mp);
		if (mp.activityType == 3) {
			findViewById(R.id.btnSubmit).setClickable(true);
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Relative URLs: Name and content are URL-encoded as UTF-8, Num and times go in as they
		// are, and the slot's time goes through encodeSpace. Types 0, 1 and 2 differ only in which
		// time and which flag they send.
		if (mp.activityType == 0) {
			return "addMedicineRecord.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&tbmrName="
					+ URLEncoder.encode(Name, "UTF-8") + "&tbmrValue=" + Num
					+ "&tbmrUnit=" + changUnit(Unit) + "&tbmrCount=" + times
					+ "&tbmrDateTime=" + encodeSpace(Time1) + "&tbmrPeriod="
					+ changOpportunity(Opportunity) + "&flag=" + "fir";
		} else if (mp.activityType == 1) {
			return "addMedicineRecord.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&tbmrName="
					+ URLEncoder.encode(Name, "UTF-8") + "&tbmrValue=" + Num
					+ "&tbmrUnit=" + changUnit(Unit) + "&tbmrCount=" + times
					+ "&tbmrDateTime=" + encodeSpace(Time2) + "&tbmrPeriod="
					+ changOpportunity(Opportunity) + "&flag=" + "sec";
		} else if (mp.activityType == 2) {
			return "addMedicineRecord.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&tbmrName="
					+ URLEncoder.encode(Name, "UTF-8") + "&tbmrValue=" + Num
					+ "&tbmrUnit=" + changUnit(Unit) + "&tbmrCount=" + times
					+ "&tbmrDateTime=" + encodeSpace(Time3) + "&tbmrPeriod="
					+ changOpportunity(Opportunity) + "&flag=" + "thi";
		} else if (mp.activityType == 3) {
			return "addFeedback.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&type=" + 2 + "&" + "content="
					+ URLEncoder.encode(content, "UTF-8");
		}
		// Any other activityType has no URL.
		return null;
	}

	/**
	 * 添加或减去天数
	 * 
	 * @param day
	 * @param next
	 */
	private String getDateStr(String day, boolean next) {
		// Moves the yyyy-MM-dd text one calendar day forward or back. Calendar carries into the
		// next month or year, so the last day of December plus one gives January 1 of the next
		// year. If the text does not parse, nowDate stays null and calendar.setTime throws.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// Moves by one calendar day (a day is not always 24 hours long where clocks change).
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nowDate);
		calendar.add(Calendar.DAY_OF_MONTH, next ? 1 : -1);
		String dateOk = df.format(calendar.getTime());
		// The visibility is set here, so every caller also updates the copy button.
		if (time.equals(dateOk)) {
			txStatu.setVisibility(View.VISIBLE);
		} else {
			txStatu.setVisibility(View.GONE);
		}
		return dateOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initDBHealp();
		}
	}

	/**
	 * Turns "yyyy-MM-dd HH:mm" into "yyyy-MM-dd%20HH:mm" for the query string. It needs at least
	 * 16 characters.
	 */
	private String encodeSpace(String str) {
		return new StringBuilder(str.substring(0, 10)).append("%20")
				.append(str.substring(11, 16)).toString();
	}

	/**
	 * Maps unit names to the codes "10" to "18". Two names share "17", and any unlisted name falls
	 * back to "10", the same code as the first. A null str throws NullPointerException.
	 */
	public static String changUnit(String str) {
		return str.equals("克") ? "10" : str.equals("片") ? "11" : str
				.equals("粒") ? "12" : str.equals("包") ? "13" : str
				.equals("毫升") ? "14" : str.equals("次") ? "15" : str
				.equals("瓶") ? "16" : str.equals("其他") || str.equals("支") ? "17" : str
				.equals("单位") ? "18" : "10";
	}

	/**
	 * Maps five occasion names to "0" to "4". Any other name gives "0", the same code as the
	 * first.
	 */
	public static String changOpportunity(String oppo) {
		return oppo.equals("空腹") ? "0" : oppo.equals("饭前") ? "1" : oppo
				.equals("饭中") ? "2" : oppo.equals("饭后") ? "3" : oppo
				.equals("睡前") ? "4" : "0";
	}

	/**
	 * ListView 点击事件
	 * 
	 */
	private class onManageItems implements AdapterView.OnItemClickListener {

		/**
		 * Opens the editor with the tapped entry's fields and isFrom "Y". Its three times get the
		 * shown date in front, the same format initChangeTime builds from today. The result comes
		 * back under request code 1, which reloads the list.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			bundle.putString("isFrom", "Y");
			bundle.putString("date", getTextView(findViewById(R.id.txDate)));
			bundle.putString("name", medItems.get(position).getName());
			bundle.putString("occasion", medItems.get(position).getOccasion());
			bundle.putString("times", medItems.get(position).getTimes());
			bundle.putString("number", medItems.get(position).getNumber());
			bundle.putString("unit", medItems.get(position).getUnit());
			bundle.putString(
					"date1",
					new StringBuilder(getTextView(txDate)).append(" ")
							.append(medItems.get(position).getDate1())
							.toString());
			bundle.putString(
					"date2",
					new StringBuilder(getTextView(txDate)).append(" ")
							.append(medItems.get(position).getDate2())
							.toString());
			bundle.putString(
					"date3",
					new StringBuilder(getTextView(txDate)).append(" ")
							.append(medItems.get(position).getDate3())
							.toString());
			bundle.putString("isStop", medItems.get(position).getIsStop());
			startIntentBundleForResult(bundle, MedicionActivity.class, 1);
		}
	}
}

/*
 * Keeps a list of medicines stored in a local database and lets the user add, edit or delete a
 * medicine's daily dose records, mirroring each change to a server before the local data changes.
 * A save or delete is a chain of single network calls. Each call sets mp.activityType, and both
 * prepareURL (to build the request) and parseResponseData (to handle the reply) switch on that
 * value. The reply handler starts the next call until the counter items reaches zero, then writes
 * the Medicion row, sets RESULT_OK and finishes. Shared fields (isFrom, name, times, date, items,
 * oldnum, newnum) carry the state between these asynchronous steps, so they must not be reset
 * while a chain is running.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ManageAdapter;
import com.evdatro.common.wheelview.WheelTime;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Medicion;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ManageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.ManageActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class RemindActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private DataBase db;
	private ListView lvRemind;
	private MessageParameter mp;
	private ManageAdapter adapter;
	private WheelTime WheelTime;
	private ImageView ivRemind;
	private TextView tvRecord, tvRemind,txUnit, txTime, txTime2, txTime3;
	private EditText etName, etNumber, etTimes, etContent;
	private View popUnitView, timePicker;
	/**
	 * State of the reminder switch; when true the saved Medicion gets isStop "Y", and when false
	 * it gets "N".
	 */
	private Boolean isRemind = true;
	private PopupWindow popUnit;
	/**
	 * Rows read from the local database; a list position from RemindItemClick indexes straight
	 * into this list, so it must stay the adapter's list.
	 */
	private List<Medicion> medItems = new ArrayList<Medicion>();
	/**
	 * isFrom is "Y" after a list row is tapped (edit mode) and "N" or null otherwise; name and
	 * times hold the tapped row's original values, which the later lookups need.
	 */
	private String date, isFrom, times, name;
	/**
	 * Set by initChange and passed unchanged into every initJudge call, so each reply in an edit
	 * chain sees the same old and new daily counts.
	 */
	private int width, oldnum, newnum;
	/**
	 * Mark which time field the wheel picker will fill when txMake is pressed.
	 */
	private boolean istxTime = false, istxTime2 = false, istxTime3 = false;
	/**
	 * Defaults for the period and unit codes sent in the request URLs; tbmrUnit is replaced
	 * whenever a unit is picked or a row is loaded.
	 */
	private String tbmrPeriod = "0", tbmrUnit = "11";
	/**
	 * Number of server replies still awaited in the current save; each reply that handles a dose
	 * slot subtracts one, and reaching 0 triggers the local save and finish.
	 */
	private int items = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_remind);
		context = this;
		db = new DataBase(context);
		DataBase.getDbHelper(context);

		// The plain date is the key of every local record (the day ManageActivity looks up);
		// prepareURL puts "%20" (an encoded space) between it and the time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = sdf.format(new Date());
		initView();
		initDBHealp();
		initTextWatcher();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setTranslucentStatus();
		findViewById(R.id.llRemind).setOnClickListener(this);
		findViewById(R.id.txRemove).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		findViewById(R.id.tvHold).setOnClickListener(this);
		findViewById(R.id.tvDelete).setOnClickListener(this);
		tvRecord = (TextView) findViewById(R.id.tvRecord);
		tvRemind = (TextView) findViewById(R.id.tvRemind);
		ivRemind = (ImageView) findViewById(R.id.ivRemind);
		etName = (EditText) findViewById(R.id.etName);
		etTimes = (EditText) findViewById(R.id.etTimes);
		etNumber = (EditText) findViewById(R.id.etNumber);
		etContent = (EditText) findViewById(R.id.etContent);
		txUnit = (TextView) findViewById(R.id.txUnit);
		txTime = (TextView) findViewById(R.id.txTime);
		txTime2 = (TextView) findViewById(R.id.txTime2);
		txTime3 = (TextView) findViewById(R.id.txTime3);
		timePicker = (View) findViewById(R.id.timePicker);
		lvRemind = (ListView) findViewById(R.id.lvRemind);
		tvRecord.setOnClickListener(this);
		tvRemind.setOnClickListener(this);
		txUnit.setOnClickListener(this);
		txTime.setOnClickListener(this);
		txTime2.setOnClickListener(this);
		txTime3.setOnClickListener(this);
		txTime.setText("00:00");
		txTime2.setText("00:00");
		txTime3.setText("00:00");
		lvRemind.setOnItemClickListener(new RemindItemClick());
	}

	private void initDBHealp() {
		// The adapter gets this same list object, so positions in the list view and in medItems
		// match.
		medItems = db.findAllMedicion();
		adapter = new ManageAdapter(context, medItems);
		lvRemind.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llRemind:
			// Toggles the switch icon and the flag together; nothing is sent until the record is
			// saved.
			if (isRemind) {
				ivRemind.setBackgroundResource(R.drawable.close);
				isRemind = false;
			} else {
				ivRemind.setBackgroundResource(R.drawable.on);
				isRemind = true;
			}
			break;
		case R.id.tvRecord:
			// Switches to the list tab; name and times still hold the last tapped row, so tvDelete
			// will act on that row.
			isFrom = "N";
			tvRecord.setBackgroundResource(R.drawable.rectangle_pink_left1);
			tvRemind.setBackgroundResource(R.drawable.rectangle_pink_right2);
			visibility(findViewById(R.id.tvDelete));
			visibility(findViewById(R.id.lvRemind));
			gone(findViewById(R.id.mScrollView));
			// Hides the keyboard only while the input method reports itself active.
			InputMethodManager imm = (InputMethodManager) etName.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						etName.getApplicationWindowToken(), 0);
			}
			break;
		case R.id.tvRemind:
			isFrom = "N";
			// New-entry tab: the form is blanked and date goes back to today, because a tapped row
			// may have set date to an earlier day.
			initClear();
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			tvRecord.setBackgroundResource(R.drawable.rectangle_pink_left2);
			tvRemind.setBackgroundResource(R.drawable.rectangle_pink_right1);
			gone(findViewById(R.id.tvDelete));
			gone(findViewById(R.id.lvRemind));
			visibility(findViewById(R.id.mScrollView));
			InputMethodManager m = (InputMethodManager) etName.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.showSoftInput(etName, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.txUnit:
			// The popup is built with this width, so it must be read before initUnitPopWindow
			// runs.
			width = txUnit.getWidth();
			// A new PopupWindow is built on each tap, replacing the previous one in popUnit.
			initUnitPopWindow();
			if (popUnit.isShowing()) {
				popUnit.dismiss();
			} else {
				popUnit.showAsDropDown(findViewById(R.id.txUnit));
			}
			break;
		case R.id.txTime:
			// Each time field sets only its own flag and then opens a fresh WheelTime on the
			// shared picker view; txMake later writes the chosen time back.
			istxTime = true;
			timePicker.setVisibility(View.VISIBLE);
			WheelTime = new WheelTime(timePicker);
			WheelTime.initDateTimePicker();
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txTime2:
			istxTime2 = true;
			timePicker.setVisibility(View.VISIBLE);
			WheelTime = new WheelTime(timePicker);
			WheelTime.initDateTimePicker();
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txTime3:
			istxTime3 = true;
			timePicker.setVisibility(View.VISIBLE);
			WheelTime = new WheelTime(timePicker);
			WheelTime.initDateTimePicker();
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.tvHold:
			// No stored user id sends the user to login, because every request URL needs that id
			// or records tied to it.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startIntentClass(LoginActivity.class);
			} else {
				// Edit and new entry use the same two checks (name, daily count). Only an edit
				// recomputes tbmrPeriod from the occasion text and goes through initChange.
				if (isFrom != null && isFrom.equals("Y")) {
					if (getEditText(etName).equals("")) {
						ToastSingle.showToast(context, "药品名称不能为空");
					} else if (getTextView(etTimes).equals("")) {
						ToastSingle.showToast(context, "每日吃药次数不能为空");
					} else {
						tbmrPeriod = ManageActivity.changOpportunity(getEditText(etContent));
						initChange();
					}
				} else {
					if (getEditText(etName).equals("")) {
						ToastSingle.showToast(context, "药品名称不能为空");
					} else if (getTextView(etTimes).equals("")) {
						ToastSingle.showToast(context, "每日吃药次数不能为空");
					} else {
						initUp();
					}
				}
			}

			break;
		case R.id.tvDelete:
			// times is null until a row has been tapped, so the delete button does nothing before
			// that. The chain starts at the highest dose slot that the row's count uses: "0"/"1"
			// starts at type 8, "2" at type 9, and any other value at type 10.
			if (times == null) {
				break;
			}
			if (times.equals("0") || times.equals("1")) {
				initAllDeleteData1();
			} else if (times.equals("2")) {
				initAllDeleteData2();
			} else {
				initAllDeleteData3();
			}
			break;
		case R.id.txRemove:
			// Cancel clears all three flags so the next txMake cannot write into a field picked
			// earlier.
			istxTime = false;
			istxTime2 = false;
			istxTime3 = false;
			gone(findViewById(R.id.llTime));
			break;
		case R.id.txMake:
			// Only the first raised flag, checked in the order txTime, txTime2, txTime3, receives
			// the time, and then that flag is cleared.
			if (istxTime) {
				txTime.setText(WheelTime.getTime());
				istxTime = false;
			} else if (istxTime2) {
				txTime2.setText(WheelTime.getTime());
				istxTime2 = false;
			} else if (istxTime3) {
				txTime3.setText(WheelTime.getTime());
				istxTime3 = false;
			}
			gone(findViewById(R.id.llTime));
			break;
		// Each unit option in the popup sets both the shown text and the unit code that prepareURL
		// sends as tbmrUnit, then closes the popup.
		case R.id.txTimes:
			txUnit.setText(R.string.more_manage_times);
			tbmrUnit = "15";
			popUnit.dismiss();
			break;
		case R.id.txPiece:
			txUnit.setText(R.string.more_manage_piece);
			tbmrUnit = "11";
			popUnit.dismiss();
			break;
		case R.id.txGrain:
			txUnit.setText(R.string.more_manage_grain);
			tbmrUnit = "12";
			popUnit.dismiss();
			break;
		case R.id.txBag:
			txUnit.setText(R.string.more_manage_bag);
			tbmrUnit = "13";
			popUnit.dismiss();
			break;
		case R.id.txG:
			txUnit.setText(R.string.more_manage_g);
			tbmrUnit = "10";
			popUnit.dismiss();
			break;
		case R.id.txMl:
			txUnit.setText(R.string.more_manage_ml);
			tbmrUnit = "14";
			popUnit.dismiss();
			break;
		case R.id.txBottle:
			txUnit.setText(R.string.more_manage_bottle);
			tbmrUnit = "16";
			popUnit.dismiss();
			break;
		case R.id.txbranch:
			txUnit.setText(R.string.more_manage_branch);
			tbmrUnit = "17";
			popUnit.dismiss();
			break;
		case R.id.txu:
			txUnit.setText(R.string.more_manage_u);
			tbmrUnit = "18";
			popUnit.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Types 0, 1 and 2 add the first, second and third daily dose record; ManageParser reads the
	 * reply, and the handler takes the new record id from messageInfo.
	 */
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

	/**
	 * Types 3, 4 and 5 modify the first, second and third dose record; BooleanParser reads the
	 * reply.
	 */
	private void initChangeData() {
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new BooleanParser());
	}

	private void initChangeData2() {
		mp = new MessageParameter();
		mp.activityType = 4;
		processThread(mp, new BooleanParser());
	}

	private void initChangeData3() {
		mp = new MessageParameter();
		mp.activityType = 5;
		processThread(mp, new BooleanParser());
	}

	/**
	 * Types 6 and 7 delete only the second or third dose record; an edit uses them when the daily
	 * count drops.
	 */
	private void initDeleteData2() {
		mp = new MessageParameter();
		mp.activityType = 6;
		processThread(mp, new BooleanParser());
	}

	private void initDeleteData3() {
		mp = new MessageParameter();
		mp.activityType = 7;
		processThread(mp, new BooleanParser());
	}

	/**
	 * Types 8, 9 and 10 delete the first, second and third dose record while a whole medicine is
	 * removed.
	 */
	private void initAllDeleteData1() {
		mp = new MessageParameter();
		mp.activityType = 8;
		processThread(mp, new BooleanParser());
	}

	private void initAllDeleteData2() {
		mp = new MessageParameter();
		mp.activityType = 9;
		processThread(mp, new BooleanParser());
	}

	private void initAllDeleteData3() {
		mp = new MessageParameter();
		mp.activityType = 10;
		processThread(mp, new BooleanParser());
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Edit path, used after a list row was tapped and for the delete-all responses (types
		// 8-10). Lookups use name, the name from the tapped row, because etName may already hold
		// an edited name.
		if ((isFrom != null && isFrom.equals("Y")) || mp.activityType >= 8) {
			// Edit modify replies find the local record by the old name and add it again under the
			// current name with the same server id. initJudge then chooses the next call.
			if (mp.activityType == 3) {
				items--;
				String recordid = db.searchRecord(date, "fir", name);
				db.addRecord(date, "fir", getEditText(etName), recordid);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 4) {
				items--;
				String recordid = db.searchRecord(date, "sec", name);
				db.addRecord(date, "sec", getEditText(etName), recordid);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 5) {
				items--;
				String recordid = db.searchRecord(date, "thi", name);
				db.addRecord(date, "thi", getEditText(etName), recordid);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 6) {
				// After the server removes a dose slot, the local record for that slot is dropped
				// too.
				items--;
				db.deleteRecord(date, "sec", name);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 7) {
				items--;
				db.deleteRecord(date, "thi", name);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 0) {
				items--;
				String id = (String) mp.messageInfo;
				db.addRecord(date, "fir", getEditText(etName), id);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 1) {
				items--;
				String id = (String) mp.messageInfo;
				db.addRecord(date, "sec", getEditText(etName), id);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 2) {
				items--;
				String id = (String) mp.messageInfo;
				db.addRecord(date, "thi", getEditText(etName), id);
				initJudge(newnum, oldnum);
			} else if (mp.activityType == 8) {
				db.deleteMedicion(date, name);
				setResult(RESULT_OK);
				finish();
			} else if (mp.activityType == 9) {
				initAllDeleteData1();
			} else if (mp.activityType == 10) {
				initAllDeleteData2();
			}
			// All dose slots are done, so the form is saved as one Medicion row dated with the
			// original date.
			if (items == 0) {
				Medicion med = new Medicion();
				med.setDate(date);
				med.setName(getEditText(etName));
				med.setOccasion(getEditText(etContent));
				med.setTimes(getEditText(etTimes));
				// An empty dose amount is stored as "1.0", which matches the value prepareURL
				// sent.
				if (getEditText(findViewById(R.id.etNumber)).equals("")) {
					med.setNumber("1.0");
				} else {
					med.setNumber(getEditText(findViewById(R.id.etNumber)));
				}
				med.setUnit(getTextView(findViewById(R.id.txUnit)));
				med.setDate1(getTextView(findViewById(R.id.txTime)));
				med.setDate2(getTextView(findViewById(R.id.txTime2)));
				med.setDate3(getTextView(findViewById(R.id.txTime3)));
				if (isRemind) {
					med.setIsStop("Y");
				} else {
					med.setIsStop("N");
				}
				// 改了药名：换掉原来那一条
				if (!med.getName().equals(name)) {
					db.deleteMedicion(date, name);
				}
				db.addMedicion(med);
				setResult(RESULT_OK);
				finish();
			}
		} else {
			// A new entry adds slots from the top down, and each reply starts the next lower slot.
			// Example: count 3 sets items to 3, then type 2 reply gives items 2 and sends type 1,
			// the type 1 reply gives items 1 and sends type 0, and the type 0 reply gives items 0
			// and the medicine is saved.
			if (mp.activityType == 0) {
				items--;
				String id = (String) mp.messageInfo;
				db.addRecord(date, "fir", getEditText(etName), id);
			} else if (mp.activityType == 1) {
				items--;
				String id = (String) mp.messageInfo;
				db.addRecord(date, "sec", getEditText(etName), id);
				initData();
			} else if (mp.activityType == 2) {
				items--;
				String id = (String) mp.messageInfo;
				db.addRecord(date, "thi", getEditText(etName), id);
				initData2();
			}
			// The extra type check keeps any other reply type from saving a row on this path.
			if (items == 0
					&& (mp.activityType == 0 || mp.activityType == 1 || mp.activityType == 2)) {
				Medicion med = new Medicion();
				med.setDate(date);
				med.setName(getEditText(etName));
				med.setOccasion(getEditText(etContent));
				med.setTimes(getEditText(etTimes));
				if (getEditText(findViewById(R.id.etNumber)).equals("")) {
					med.setNumber("1.0");
				} else {
					med.setNumber(getEditText(findViewById(R.id.etNumber)));
				}
				med.setUnit(getTextView(findViewById(R.id.txUnit)));
				med.setDate1(getTextView(findViewById(R.id.txTime)));
				med.setDate2(getTextView(findViewById(R.id.txTime2)));
				med.setDate3(getTextView(findViewById(R.id.txTime3)));
				if (isRemind) {
					med.setIsStop("Y");
				} else {
					med.setIsStop("N");
				}
				db.addMedicion(med);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// Shows the text that the error reply carries in messageInfo.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// Shown when no usable reply arrives; the toast asks the user to try again later.
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}

	/**
	 * Only the name is URL-encoded. "%20" is the encoded space between date and time text.
	 * The dose defaults to "1.0" when etNumber is empty. tbmrPeriod is "0" for a new medicine and
	 * the code of the occasion text for an edit.
	 */
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		String etNum = "1.0";
		// Reads the same field the local save reads, so the server and the local row get the same
		// amount.
		if (!getEditText(findViewById(R.id.etNumber)).equals("")) {
			etNum = getEditText(etNumber);
		}
		// Add requests send the user id, the encoded name, amount, unit code, daily count, date
		// plus that slot's time, period code and a slot flag (fir, sec or thi).
		if (mp.activityType == 0) {
			url = "addMedicineRecord.do?" + "userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
					+ "&tbmrName="
					+ URLEncoder.encode(getEditText(etName), "UTF-8")
					+ "&tbmrValue=" + etNum + "&tbmrUnit=" + tbmrUnit
					+ "&tbmrCount=" + getEditText(etTimes)
					+ "&tbmrDateTime=" + date + "%20" + getTextView(txTime)
					+ "&tbmrPeriod=" + tbmrPeriod + "&flag=fir";
		} else if (mp.activityType == 1) {
			url = "addMedicineRecord.do?" + "userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
					+ "&tbmrName="
					+ URLEncoder.encode(getEditText(etName), "UTF-8")
					+ "&tbmrValue=" + etNum + "&tbmrUnit=" + tbmrUnit
					+ "&tbmrCount=" + getEditText(etTimes)
					+ "&tbmrDateTime=" + date + "%20" + getTextView(txTime2)
					+ "&tbmrPeriod=" + tbmrPeriod + "&flag=sec";
		} else if (mp.activityType == 2) {
			url = "addMedicineRecord.do?"
					+ "&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id")
					+ "&tbmrName="
					+ URLEncoder.encode(getEditText(etName), "UTF-8")
					+ "&tbmrValue=" + etNum + "&tbmrUnit=" + tbmrUnit
					+ "&tbmrCount=" + getEditText(etTimes)
					+ "&tbmrDateTime=" + date + "%20" + getTextView(txTime3)
					+ "&tbmrPeriod=" + tbmrPeriod + "&flag=thi";
		} else if (mp.activityType == 3) {
			// Modify and delete requests find the server id in the local record stored under the
			// original name, not the possibly edited etName text.
			String recordid = db.searchRecord(date, "fir", name);
			url = "modifyMedicineRecord.do?" + "id=" + recordid
					+ "&tbmrName="
					+ URLEncoder.encode(getEditText(etName), "UTF-8")
					+ "&tbmrCount=" + getEditText(etTimes)
					+ "&tbmrValue=" + etNum + "&tbmrUnit=" + tbmrUnit
					+ "&datetime=" + date + "%20" + getTextView(txTime)
					+ "&tbmrPeriod=" + tbmrPeriod;
		} else if (mp.activityType == 4) {
			String recordid = db.searchRecord(date, "sec", name);
			url = "modifyMedicineRecord.do?" + "id=" + recordid
					+ "&tbmrName="
					+ URLEncoder.encode(getEditText(etName), "UTF-8")
					+ "&tbmrCount=" + getEditText(etTimes)
					+ "&tbmrValue=" + etNum + "&tbmrUnit=" + tbmrUnit
					+ "&datetime=" + date + "%20" + getTextView(txTime2)
					+ "&tbmrPeriod=" + tbmrPeriod;
		} else if (mp.activityType == 5) {
			String recordid = db.searchRecord(date, "thi", name);
			url = "modifyMedicineRecord.do?" + "id=" + recordid
					+ "&tbmrName="
					+ URLEncoder.encode(getEditText(etName), "UTF-8")
					+ "&tbmrCount=" + getEditText(etTimes)
					+ "&tbmrValue=" + etNum + "&tbmrUnit=" + tbmrUnit
					+ "&datetime=" + date + "%20" + getTextView(txTime3)
					+ "&tbmrPeriod=" + tbmrPeriod;
		} else if (mp.activityType == 6) {
			// The single-slot delete for the second slot sends srcFlag=2 and the id, while the
			// third-slot delete and types 8 to 10 send userID, id and flag=4.
			String recordid = db.searchRecord(date, "sec", name);
			url = "deleteRecords.do?" + "srcFlag=2&id=" + recordid;
		} else if (mp.activityType == 7) {
			String recordid = db.searchRecord(date, "thi", name);
			url = "deleteRecords.do?" + "userID="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&id="
					+ recordid + "&flag=4";
		} else if (mp.activityType == 8) {
			String recordid = db.searchRecord(date, "fir", name);
			url = "deleteRecords.do?" + "userID="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&id="
					+ recordid + "&flag=4";
		} else if (mp.activityType == 9) {
			String recordid = db.searchRecord(date, "sec", name);
			url = "deleteRecords.do?" + "userID="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&id="
					+ recordid + "&flag=4";
		} else if (mp.activityType == 10) {
			String recordid = db.searchRecord(date, "thi", name);
			url = "deleteRecords.do?" + "userID="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&id="
					+ recordid + "&flag=4";
		}
		return url;
	}

	private void initUnitPopWindow() {
		// Inflated each time so the popup always matches the current txUnit width.
		popUnitView = LayoutInflater.from(this).inflate(
				R.layout.pop_medicion_unit, null);
		popUnit = new PopupWindow(popUnitView, width,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it.
		popUnit.setBackgroundDrawable(new BitmapDrawable());
		popUnit.setOutsideTouchable(true);
		popUnitView.findViewById(R.id.txPiece).setOnClickListener(this);
		popUnitView.findViewById(R.id.txGrain).setOnClickListener(this);
		popUnitView.findViewById(R.id.txBag).setOnClickListener(this);
		popUnitView.findViewById(R.id.txG).setOnClickListener(this);
		popUnitView.findViewById(R.id.txMl).setOnClickListener(this);
		popUnitView.findViewById(R.id.txTimes).setOnClickListener(this);
		popUnitView.findViewById(R.id.txBottle).setOnClickListener(this);
		popUnitView.findViewById(R.id.txbranch).setOnClickListener(this);
		popUnitView.findViewById(R.id.txu).setOnClickListener(this);
	}

	private void initTextWatcher() {
		etTimes.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change to the daily count updates which time rows are visible right away.
				initTime();
			}
		});
	}

	private void initTime() {
		String num = getEditText(etTimes);
		// Visible time rows follow the count text: "", "0" or "1" show one row, "2" shows two, and
		// any other text, including counts above 3, shows all three.
		if (num.equals("") || num.equals("1") || num.equals("0")) {
			gone(findViewById(R.id.llTime2));
			gone(findViewById(R.id.llTime3));
		} else if (num.equals("2")) {
			visibility(findViewById(R.id.llTime2));
			gone(findViewById(R.id.llTime3));
		} else {
			visibility(findViewById(R.id.llTime2));
			visibility(findViewById(R.id.llTime3));
		}
	}

	private void initUp() {
		String num = getEditText(etTimes);
		// items is the number of slots to add, capped at 3, and the chain starts at that top slot;
		// the reply handler then walks down to slot one.
		if (num.equals("") || num.equals("1") || num.equals("0")) {
			items = 1;
			initData();
		} else if (num.equals("2")) {
			items = 2;
			initData2();
		} else {
			items = 3;
			initData3();
		}
	}

	private void initChange() {
		// Both counts come from Integer.parseInt, so a count text that is not a whole number
		// throws NumberFormatException here. items becomes the larger slot count of the old and
		// new values, where a count of 0 or 1 uses one slot, 2 uses two, and 3 or more uses three.
		// Example: old 3 and new 1 gives items 3.
		oldnum = Integer.parseInt(times);
		newnum = Integer.parseInt(getEditText(etTimes));
		if (oldnum == newnum) {
			if (oldnum == 0 || oldnum == 1) {
				items = 1;
			} else if (oldnum == 2) {
				items = 2;
			} else if (oldnum >= 3) {
				items = 3;
			}
		} else if (oldnum > newnum) {
			if (newnum >= 3) {
				items = 3;
			} else if (newnum == 0 || newnum == 1) {
				if (oldnum == 1) {
					items = 1;
				} else if (oldnum == 2) {
					items = 2;
				} else if (oldnum >= 3) {
					items = 3;
				}
			} else if (newnum == 2) {
				items = 3;
			}
		} else if (oldnum < newnum) {
			if (oldnum >= 3) {
				items = 3;
			} else if (oldnum == 0 || oldnum == 1) {
				if (newnum == 1) {
					items = 1;
				} else if (newnum == 2) {
					items = 2;
				} else if (newnum >= 3) {
					items = 3;
				}
			} else if (oldnum == 2) {
				items = 3;
			}
		}
		// The first slot always exists in both old and new, so every edit starts by modifying it.
		initChangeData();
	}

	/**
	 * Runs after each edit-chain reply and sends at most one request. It picks the next slot from
	 * items: 2 left means slot two, 1 left means slot three. The old and new counts decide whether
	 * that slot is modified, added or deleted.
	 */
	private void initJudge(int newnum, int oldnum) {
		if (items == 0) {
			return;
		}
		// Equal counts only modify slots. Example: count 2 sets items to 2, the type 3 reply gives
		// items 1 and sends type 4, and the type 4 reply gives items 0 and ends the chain.
		if (oldnum == newnum) {
			if (oldnum == 0 || oldnum == 1) {
				// a single daily dose has no further records to update
			} else if (oldnum == 2) {
				initChangeData2();
			} else if (oldnum >= 3) {
				if (items == 2) {
					initChangeData2();
				} else if (items == 1) {
					initChangeData3();
				}
			}
		} else if (oldnum > newnum) {
			// A lower count deletes the slots it no longer uses. Example: 3 to 1 runs type 3, then
			// delete slot two (6), then delete slot three (7).
			if (newnum >= 3) {
				if (items == 2) {
					initChangeData2();
				} else if (items == 1) {
					initChangeData3();
				}
			} else if (newnum == 0 || newnum == 1) {
				if (oldnum == 2) {
					initDeleteData2();
				} else if (oldnum >= 3) {
					if (items == 2) {
						initDeleteData2();
					} else if (items == 1) {
						initDeleteData3();
					}
				}
			} else if (newnum == 2) {
				if (items == 2) {
					initChangeData2();
				} else if (items == 1) {
					initDeleteData3();
				}
			}
		} else if (oldnum < newnum) {
			// A higher count adds the new slots. Example: 1 to 3 runs type 3, then add slot two
			// (1), then add slot three (2), with each reply lowering items.
			if (oldnum >= 3) {
				if (items == 2) {
					initChangeData2();
				} else if (items == 1) {
					initChangeData3();
				}
			} else if (oldnum == 0 || oldnum == 1) {
				if (newnum == 2) {
					initData2();
				} else if (newnum >= 3) {
					if (items == 2) {
						initData2();
					} else if (items == 1) {
						initData3();
					}
				}
			} else if (oldnum == 2) {
				if (items == 2) {
					initChangeData2();
				} else if (items == 1) {
					initData3();
				}
			}
		}
	}

	private void initClear() {
		// The times are blanked here, while initView starts them at "00:00". The unit code goes
		// back to its default, but tbmrPeriod keeps its last value.
		etName.setText("");
		etNumber.setText("");
		txUnit.setText("");
		tbmrUnit = "11";
		etTimes.setText("");
		txTime.setText("");
		txTime2.setText("");
		txTime3.setText("");
		etContent.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the soft keyboard if it is still open as the screen goes away.
		InputMethodManager i = (InputMethodManager) etName.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (i.isActive()) {
			i.hideSoftInputFromWindow(etName.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Loads a tapped row into the form and switches the screen to edit mode.
	 */
	class RemindItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			isFrom = "Y";
			gone(findViewById(R.id.lvRemind));
			visibility(findViewById(R.id.mScrollView));
			// name, times and date keep the row's original values for the server lookups made
			// later while editing (the row may be from an earlier day).
			name = medItems.get(arg2).getName();
			times = medItems.get(arg2).getTimes();
			date = medItems.get(arg2).getDate();
			etName.setText(name);
			etTimes.setText(times);
			etNumber.setText(medItems.get(arg2).getNumber());
			txUnit.setText(medItems.get(arg2).getUnit());
			// The unit code comes back from the stored unit text through ManageActivity.changUnit,
			// so a later save sends a code and not the display text.
			tbmrUnit = ManageActivity.changUnit(medItems.get(arg2).getUnit());
			etContent.setText(medItems.get(arg2).getOccasion());
			txTime.setText(medItems.get(arg2).getDate1());
			txTime2.setText(medItems.get(arg2).getDate2());
			txTime3.setText(medItems.get(arg2).getDate3());
			// Only an isStop value of "N" turns the switch off; any other value turns it on.
			if (medItems.get(arg2).getIsStop().equals("N")) {
				ivRemind.setBackgroundResource(R.drawable.close);
				isRemind = false;
			} else {
				ivRemind.setBackgroundResource(R.drawable.on);
				isRemind = true;
			}
			// Called directly here as well: setText on etTimes fires the watcher, so this sets the
			// time rows again for the loaded count.
			initTime();
		}
	}
}

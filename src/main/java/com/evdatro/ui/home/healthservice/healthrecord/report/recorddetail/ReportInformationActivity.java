/*
 * Loads one health check report, given by the "id" intent extra, and shows it in one screen by
 * running fifteen section requests strictly one after another. initData starts the chain with the
 * COMMONLY request, and prepareURL turns each request's activityType into a server path for the
 * stored user and that report id. parseResponseData fills the section's views, and parseErrorData
 * stores an empty placeholder; each then starts the next section through the matching initDataN
 * method. Results are appended to the shared list in request order, so a section's activityType
 * value is also its index in that list.
 */
package com.evdatro.ui.home.healthservice.healthrecord.report.recorddetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.ReportInformation;
import com.evdatro.impl.ReportInformationParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportInformationActivity extends TemplateActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate so that prepareURL can read the stored user id from shared
	 * preferences.
	 */
	private Context context;
	/**
	 * Holds the request parameter of the section most recently started; each initDataN call
	 * replaces it with a fresh object.
	 */
	private MessageParameter mp;
	/**
	 * Result views, one per report value, bound in initView and filled section by section as
	 * responses arrive in parseResponseData.
	 */
	private TextView txHeight, txWeight, txPressmin, txPressmax, txNeihistory,
			txBellows, txHeart, txAbdomen2, txNeiother, txNeural,
			txWaihistory, txSkin, txNodes, txThyroid, txBreast, txAnus,
			txRectum, txExtremity, txOrgans, txInspection, txSpine, txLimbs,
			txWaiother, txCardiogram, txUltrasound, txProstate, txZchest,
			txBaiblood, txZhongbai, txZhongjue, txLinbai, txLinjue, txXuehong,
			txXuexi, txXuehongti, txXuehongdan, txPinhongbai, txHongfencha,
			txXuexiaob, txXuexiaot, txueXiaokuan, txXuexiaolv, txNiaotong,
			txNiaohong, txNiaobai, txNiaodan, txNiaojian, txNiaoya, txNiaobizh,
			txNiaoxue, txNiaodanbai, txNiaowei, txNiaojing, txNiaojingjian,
			txNiaojingsh, txNiaojinguan, txNiaojingguan, txBinan, txMengdong,
			txGuan, txJianxin, txJihan, txNiaosu, txNiaosuan, txGanyou,
			txZongdan, txGaodan, txDidan, txKongtang, txHongxueji;

	/**
	 * Report id from the launching intent, sent as the "physical" query parameter on every section
	 * request; it is read once in onCreate and never changes.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_healthservice_healthrecord_report_recorddetaiil_reportinformation);
		this.context = this;

		// If the intent has no "id" extra this is null, and string concatenation then puts the
		// text "null" into every request path.
		id = this.getIntent().getStringExtra("id");

		// Views must be bound before the first request starts, because the response handlers write
		// straight into these fields.
		initView();
		initData();
	}

	/**
	 * Binds every result field to its view in the layout set in onCreate; it must run after
	 * setContentView, or findViewById has nothing to search.
	 */
	private void initView() {

		txHeight = (TextView) findViewById(R.id.txHeight);
		txWeight = (TextView) findViewById(R.id.txWeight);
		txPressmin = (TextView) findViewById(R.id.txPressmin);
		txPressmax = (TextView) findViewById(R.id.txPressmax);
		txNeihistory = (TextView) findViewById(R.id.txNeihistory);
		txBellows = (TextView) findViewById(R.id.txBellows);
		txHeart = (TextView) findViewById(R.id.txHeart);
		txAbdomen2 = (TextView) findViewById(R.id.txAbdomen2);
		txNeiother = (TextView) findViewById(R.id.txNeiother);
		txNeural = (TextView) findViewById(R.id.txNeural);
		txWaihistory = (TextView) findViewById(R.id.txWaihistory);
		txSkin = (TextView) findViewById(R.id.txSkin);
		txNodes = (TextView) findViewById(R.id.txNodes);
		txThyroid = (TextView) findViewById(R.id.txThyroid);
		txBreast = (TextView) findViewById(R.id.txBreast);
		txAnus = (TextView) findViewById(R.id.txAnus);
		txRectum = (TextView) findViewById(R.id.txRectum);
		txExtremity = (TextView) findViewById(R.id.txExtremity);
		txOrgans = (TextView) findViewById(R.id.txOrgans);
		txInspection = (TextView) findViewById(R.id.txInspection);
		txSpine = (TextView) findViewById(R.id.txSpine);
		txLimbs = (TextView) findViewById(R.id.txLimbs);
		txWaiother = (TextView) findViewById(R.id.txWaiother);
		txCardiogram = (TextView) findViewById(R.id.txCardiogram);
		txUltrasound = (TextView) findViewById(R.id.txUltrasound);
		txProstate = (TextView) findViewById(R.id.txProstate);
		txZchest = (TextView) findViewById(R.id.txZchest);
		txBaiblood = (TextView) findViewById(R.id.txBaiblood);
		txZhongbai = (TextView) findViewById(R.id.txZhongbai);
		txZhongjue = (TextView) findViewById(R.id.txZhongjue);
		txLinbai = (TextView) findViewById(R.id.txLinbai);
		txLinjue = (TextView) findViewById(R.id.txLinjue);
		txXuehong = (TextView) findViewById(R.id.txXuehong);
		txXuexi = (TextView) findViewById(R.id.txXuexi);
		txXuehongti = (TextView) findViewById(R.id.txXuehongti);
		txXuehongdan = (TextView) findViewById(R.id.txXuehongdan);
		txPinhongbai = (TextView) findViewById(R.id.txPinhongbai);
		txHongfencha = (TextView) findViewById(R.id.txHongfencha);
		txXuexiaob = (TextView) findViewById(R.id.txXuexiaob);
		txXuexiaot = (TextView) findViewById(R.id.txXuexiaot);
		txueXiaokuan = (TextView) findViewById(R.id.txueXiaokuan);
		txXuexiaolv = (TextView) findViewById(R.id.txXuexiaolv);
		txZchest = (TextView) findViewById(R.id.txZchest);
		txNiaotong = (TextView) findViewById(R.id.txNiaotong);
		txNiaohong = (TextView) findViewById(R.id.txNiaohong);
		txNiaobai = (TextView) findViewById(R.id.txNiaobai);
		txNiaodan = (TextView) findViewById(R.id.txNiaodan);
		txNiaojian = (TextView) findViewById(R.id.txNiaojian);
		txNiaoya = (TextView) findViewById(R.id.txNiaoya);
		txNiaobizh = (TextView) findViewById(R.id.txNiaobizh);
		txNiaoxue = (TextView) findViewById(R.id.txNiaoxue);
		txNiaodanbai = (TextView) findViewById(R.id.txNiaodanbai);
		txNiaowei = (TextView) findViewById(R.id.txNiaowei);
		txNiaojing = (TextView) findViewById(R.id.txNiaojing);
		txNiaojingjian = (TextView) findViewById(R.id.txNiaojingjian);
		txNiaojingsh = (TextView) findViewById(R.id.txNiaojingsh);
		txNiaojinguan = (TextView) findViewById(R.id.txNiaojinguan);
		txNiaojingguan = (TextView) findViewById(R.id.txNiaojingguan);
		txBinan = (TextView) findViewById(R.id.txBinan);
		txMengdong = (TextView) findViewById(R.id.txMengdong);
		txGuan = (TextView) findViewById(R.id.txGuan);
		txJianxin = (TextView) findViewById(R.id.txJianxin);
		txJihan = (TextView) findViewById(R.id.txJihan);
		txNiaosu = (TextView) findViewById(R.id.txNiaosu);
		txNiaosuan = (TextView) findViewById(R.id.txNiaosuan);
		txGanyou = (TextView) findViewById(R.id.txGanyou);
		txZongdan = (TextView) findViewById(R.id.txZongdan);
		txGaodan = (TextView) findViewById(R.id.txGaodan);
		txDidan = (TextView) findViewById(R.id.txDidan);
		txKongtang = (TextView) findViewById(R.id.txKongtang);
		txHongxueji = (TextView) findViewById(R.id.txHongxueji);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Shows a possibly null string, with null shown as empty text; the lab sections from POUTINE
	 * onward use it so that a missing value leaves the view blank.
	 */
	private void initText(TextView v, String s) {
		if (s == null) {
			v.setText("");
		} else {
			v.setText(s);
		}
	}

	/**
	 * Section codes in request order; each code is also the list index of that section's result,
	 * and this holds only while the order of appends matches these values.
	 */
	private static final int COMMONLY = 0;
	private static final int INTERNAL = 1;
	private static final int NERVE = 2;
	private static final int SURGERY = 3;
	private static final int ECG = 4;
	private static final int ABDOMEN = 5;
	private static final int PROSTATE = 6;
	private static final int CHEST = 7;
	private static final int POUTINE = 8;
	private static final int Zurine = 9;
	private static final int LIVERFUNCTION = 10;
	private static final int RENALFUNCTION = 11;
	private static final int BLOODFAT = 12;
	private static final int GLYCOSURIA = 13;
	private static final int BLOODSTREAM = 14;

	/**
	 * One entry per finished section, appended by either the success or the error handler, so
	 * entry k always belongs to section k once k+1 sections have finished.
	 */
	private List<ReportInformation> list = new ArrayList<ReportInformation>();

	/**
	 * Dispatches on the code of the section that answered: it appends the parsed
	 * ReportInformation, reads it back at the index equal to the code, fills that section's views,
	 * and then starts the next section; the chain runs 0 through 14 and stops after BLOODSTREAM.
	 */
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == COMMONLY) {
			list.add((ReportInformation) mp.messageInfo);
			// The "+ ''" concatenation turns the getter value, numeric or object, into text for
			// setText.
			txHeight.setText(list.get(0).getTbzHeight() + "");
			txWeight.setText(list.get(0).getTbzWeight() + "");
			txPressmin.setText(list.get(0).getTbzPressmax() + "");
			txPressmax.setText(list.get(0).getTbzPressmin() + "");
			// Colours the view red when the getTbzPressmax value it shows lies outside 90 to 139,
			// for example 145 or 85 turns red and 120 stays in the default colour.
			if (list.get(0).getTbzPressmax() < 90
					|| list.get(0).getTbzPressmax() > 139) {
				txPressmin.setTextColor(Color.RED);
			}
			// Likewise the view showing getTbzPressmin turns red outside 60 to 89, for example 95
			// or 55 but not 75.
			if (list.get(0).getTbzPressmin() < 60
					|| list.get(0).getTbzPressmin() > 89) {
				txPressmax.setTextColor(Color.RED);
			}
			// The next section is requested only after this one's views are filled, so the
			// sections never overlap and the list indices stay in step.
			initData1();
		} else if (mp.activityType == INTERNAL) {
			list.add((ReportInformation) mp.messageInfo);
			// Reads index 1, which is valid only because the COMMONLY stage has already appended
			// exactly one entry at index 0.
			txBellows.setText(list.get(1).getTbzBellows() + "");
			txHeart.setText(list.get(1).getTbzHeart() + "");
			txAbdomen2.setText(list.get(1).getTbzAbdomen() + "");
			txNeiother.setText(list.get(1).getTbzNeiother() + "");
			initData2();
		} else if (mp.activityType == NERVE) {
			list.add((ReportInformation) mp.messageInfo);
			txNeural.setText(list.get(2).getTbzNeural());
			initData3();
		} else if (mp.activityType == SURGERY) {
			list.add((ReportInformation) mp.messageInfo);
			txWaihistory.setText(list.get(3).getTbzWaihistory() + "");
			txSkin.setText(list.get(3).getTbzSkin() + "");
			txNodes.setText(list.get(3).getTbzNodes() + "");
			txThyroid.setText(list.get(3).getTbzThyroid() + "");
			txBreast.setText(list.get(3).getTbzBreast() + "");
			txAnus.setText(list.get(3).getTbzAnus() + "");
			txRectum.setText(list.get(3).getTbzRectum() + "");
			txExtremity.setText(list.get(3).getTbzExtremity() + "");
			txOrgans.setText(list.get(3).getTbzOrgans() + "");
			txInspection.setText(list.get(3).getTbzInspection() + "");
			txSpine.setText(list.get(3).getTbzSpine() + "");
			txLimbs.setText(list.get(3).getTbzLimbs() + "");
			txWaiother.setText(list.get(3).getTbzWaiother() + "");
			initData4();
		} else if (mp.activityType == ECG) {
			list.add((ReportInformation) mp.messageInfo);
			txCardiogram.setText(list.get(4).getTbzCardiogram() + "");
			initData5();
		} else if (mp.activityType == ABDOMEN) {
			list.add((ReportInformation) mp.messageInfo);
			txUltrasound.setText(list.get(5).getTbzUltrasound() + "");
			initData6();
		} else if (mp.activityType == PROSTATE) {
			list.add((ReportInformation) mp.messageInfo);
			txProstate.setText(list.get(6).getTbzProstate() + "");
			initData7();
		} else if (mp.activityType == CHEST) {
			list.add((ReportInformation) mp.messageInfo);
			txZchest.setText(list.get(7).getTbzZchest() + "");
			initData8();
		} else if (mp.activityType == POUTINE) {
			list.add((ReportInformation) mp.messageInfo);
			// From this section on each value goes through initText, so a null field shows as
			// empty instead of the text "null".
			initText(txBaiblood, list.get(8).getTbzBaiblood());
			initText(txZhongbai, list.get(8).getTbzZhongbai());
			initText(txZhongjue, list.get(8).getTbzZhongjue());
			initText(txLinbai, list.get(8).getTbzLinbai());
			initText(txLinjue, list.get(8).getTbzLinjue());
			initText(txXuehong, list.get(8).getTbzXuehong());
			initText(txXuexi, list.get(8).getTbzXuexi());
			initText(txXuehongti, list.get(8).getTbzXuehongti());
			initText(txXuehongdan, list.get(8).getTbzXuehongdan());
			initText(txPinhongbai, list.get(8).getTbzPinhongbai());
			initText(txHongfencha, list.get(8).getTbzHongfencha());
			initText(txXuexiaob, list.get(8).getTbzXuexiaob());
			initText(txXuexiaot, list.get(8).getTbzXuexiaot());
			initText(txXuexiaolv, list.get(8).getTbzXuexiaolv());
			initText(txueXiaokuan, list.get(8).getTbzXuexiaokuan());
			initData9();
		} else if (mp.activityType == Zurine) {
			list.add((ReportInformation) mp.messageInfo);
			initText(txNiaotong, list.get(9).getTbzNiaotong());
			initText(txNiaohong, list.get(9).getTbzNiaohong());
			initText(txNiaobai, list.get(9).getTbzNiaobai());
			initText(txNiaodan, list.get(9).getTbzNiaodan());
			initText(txNiaojian, list.get(9).getTbzNiaojian());
			initText(txNiaoya, list.get(9).getTbzNiaoya());
			initText(txNiaobizh, list.get(9).getTbzNiaobizh());
			initText(txNiaoxue, list.get(9).getTbzNiaoxue());
			initText(txNiaodanbai, list.get(9).getTbzNiaodanbai());
			initText(txNiaowei, list.get(9).getTbzNiaowei());
			initText(txNiaojing, list.get(9).getTbzNiaojing());
			initText(txNiaojingjian, list.get(9).getTbzNiaojingjian());
			initText(txNiaojingsh, list.get(9).getTbzNiaojingsh());
			initText(txNiaojinguan, list.get(9).getTbNiaojinguan());
			initText(txNiaojingguan, list.get(9).getTbzNiaojingguan());
			initData10();
		} else if (mp.activityType == LIVERFUNCTION) {
			list.add((ReportInformation) mp.messageInfo);
			// The txMengdong view is filled from getTbzMendong; the getter name is used as it
			// stands in ReportInformation.
			initText(txBinan, list.get(10).getTbzBinan());
			initText(txMengdong, list.get(10).getTbzMendong());
			initText(txGuan, list.get(10).getTbzGuan());
			initText(txJianxin, list.get(10).getTbzJianxin());
			initData11();
		} else if (mp.activityType == RENALFUNCTION) {
			list.add((ReportInformation) mp.messageInfo);
			initText(txJihan, list.get(11).getTbzJihan());
			initText(txNiaosu, list.get(11).getTbzNiaosu());
			initText(txNiaosuan, list.get(11).getTbzNiaosuan());
			initData12();
		} else if (mp.activityType == BLOODFAT) {
			list.add((ReportInformation) mp.messageInfo);
			initText(txGanyou, list.get(12).getTbzGanyou());
			initText(txZongdan, list.get(12).getTbzZongdan());
			initText(txGaodan, list.get(12).getTbzGaodan());
			initText(txDidan, list.get(12).getTbzDidan());
			initData13();
		} else if (mp.activityType == GLYCOSURIA) {
			list.add((ReportInformation) mp.messageInfo);
			initText(txKongtang, list.get(13).getTbzKongtang());
			initData14();
		} else if (mp.activityType == BLOODSTREAM) {
			// BLOODSTREAM is the final section, so nothing further is requested after its view is
			// filled.
			list.add((ReportInformation) mp.messageInfo);
			initText(txHongxueji, list.get(14).getTbzHongxueji());
		}
	}

	/**
	 * On a failed section the shared base handling runs first, then an empty ReportInformation
	 * takes the failed section's slot so later sections still find their result at the index equal
	 * to their code, and the chain moves on to the next section.
	 */
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		if (mp.activityType == COMMONLY) {
			// Without this placeholder the next successful section would read one index past the
			// end of the list, for example INTERNAL calling list.get(1) on a list of size 1.
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			// The chain continues after an error, so one failed section leaves its views unchanged
			// but does not stop the remaining sections.
			initData1();
		} else if (mp.activityType == INTERNAL) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData2();
		} else if (mp.activityType == NERVE) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData3();
		} else if (mp.activityType == SURGERY) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData4();
		} else if (mp.activityType == ECG) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData5();
		} else if (mp.activityType == ABDOMEN) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData6();
		} else if (mp.activityType == PROSTATE) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData7();
		} else if (mp.activityType == CHEST) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData8();
		} else if (mp.activityType == POUTINE) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData9();
		} else if (mp.activityType == Zurine) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData10();
		} else if (mp.activityType == LIVERFUNCTION) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData11();
		} else if (mp.activityType == RENALFUNCTION) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData12();
		} else if (mp.activityType == BLOODFAT) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData13();
		} else if (mp.activityType == GLYCOSURIA) {
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
			initData14();
		} else if (mp.activityType == BLOODSTREAM) {
			// Last section: only the placeholder is added and no further request follows.
			ReportInformation reportInformation = new ReportInformation();
			list.add(reportInformation);
		}
	}

	/**
	 * Builds the relative request path for the section named by activityType, joining the endpoint
	 * with the user id stored under "user"/"id" in shared preferences and the report id from the
	 * intent.
	 */
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// For example, with a stored user id of 7 and an intent id of "12", the COMMONLY section
		// requests "gettbZcommonly.do?userId=7&physical=12".
		if (mp.activityType == COMMONLY) {// 普通体检
			return "gettbZcommonly.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == INTERNAL) {// 内科
			return "gettbZinternal.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == NERVE) {// 神经系统
			return "gettbZnerve.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == SURGERY) {// 外科
			return "gettbZsurgery.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == ECG) {// 心电图
			return "gettbZecg.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == ABDOMEN) {// 腹部彩超
			return "gettbZabdomen.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == PROSTATE) {// 前列腺彩超小
			return "gettbZprostate.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == CHEST) {// 胸部x光
			return "gettbZchest.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == POUTINE) {// 血常规
			// The POUTINE code requests the gettbZroutine endpoint; code names and endpoint names
			// differ here and are used as they stand.
			return "gettbZroutine.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == Zurine) {// 尿液
			return "gettbZurine.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == LIVERFUNCTION) {// 肝功能
			return "gettbZliverfunction.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == RENALFUNCTION) {// 肾功能
			return "gettbZrenalfunction.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == BLOODFAT) {// 血脂
			return "gettbZbloodfat.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == GLYCOSURIA) {// 尿糖
			return "gettbZglycosuria.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		} else if (mp.activityType == BLOODSTREAM) {
			return "gettbZbloodstream.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&physical=" + id;
		}
		// Reached only for a code outside 0 to 14, which no initData method in this class sets.
		return null;
	}

	/**
	 * Starts the chain with section 0; every later request is issued from a response or error
	 * handler, not from here.
	 */
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = COMMONLY;
		processThread(mp, new ReportInformationParser());
	}

	/**
	 * Each initDataN requests section N, the one after the section whose handler calls it; for
	 * example initData1 asks for INTERNAL (1) after COMMONLY (0) finishes.
	 */
	private void initData1() {
		mp = new MessageParameter();
		mp.activityType = INTERNAL;
		processThread(mp, new ReportInformationParser());
	}

	private void initData2() {
		mp = new MessageParameter();
		mp.activityType = NERVE;
		processThread(mp, new ReportInformationParser());
	}

	private void initData3() {
		mp = new MessageParameter();
		mp.activityType = SURGERY;
		processThread(mp, new ReportInformationParser());
	}

	private void initData4() {
		mp = new MessageParameter();
		mp.activityType = ECG;
		processThread(mp, new ReportInformationParser());
	}

	private void initData5() {
		mp = new MessageParameter();
		mp.activityType = ABDOMEN;
		processThread(mp, new ReportInformationParser());
	}

	private void initData6() {
		mp = new MessageParameter();
		mp.activityType = PROSTATE;
		processThread(mp, new ReportInformationParser());
	}

	private void initData7() {
		mp = new MessageParameter();
		mp.activityType = CHEST;
		processThread(mp, new ReportInformationParser());
	}

	private void initData8() {
		mp = new MessageParameter();
		mp.activityType = POUTINE;
		processThread(mp, new ReportInformationParser());
	}

	private void initData9() {
		mp = new MessageParameter();
		mp.activityType = Zurine;
		processThread(mp, new ReportInformationParser());
	}

	private void initData10() {
		mp = new MessageParameter();
		mp.activityType = LIVERFUNCTION;
		processThread(mp, new ReportInformationParser());
	}

	private void initData11() {
		mp = new MessageParameter();
		mp.activityType = RENALFUNCTION;
		processThread(mp, new ReportInformationParser());
	}

	private void initData12() {
		mp = new MessageParameter();
		mp.activityType = BLOODFAT;
		processThread(mp, new ReportInformationParser());
	}

	private void initData13() {
		mp = new MessageParameter();
		mp.activityType = GLYCOSURIA;
		processThread(mp, new ReportInformationParser());
	}

	/**
	 * Requests BLOODSTREAM, the last section; its handlers start nothing further, so the chain
	 * ends here.
	 */
	private void initData14() {
		mp = new MessageParameter();
		mp.activityType = BLOODSTREAM;
		processThread(mp, new ReportInformationParser());
	}

}

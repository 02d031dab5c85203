/*
 * Drives the record upload list screen and its record form against a backend server that is
 * started once for the class and stopped after it. open stores a user and builds the list with a
 * title and a type extra. save builds the form from the intent the list started and lets the test
 * edit it. It then taps the save button, waits for the form to finish and hands RESULT_OK back to
 * the list. One test adds a clinic record and then edits it from the list; the other checks a list
 * limited to one type and the form's required-field toasts.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.count;
import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.row;
import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.text;
import static com.evdatro.ui.home.healthservice.healthrecord.personhealth.PersonHealthFormsTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.healthservice.healthrecord.upload.UploadRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.RecordApi;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
	/**
	 * Both tests share this server, so anything one test saves is still there for the other.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static UploadActivity open(String title, String type) {
		// The user id "1" stored here is the same id the first test uses to read the server's
		// records at its end.
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		UploadActivity activity = Robolectric.buildActivity(UploadActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class).putExtra("title", title)
						.putExtra("type", type)).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	private static void fill(Activity form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	/** Saves the record form opened from the list and hands its result back. */
	private static void save(UploadActivity list, ShadowActivity.IntentForResult start, java.util.function.Consumer<Activity> edit) {
		// Building from start.intent gives the form the extras the list put on it, which is how
		// the edit pass below sees the saved doctor and date.
		UploadRecordActivity form = Robolectric.buildActivity(UploadRecordActivity.class, start.intent).setup().get();
		edit.accept(form);
		form.findViewById(R.id.btnHold).performClick();
		TestSupport.waitFor(form::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The same intent goes back with RESULT_OK as if the form had returned, and the list is
		// read only after waitForReply.
		shadowOf(list).receiveResult(start.intent, Activity.RESULT_OK, null);
		TestSupport.waitForReply();
	}

	@Test
	public void aClinicRecordIsUploadedThenOpenedWithItsFieldsAndChanged() {
		UploadActivity list = open("门诊病历", "0");
		assertEquals(1, count(list, R.id.lvUpload));
		list.findViewById(R.id.rlUpload).performClick();
		save(list, shadowOf(list).getNextStartedActivityForResult(), form -> {
			assertEquals("门诊病历", text(form, R.id.tvTitle));
			fill(form, R.id.etHospital, "社区卫生服务中心");
			fill(form, R.id.etOffice, "全科");
			fill(form, R.id.etDoctor, "陈医生");
			// Through pickDate this turns the wheels to year index 115, month index 6 and day
			// index 2, and the list then shows 2015-07-03.
			pickDate(form, R.id.txTime, 2015, 7, 3);
			fill(form, R.id.etDisease, "上呼吸道感染");
			fill(form, R.id.etDescribe, "咳嗽三天");
		});
		assertEquals(2, count(list, R.id.lvUpload));
		assertEquals("社区卫生服务中心", row(list, R.id.lvUpload, 0, R.id.txName));
		assertEquals("全科", row(list, R.id.lvUpload, 0, R.id.tvDept));
		assertEquals("2015-07-03", row(list, R.id.lvUpload, 0, R.id.txTime));

		((ListView) list.findViewById(R.id.lvUpload)).performItemClick(null, 0, 0);
		save(list, shadowOf(list).getNextStartedActivityForResult(), form -> {
			assertEquals("陈医生", ((EditText) form.findViewById(R.id.etDoctor)).getText().toString());
			assertEquals("2015-07-03", text(form, R.id.txTime));
			fill(form, R.id.etDisease, "急性支气管炎");
		});
		// An edit must replace the row, not add one, so the count stays at 2 while the new disease
		// shows in the content column.
		assertEquals(2, count(list, R.id.lvUpload));
		assertEquals("急性支气管炎", row(list, R.id.lvUpload, 0, R.id.txContent));
		// The server count of 3 is checked apart from the list count of 2, because the list shows
		// only the records of the type it was opened with.
		assertEquals(3, server.record.items("1", RecordApi.CASE).size());
	}

	@Test
	public void theHospitalListHoldsOnlyHospitalRecordsAndAFormNeedsHospitalAndDate() {
		UploadActivity list = open("住院病历", "1");
		assertEquals(1, count(list, R.id.lvUpload));
		assertEquals("市第二医院", row(list, R.id.lvUpload, 0, R.id.txName));
		list.findViewById(R.id.rlUpload).performClick();
		UploadRecordActivity form = Robolectric.buildActivity(UploadRecordActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		// The empty form is saved first so that each missing field is reported in turn: the
		// hospital name first, then the date once the hospital is filled.
		form.findViewById(R.id.btnHold).performClick();
		assertEquals("请输入医院名称", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.etHospital, "市第二医院");
		form.findViewById(R.id.btnHold).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		// The form stays open because the date is still missing and nothing was saved.
		assertFalse(form.isFinishing());
	}
}

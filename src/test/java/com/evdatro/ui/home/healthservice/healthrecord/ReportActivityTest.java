/*
 * Checks the checkup report screens: the report grid, the new-report form, a report's detail menu,
 * its results and the doctor's summary. Reports come from, and go to, the BackendServer's record
 * store. The follow helper clicks a view, checks which screen the click started and builds that
 * screen. The first test adds a report with a photo, the second opens a seeded report's sections,
 * and the third checks the form's required fields and the empty sections of a fresh report.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.text;
import static com.evdatro.ui.home.healthservice.healthrecord.personhealth.PersonHealthFormsTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.healthservice.healthrecord.report.NewReportActivity;
import com.evdatro.ui.home.healthservice.healthrecord.report.RecordDetailActivity;
import com.evdatro.ui.home.healthservice.healthrecord.report.recorddetail.ReportInformationActivity;
import com.evdatro.ui.home.healthservice.healthrecord.report.recorddetail.SummaryActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;
import server.RecordApi;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Renders grid cell i with a null convertView and reads the text of one view in it.
	 */
	private static String cell(GridView grid, int i, int id) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString();
	}

	private static ReportActivity open() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		ReportActivity activity = Robolectric.setupActivity(ReportActivity.class);
		TestSupport.waitForReply();
		return activity;
	}

	/** Opens the screen that the view starts and lets its calls finish. */
	private static <T extends Activity> T follow(Activity from, int view, Class<T> screen) {
		from.findViewById(view).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started intent must name the expected screen before that screen is built from it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(screen, intent).setup().get();
		TestSupport.waitForReply();
		return next;
	}

	@Test
	public void aNewReportWithItsPhotoIsAddedAndListedFirst() throws Exception {
		ReportActivity list = open();
		GridView grid = (GridView) list.findViewById(R.id.gvReport);
		int before = grid.getAdapter().getCount();
		// The seeded report sits in the last cell, since the grid lists the newest report first.
		assertEquals("2015年度体检", cell(grid, before - 1, R.id.txName));
		list.findViewById(R.id.tvStatu).performClick();
		// This intent is kept so the form's result can be handed back to the grid later.
		ShadowActivity.IntentForResult start = shadowOf(list).getNextStartedActivityForResult();
		NewReportActivity form = Robolectric.buildActivity(NewReportActivity.class, start.intent).setup().get();
		((EditText) form.findViewById(R.id.etHospital)).setText("区中心医院");
		((EditText) form.findViewById(R.id.etName)).setText("血脂复查");
		// Month 9 is shown as 2016-09-18 in the grid check below.
		pickDate(form, R.id.txTime, 2016, 9, 18);
		form.findViewById(R.id.rbSheet).performClick();
		// ivPhoto starts a picker for a result. It is answered with the URI of a 3-byte temporary
		// file.
		form.findViewById(R.id.ivPhoto).performClick();
		File photo = File.createTempFile("sheet", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		form.findViewById(R.id.btnHold).performClick();
		TestSupport.waitFor(form::isFinishing);
		// The form finishes with RESULT_OK once the report and its photo are saved.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Handing RESULT_OK back makes the grid reload, after which the new report is in cell 0.
		shadowOf(list).receiveResult(start.intent, Activity.RESULT_OK, null);
		TestSupport.waitForReply();
		assertEquals(before + 1, grid.getAdapter().getCount());
		assertEquals("血脂复查", cell(grid, 0, R.id.txName));
		assertEquals("化验单", cell(grid, 0, R.id.tvType));
		assertEquals("2016-09-18", cell(grid, 0, R.id.txTime));
		List<JsonObject> reports = server.record.items("1", RecordApi.REPORT);
		String url = reports.get(reports.size() - 1).get("photo").getAsString();
		// The server stores the uploaded photo as a URL under its uploads path, and the last
		// report is the one just added.
		assertTrue(url, url.startsWith("http://www.server.example/uploads/"));
	}

	@Test
	public void aReportOpensItsSectionsAndTheDoctorsSummary() {
		ReportActivity list = open();
		GridView grid = (GridView) list.findViewById(R.id.gvReport);
		int seed = grid.getAdapter().getCount() - 1;
		// Clicking the seeded report starts the detail screen with its date in the "data" extra.
		grid.performItemClick(null, seed, seed);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("2015-06-12", intent.getStringExtra("data"));
		RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
		assertEquals("2015-06-12", text(detail, R.id.txDate));

		ReportInformationActivity report = follow(detail, R.id.rlReport, ReportInformationActivity.class);
		// Results load after the screen opens, so one field is polled before the others are read.
		TestSupport.waitFor(() -> text(report, R.id.txHongxueji).equals("0.45"));
		assertEquals("172", text(report, R.id.txHeight));
		// txPressmin shows the higher pressure, red above 139
		assertEquals("145.0", text(report, R.id.txPressmin));
		// At 145 the value is above 139, so the text colour is red.
		assertEquals(Color.RED, ((TextView) report.findViewById(R.id.txPressmin)).getCurrentTextColor());
		assertEquals("1.020", text(report, R.id.txNiaobizh));
		assertEquals("32", text(report, R.id.txBinan));

		SummaryActivity summary = follow(detail, R.id.rlAnalysis, SummaryActivity.class);
		// The summary screen shows the doctor's text and name from the server.
		assertTrue(text(summary, R.id.txContent).startsWith("血压偏高"));
		assertEquals("李医生", text(summary, R.id.txDoctor));
	}

	@Test
	public void aNewReportNeedsItsFieldsAndHasNoResultsOrSummaryYet() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		NewReportActivity form = Robolectric.setupActivity(NewReportActivity.class);
		// The toasts are listed in the order the form checks its fields. After each toast, the
		// field named in it is filled. The time toast refills the name, and the date is picked
		// next.
		String[] toasts = { "请输入体检机构", "请输入报告名称", "请选择体检时间" };
		for (String toast : toasts) {
			form.findViewById(R.id.btnHold).performClick();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(toast.contains("机构") ? R.id.etHospital : R.id.etName)).setText("年度体检");
		}
		pickDate(form, R.id.txTime, 2016, 1, 8);
		form.findViewById(R.id.btnHold).performClick();
		TestSupport.waitFor(form::isFinishing);

		List<JsonObject> reports = server.record.items("1", RecordApi.REPORT);
		// The id of the last stored report, the one just saved, is passed to both section screens.
		Intent intent = new Intent().putExtra("id", reports.get(reports.size() - 1).get("id").getAsString());
		ReportInformationActivity report = Robolectric.buildActivity(ReportInformationActivity.class, intent).setup().get();
		TestSupport.waitForReply();
		// Both result fields are empty, so their joined text is the empty string.
		assertEquals("", text(report, R.id.txHeight) + text(report, R.id.txHongxueji));
		Robolectric.buildActivity(SummaryActivity.class, intent).setup();
		TestSupport.waitForReply();
		// With no summary yet, the summary screen only shows this waiting toast.
		assertEquals("医生还未给出分析 请耐心等待", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Opens the doctor results screen with a "keyword" extra, waits for the first page, and reads its
 * rows through SearchScreens, which leaves out the pull list's header and footer. For "内科" the
 * first page shows 10 doctors, loading more appends an 11th, and pulling down reloads the first
 * page alone. A row tap starts DoctorDetailActivity, and that intent is used to build the detail
 * screen so its labelled fields can be checked. Other keywords match a doctor by speciality or
 * match nobody.
 */
package com.evdatro.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.view.AbPullListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchDoctorActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static SearchDoctorActivity open(String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDoctorActivity.class).putExtra("keyword", keyword);
		SearchDoctorActivity activity = Robolectric.buildActivity(SearchDoctorActivity.class, intent).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	/**
	 * Counts only the adapter's own rows, not the header and footer.
	 */
	private static int count(AbPullListView list) {
		return SearchScreens.rows(list).getCount();
	}

	private static String text(DoctorDetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void doctorsArePagedAndARowOpensTheDoctorsPage() throws Exception {
		SearchDoctorActivity activity = open("内科");
		AbPullListView list = (AbPullListView) activity.findViewById(R.id.lvSearch);
		// The keyword is shown back in the screen's search field.
		assertEquals("内科", ((TextView) activity.findViewById(R.id.tvSearch)).getText().toString());
		assertEquals(10, count(list));
		assertEquals("李明", SearchScreens.text(list, 0, R.id.tvName));
		assertEquals("市第一医院　心内科", SearchScreens.text(list, 0, R.id.tvDept));
		SearchScreens.pull(list, true);
		// The next page arrives asynchronously, so the test waits until 10 + 1 rows are shown.
		TestSupport.waitFor(() -> count(list) == 11);
		assertEquals("卫东", SearchScreens.text(list, 10, R.id.tvName));

		list.performItemClick(null, 2, 1);
		// Robolectric records the started intent but does not open the screen, so the test builds
		// DoctorDetailActivity from that intent itself.
		Intent intent = SearchScreens.started(activity, DoctorDetailActivity.class);
		DoctorDetailActivity page = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
		assertEquals("王芳", text(page, R.id.tvName));
		assertEquals("(副主任医师)", text(page, R.id.zhicheng));
		// The labels and their full-width spaces are part of the expected text.
		assertEquals("性别：　女", text(page, R.id.tvsex));
		assertEquals("医院:　市第一医院", text(page, R.id.hospitalname));
		assertEquals("科室　消化内科", text(page, R.id.dept));
		assertEquals("电话：　010-10000002", text(page, R.id.tvPhone));
		assertEquals("详情介绍：\n　　擅长消化道疾病的诊治。", text(page, R.id.tvdetail));
	}

	@Test
	public void refreshStartsAgainFromTheFirstPageAndOtherWordsMatchOtherDoctors() throws Exception {
		SearchDoctorActivity activity = open("内科");
		AbPullListView list = (AbPullListView) activity.findViewById(R.id.lvSearch);
		SearchScreens.pull(list, true);
		TestSupport.waitFor(() -> count(list) == 11);
		SearchScreens.pull(list, false);
		// Refreshing replaces the appended rows with the first page, so the count goes back from
		// 11 to 10.
		TestSupport.waitFor(() -> count(list) == 10);
		assertEquals("李明", SearchScreens.text(list, 0, R.id.tvName));

		AbPullListView bySpeciality = (AbPullListView) open("骨折").findViewById(R.id.lvSearch);
		// "骨折" matches one doctor, by speciality.
		assertEquals(1, count(bySpeciality));
		assertEquals("蒋华", SearchScreens.text(bySpeciality, 0, R.id.tvName));
		// A keyword that matches nobody leaves the list with zero rows.
		assertEquals(0, count((AbPullListView) open("牙科").findViewById(R.id.lvSearch)));
	}
}

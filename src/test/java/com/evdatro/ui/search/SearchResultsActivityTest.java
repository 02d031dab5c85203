/*
 * Tests the disease results screen, which is opened with a "keyword" extra. The overview section
 * (R.id.all) shows the disease's title, department and complications plus several grids of
 * articles. Each of the six tabs hides the overview and loads its first page into the one pull
 * list lvSearch. Tapping a row in a grid or a tab starts IntelligenceEatHealthDetialActivity for
 * that article. Loading more or refreshing a tab adds no duplicate rows, and typing a new keyword
 * and tapping tvCancel brings back the overview for the new disease.
 */
package com.evdatro.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
public class SearchResultsActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static SearchResultsActivity open(String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
				.putExtra("keyword", keyword);
		SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
		// The overview comes from the server, so the test waits for the reply before reading it.
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(SearchResultsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AdapterView<?> list(SearchResultsActivity activity, int id) {
		return (AdapterView<?>) activity.findViewById(id);
	}

	/** Taps the tab and waits for its first page. */
	private static AbPullListView tab(SearchResultsActivity activity, int tab) {
		activity.findViewById(tab).performClick();
		TestSupport.waitForReply();
		return (AbPullListView) activity.findViewById(R.id.lvSearch);
	}

	@Test
	public void overviewAndTheSixTabsShowTheDiseaseAndARowOpensItsText() {
		SearchResultsActivity activity = open("高血压");
		assertEquals("高血压", text(activity, R.id.tvTitle));
		assertEquals("高血压", text(activity, R.id.title));
		assertEquals("心血管内科", text(activity, R.id.department));
		assertEquals("脑卒中、心力衰竭、肾功能损害", text(activity, R.id.Concurrent_disease));
		assertEquals("高血压常见症状", SearchScreens.text(list(activity, R.id.ll_doctor_list), 0, R.id.tvTitle));
		// Each grid's first row is an article title; the same titles come back as the first rows
		// of the matching tabs below.
		assertEquals("高血压的诊断标准", SearchScreens.text(list(activity, R.id.ll_hot_search_list), 0, R.id.tvTitle));
		list(activity, R.id.ll_doctor_list).performItemClick(null, 0, 0);
		// The article's title is passed to the detail screen in the "title" extra.
		assertEquals("高血压常见症状", SearchScreens.started(activity, IntelligenceEatHealthDetialActivity.class).getStringExtra("title"));

		// The two arrays are paired by index; for example, tab 3 (llMerchandise) must open with
		// "降压药怎么吃".
		int[] tabs = { R.id.llProfile, R.id.llHealth, R.id.llDoctor, R.id.llMerchandise, R.id.ll_prevention, R.id.ll_diagnosis };
		String[] first = { "高血压的遗传因素", "高血压患者的饮食", "高血压常见症状", "降压药怎么吃", "如何预防高血压", "高血压的诊断标准" };
		for (int i = 0; i < tabs.length; i++) {
			AbPullListView rows = tab(activity, tabs[i]);
			assertEquals(View.VISIBLE, rows.getVisibility());
			// Every tab hides the overview.
			assertEquals(View.GONE, activity.findViewById(R.id.all).getVisibility());
			assertEquals(first[i], SearchScreens.text(rows, 0, R.id.tvTitle));
		}

		AbPullListView rows = tab(activity, R.id.llProfile);
		// The profile tab has two rows in all.
		assertEquals(2, SearchScreens.rows(rows).getCount());
		// Opens the second profile article; id 1 is its index among the adapter's rows.
		rows.performItemClick(null, 2, 1);
		Intent detail = SearchScreens.started(activity, IntelligenceEatHealthDetialActivity.class);
		// The detail screen is built from the started intent, because Robolectric only records the
		// start.
		IntelligenceEatHealthDetialActivity page = Robolectric.buildActivity(IntelligenceEatHealthDetialActivity.class, detail).setup().get();
		assertEquals("吃盐太多与高血压", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("每日食盐超过6克，血压容易升高。", ((TextView) page.findViewById(R.id.tvDetail)).getText().toString());

		SearchResultsActivity none = open("没有这种病");
		// An unknown disease leaves the title empty and every grid below empty.
		assertEquals("", text(none, R.id.title));
		for (int grid : new int[] { R.id.ll_health_list, R.id.ll_doctor_list, R.id.ll_hot_search_list, R.id.ll_merchandise_list,
				R.id.ll_recommend_list, R.id.ll_diet_list }) {
			assertEquals(0, SearchScreens.rows(list(none, grid)).getCount());
		}
	}

	@Test
	public void aTabPagesWithoutRepeatsAndANewKeywordReturnsToTheOverview() throws Exception {
		SearchResultsActivity activity = open("高血压");
		AbPullListView rows = tab(activity, R.id.llProfile);
		SearchScreens.pull(rows, true);
		TestSupport.waitForReply();
		// Loading more adds no row, so the count stays at 2.
		assertEquals(2, SearchScreens.rows(rows).getCount());
		SearchScreens.pull(rows, false);
		TestSupport.waitForReply();
		// Refreshing replaces the rows instead of appending them, so there are still two and the
		// first is unchanged.
		assertEquals(2, SearchScreens.rows(rows).getCount());
		assertEquals("高血压的遗传因素", SearchScreens.text(rows, 0, R.id.tvTitle));

		((EditText) activity.findViewById(R.id.tvSearch)).setText("糖尿病");
		activity.findViewById(R.id.tvCancel).performClick();
		TestSupport.waitForReply();
		// A new keyword leaves the tab view and shows the overview again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.all).getVisibility());
		assertEquals("糖尿病", text(activity, R.id.title));
		assertEquals("糖尿病的三多一少", SearchScreens.text(list(activity, R.id.ll_doctor_list), 0, R.id.tvTitle));
		// Tabs now load the new disease's articles.
		assertEquals("糖尿病的病因", SearchScreens.text(tab(activity, R.id.llProfile), 0, R.id.tvTitle));
	}
}

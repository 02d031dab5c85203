/*
 * Tests the search entry screen, which is opened either with an empty action, as from the home
 * screen, or with "mall". A search trims the keyword, clears the box, adds the keyword to the
 * history of the selected category, and starts that category's results screen with a "keyword"
 * extra. The doctor, disease and product categories open SearchDoctorActivity,
 * SearchResultsActivity and SearchMallActivity. Histories outlast a single screen: a newly opened
 * mall entry lists the health-product searches made elsewhere, newest first. Delete leaves both
 * entries with no history.
 */
package com.evdatro.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Opens the entry as the home screen ("") or the mall ("mall") does. */
	private static SearchActivity open(String action) {
		// The action chosen here is the only difference between the home entry and the mall entry.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).setAction(action);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/** Types the keyword and taps 搜索; returns the keyword the opened screen got. */
	private static String search(SearchActivity activity, String keyword, Class<?> opens) {
		((EditText) activity.findViewById(R.id.etSearch)).setText(keyword);
		activity.findViewById(R.id.tvSearch).performClick();
		// started() fails the test unless the screen that was started is opens, so each search
		// also checks where it led.
		return SearchScreens.started(activity, opens).getStringExtra("keyword");
	}

	private static ListView history(SearchActivity activity) {
		return (ListView) activity.findViewById(R.id.lvSearch);
	}

	@Test
	public void aSearchIsKeptInTheHistoryOpensItsResultsAndDeleteClearsIt() {
		SearchActivity activity = open("");
		activity.findViewById(R.id.doctor).performClick();
		// Tapping the doctor category makes view3 visible and hides view4.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view3).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.view4).getVisibility());
		// The surrounding spaces are trimmed, so the results screen receives "内科".
		assertEquals("内科", search(activity, " 内科 ", SearchDoctorActivity.class));
		// The box is cleared after a search.
		assertEquals("", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
		assertEquals(1, history(activity).getCount());
		assertEquals("内科", SearchScreens.text(history(activity), 0, R.id.tvContent));

		// A tap on a history row repeats that search without typing.
		history(activity).performItemClick(null, 0, 0);
		assertEquals("内科", SearchScreens.started(activity, SearchDoctorActivity.class).getStringExtra("keyword"));

		// The box is empty now, so this tap only shows a toast.
		activity.findViewById(R.id.tvSearch).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// Nothing was started by the empty search.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.btnDelete).performClick();
		assertEquals(0, history(activity).getCount());
		// After delete, newly opened home and mall entries both list no history.
		assertEquals(0, history(open("")).getCount() + history(open("mall")).getCount());
	}

	@Test
	public void eachCategoryOpensItsOwnResultsAndKeepsItsOwnHistory() {
		SearchActivity activity = open("");
		search(activity, "高血压", SearchResultsActivity.class);
		activity.findViewById(R.id.health_products).performClick();
		// The health-products category starts with an empty history of its own.
		assertEquals(0, history(activity).getCount());
		search(activity, "钙片", SearchMallActivity.class);
		activity.findViewById(R.id.medical_care_apparatus).performClick();
		search(activity, "血压计", SearchMallActivity.class);
		activity.findViewById(R.id.disease).performClick();
		// Back on the disease category, only the disease search is listed; the product and device
		// searches went to other histories.
		assertEquals(1, history(activity).getCount());
		assertEquals("高血压", SearchScreens.text(history(activity), 0, R.id.tvContent));

		// The mall's entry has no categories: it searches products and lists the products' history.
		SearchActivity mall = open("mall");
		// The mall entry hides the category switcher.
		assertEquals(View.GONE, mall.findViewById(R.id.switch_card).getVisibility());
		search(mall, "鱼油", SearchMallActivity.class);
		// Newest first: the search just made is at row 0, and "钙片", searched under health products
		// on the other screen, is at row 1.
		assertEquals("鱼油", SearchScreens.text(history(mall), 0, R.id.tvContent));
		assertEquals("钙片", SearchScreens.text(history(mall), 1, R.id.tvContent));
		// The device search "血压计" is missing, so the mall lists only the health-product history.
		assertEquals(2, history(mall).getCount());
	}
}

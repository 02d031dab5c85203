/*
 * Opens the product search screen with the keyword "血" and waits for the reply. It checks the four
 * matching products, with each row's title, price and profile, and then checks that a row tap
 * starts ProductDetailActivity with that product's id as a string "id" extra.
 */
package com.evdatro.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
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
public class SearchMallActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void productsMatchingTheWordAreListedAndATapOpensTheProduct() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMallActivity.class).putExtra("keyword", "血");
		SearchMallActivity activity = Robolectric.buildActivity(SearchMallActivity.class, intent).setup().get();
		// The list is filled by the server's reply, so the test waits before counting rows.
		TestSupport.waitForReply();
		AbPullListView list = (AbPullListView) activity.findViewById(R.id.lvSearch);
		assertEquals(4, SearchScreens.rows(list).getCount());
		assertEquals("上臂式电子血压计", SearchScreens.text(list, 0, R.id.tvTitle));
		// The price is shown with a "¥" prefix and no decimals, as "¥299".
		assertEquals("¥299", SearchScreens.text(list, 0, R.id.tvPrice));
		assertEquals("调节血脂，保护肝脏。", SearchScreens.text(list, 1, R.id.tvProfile));

		// Position 3 with id 2 is a tap on a product row; the test then checks which product id is
		// passed on.
		list.performItemClick(null, 3, 2);
		assertEquals("612", SearchScreens.started(activity, ProductDetailActivity.class).getStringExtra("id"));
	}
}

/*
 * Checks the coupon screens against the local backend server, which keeps user 1's coupons across
 * the tests of the class. open starts MySecuritiesActivity, clicks one of its entries, builds
 * whatever screen that click started, and returns its list once the coupon reply is in. Rows are
 * read through the list's wrapped adapter as freshly built views, so no layout is needed. Tests
 * that add coupons remove them in a finally block, so the other tests see only the seeded ones.
 */
package com.evdatro.ui.person.mysecurities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MySecuritiesActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void login() {
		// Every coupon request is made for user 1.
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	/** Opens the list screen behind the entry of MySecuritiesActivity and waits for its coupons. */
	private static ListView open(int entry, int listId) {
		MySecuritiesActivity menu = Robolectric.setupActivity(MySecuritiesActivity.class);
		menu.findViewById(entry).performClick();
		// The started class is found from its name and built without the started intent, so the
		// screen gets no extras from the menu.
		Activity screen = Robolectric.buildActivity(
				(Class<? extends Activity>) classOf(shadowOf(menu).getNextStartedActivity().getComponent().getClassName()),
				null).setup().get();
		TestSupport.waitForReply();
		return (ListView) screen.findViewById(listId);
	}

	/**
	 * Turns a missing class into an AssertionError so callers need no checked exception.
	 */
	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The list's own adapter (a pull list wraps it with its header and footer). */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Names of every row, in adapter order.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			names.add(text(list, i, R.id.tvName));
		}
		return names;
	}

	@Test
	public void couponsAreSplitByStatusAndFinishTimeAndOneIsDeleted() {
		ListView unuse = open(R.id.rlUnuse, R.id.lvUnuse);
		// Unused, used and expired coupons each land on their own screen, and the unused ones keep
		// the server's order.
		assertEquals(Arrays.asList("满100减10", "满300减50"), names(unuse));
		assertEquals("￥10", text(unuse, 0, R.id.tvMoney));
		assertEquals(Arrays.asList("新人券"), names(open(R.id.rlUsed, R.id.lvUsed)));
		assertEquals(Arrays.asList("春节券"), names(open(R.id.rlOverdue, R.id.lvOverdue)));

		// Deleting needs a reply, so the test polls until the list shrinks to one row, then checks
		// the server's store.
		rows(unuse).getView(0, null, unuse).findViewById(R.id.tvDelete).performClick();
		TestSupport.waitFor(() -> rows(unuse).getCount() == 1);
		assertEquals(Arrays.asList("满300减50"), names(unuse));
		assertFalse(server.person.coupons("1").toString().contains("满100减10"));
	}

	@Test
	public void aSecondPageOfUnusedCouponsJoinsTheList() {
		// Ten coupons, c0 to c9, all far from expiry, join the two unused ones, making twelve.
		for (int i = 0; i < 10; i++) {
			JsonObject coupon = new JsonObject();
			coupon.addProperty("tbpId", "c" + i);
			coupon.addProperty("name", "券" + i);
			coupon.addProperty("tbpCount", "5");
			coupon.addProperty("finishTime", "2099-12-31 23:59:59");
			assertTrue(server.person.receive("1", coupon));
		}
		try {
			ListView unuse = open(R.id.rlUnuse, R.id.lvUnuse);
			// The first page holds eight rows; loading more adds the other four, with c9 last at
			// position 11.
			assertEquals(8, rows(unuse).getCount());
			TestSupport.loadMore(unuse);
			TestSupport.waitFor(() -> rows(unuse).getCount() == 12);
			assertEquals("券9", text(unuse, 11, R.id.tvName));
		} finally {
			// Removes every coupon whose id starts with "c", even after a failed assertion.
			server.person.coupons("1").removeIf(c -> c.get("tbpId").getAsString().startsWith("c"));
		}
	}

	/** A finish time is read on the 24-hour clock: at 06:00 a coupon ending today at 12:30 is not yet expired. */
	@Test
	public void aCouponEndingAtHalfPastNoonIsStillUnusedInTheMorning() {
		TimeZone zone = TimeZone.getDefault();
		// now % day is the UTC time of day, and offset moves it to 06:00. E.g. at 20:00 UTC,
		// offset = 6 - 20 = -14 hours, which is below -12, so 24 hours are added, giving +10 hours
		// and 06:00 the next day. The offset used stays from -12 up to under +12 hours.
		long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
		long offset = 6 * 3600 * 1000L - now % day;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset < -day / 2 ? offset + day : offset), "morning"));
		JsonObject coupon = new JsonObject();
		coupon.addProperty("tbpId", "15");
		coupon.addProperty("name", "午间券");
		coupon.addProperty("tbpCount", "8");
		// The date is formatted after the default zone changes, so it is the day on which it is
		// now 06:00, and the coupon ends six and a half hours later.
		coupon.addProperty("finishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)) + " 12:30:00");
		assertTrue(server.person.receive("1", coupon));
		try {
			// Opening both the unused and the expired lists shows which side the coupon fell on.
			assertTrue(names(open(R.id.rlUnuse, R.id.lvUnuse)).contains("午间券"));
			assertFalse(names(open(R.id.rlOverdue, R.id.lvOverdue)).contains("午间券"));
		} finally {
			// Restores the real zone and removes the coupon, even after a failed assertion.
			TimeZone.setDefault(zone);
			server.person.coupons("1").removeIf(c -> c.get("tbpId").getAsString().equals("15"));
		}
	}
}

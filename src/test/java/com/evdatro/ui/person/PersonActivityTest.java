/*
 * Checks the personal screen against the local backend server: its guessed-products grid and where
 * each entry leads, both with a stored user and without one. tap clicks an entry and takes the
 * intent it started. Each getNextStartedActivity call consumes that intent, so every click is
 * checked before the next one.
 */
package com.evdatro.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.healthservice.drugmanage.FeedbackActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.person.mysecurities.MySecuritiesActivity;
import com.evdatro.ui.person.personmanagement.PersonManagementActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps the entry and returns the screen it opens. */
	private static Intent tap(PersonActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Class name of the screen the entry opened; throws a NullPointerException when the click
	 * started nothing.
	 */
	private static String opened(PersonActivity activity, int id) {
		return tap(activity, id).getComponent().getClassName();
	}

	@Test
	public void guessedProductsAreShownAndATapOpensTheProduct() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		PersonActivity activity = Robolectric.setupActivity(PersonActivity.class);
		TestSupport.waitForReply();
		GridView grid = (GridView) activity.findViewById(R.id.gvLike);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("上臂式电子血压计",
				((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvName)).getText().toString());
		// The item click is made with no view; position 1, the second guessed product, opens
		// product id 2.
		grid.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));

		// Once a user is stored, each entry opens its own screen.
		assertEquals(PersonManagementActivity.class.getName(), opened(activity, R.id.rlManagement));
		assertEquals(MySecuritiesActivity.class.getName(), opened(activity, R.id.llMySecurities));
		assertEquals(HealthcoinMallActivity.class.getName(), opened(activity, R.id.llHealthcoin));
		assertEquals(InterestsActivity.class.getName(), opened(activity, R.id.rlInterests));
		Intent help = tap(activity, R.id.help);
		assertEquals(FeedbackActivity.class.getName(), help.getComponent().getClassName());
		// Feedback is opened with the action "person".
		assertEquals("person", help.getAction());
	}

	@Test
	public void withNoUserTheEntriesThatNeedOneOpenLogin() {
		PersonActivity activity = Robolectric.setupActivity(PersonActivity.class);
		TestSupport.waitForReply();
		// Without a user, these five entries all open login in place of their screens.
		for (int id : new int[] { R.id.rlManagement, R.id.llMySecurities, R.id.llHealthcoin, R.id.help, R.id.rlInterests }) {
			assertEquals(LoginActivity.class.getName(), opened(activity, id));
		}
		// About and the coin list open without a user; the coin list then asks for a login itself.
		assertEquals(AboutActivity.class.getName(), opened(activity, R.id.rlAbout));
		assertEquals(HealthyCurrencyListActivity.class.getName(), opened(activity, R.id.person_integral_layout));
		// one title bar, the one the code wires: its title, and its back arrow closes the screen
		assertNull(activity.findViewById(R.id.llBack));
		// The title is compared with the string resource, so the check holds whatever its wording.
		assertEquals(activity.getString(R.string.person_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		// The back arrow is ivBack, and clicking it finishes the screen.
		activity.findViewById(R.id.ivBack).performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Checks the profile management screen against the local backend server, with the stored user
 * written before each test. change walks one edit round. It taps an entry, follows the for-result
 * intent to NameChangeActivity, saves the new value there, then hands RESULT_OK back to the
 * profile screen. The first test checks that the profile screen shows and stores each new value;
 * the second checks logout.
 */
package com.evdatro.ui.person.personmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.person.NameChangeActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonManagementActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The stored user as LoginActivity leaves it after logging in the seed user. */
	@Before
	public void login() {
		// commit writes synchronously, so the screen set up next reads all nine values.
		SharedPreferences.Editor user = prefs().edit();
		String[][] fields = { { "id", "1" }, { "name", "张三" }, { "gender", "男" }, { "birthdate", "1980-05-12" },
				{ "height", "172" }, { "weight", "68" }, { "cellphone", "13800000001" }, { "nativeplace", "北京" },
				{ "marriageStatus", "已婚" } };
		for (String[] f : fields) {
			user.putString(f[0], f[1]);
		}
		user.commit();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the entry, saves the new value on the NameChangeActivity it opens, hands the result back. */
	private static void change(PersonManagementActivity activity, int entry, String value) {
		activity.findViewById(entry).performClick();
		// The entry starts the editor for a result; the same intent builds the editor and later
		// carries the result back.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NameChangeActivity.class.getName(), intent.getComponent().getClassName());
		NameChangeActivity editor = Robolectric.buildActivity(NameChangeActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.etName)).setText(value);
		// Saving sends a request, so the helper waits until the editor finishes.
		editor.findViewById(R.id.tvHold).performClick();
		TestSupport.waitFor(editor::isFinishing);
		// Delivers RESULT_OK with no data for that intent, as the system would when the editor
		// finishes.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
	}

	@Test
	public void profileIsShownAndNameAndHeightChangesAreStoredAndShown() {
		PersonManagementActivity activity = Robolectric.setupActivity(PersonManagementActivity.class);
		assertEquals("张三", text(activity, R.id.tvName));
		assertEquals("男", text(activity, R.id.tvsex));
		assertEquals("68", text(activity, R.id.tv_weight));
		assertEquals("13800000001", text(activity, R.id.tvPhone));

		// Name and then height go through the same editor screen.
		change(activity, R.id.rlName, "李四");
		change(activity, R.id.rl_height, "180");
		assertEquals("李四", text(activity, R.id.tvName));
		assertEquals("180", text(activity, R.id.tv_height));
		// The new name is also written to the stored user.
		assertEquals("李四", prefs().getString("name", ""));
		JsonObject user = server.account.user("1");
		assertEquals("李四", user.get("name").getAsString());
		assertEquals("180", user.get("height").getAsString());
		// Fields that were not edited keep their values on the server, where the native place is
		// keyed nativePlace while the stored user uses nativeplace.
		assertEquals("男", user.get("gender").getAsString());
		assertEquals("北京", user.get("nativePlace").getAsString());
	}

	@Test
	public void logoutForgetsTheUserClosesTheScreensAndOpensLogin() {
		PersonManagementActivity activity = Robolectric.setupActivity(PersonManagementActivity.class);
		activity.findViewById(R.id.btnExit).performClick();
		// Logout removes every stored field, finishes the screen and opens login.
		assertTrue(prefs().getAll().isEmpty());
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

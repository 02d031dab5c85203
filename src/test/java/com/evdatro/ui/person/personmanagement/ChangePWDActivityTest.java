/*
 * Checks the password change screen against the local backend server. A wrong old password is
 * refused and leaves the server's password alone. A right one changes it, keeps both passwords out
 * of the request addresses, clears the stored user and opens login, where the new password then
 * works.
 */
package com.evdatro.ui.person.personmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.login.LoginActivity;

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
public class ChangePWDActivityTest {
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
	 * Sets the text of the EditText with that id.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void wrongOldPasswordIsRefusedAndAfterAChangeLoginTakesTheNewOne() {
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.storeUser(app, "1", "张三");
		ChangePWDActivity activity = Robolectric.setupActivity(ChangePWDActivity.class);
		type(activity, R.id.etOld, "000000");
		type(activity, R.id.etNew, "654321");
		type(activity, R.id.etNew2, "654321");
		activity.findViewById(R.id.btnChange).performClick();
		TestSupport.waitForReply();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The server's copy still holds the old password after the refusal.
		assertEquals("123456", server.account.user("1").get("password").getAsString());

		type(activity, R.id.etOld, "123456");
		// the passwords go in the form body, not in the address
		String urls = TestSupport.calledUrls(() -> {
			// calledUrls collects the addresses requested while the block runs; the block waits
			// until the screen finishes, so the change request is among them.
			activity.findViewById(R.id.btnChange).performClick();
			TestSupport.waitFor(activity::isFinishing);
		});
		// The failure message carries the addresses, so a failure shows which one held a password.
		assertFalse(urls, urls.contains("123456") || urls.contains("654321"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change clears the stored user id.
		assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// Login is built from the intent the change screen started, then given the user's phone
		// number and the new password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		type(login, R.id.etAccount, "13800000001");
		type(login, R.id.etPwd, "654321");
		login.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitFor(login::isFinishing);
		// A successful login stores id "1" again.
		assertEquals("1", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""));
	}
}

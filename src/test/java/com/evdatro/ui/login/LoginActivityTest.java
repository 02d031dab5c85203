/*
 * Checks the login screen against the backend server: a right password, a wrong one, and empty
 * fields refused at once. It also covers the links to the forgotten password screen and to
 * registration, and leaving without a login. The login helper builds a fresh screen, types both
 * fields and taps the login button, and leaves any waiting to the caller.
 */
package com.evdatro.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.forget.ForgetActivity;
import com.evdatro.ui.register.RegisterActivity;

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
public class LoginActivityTest {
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
	 * Each call builds a new activity, so text typed in one call never carries into the next.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.etAccount)).setText(account);
		((EditText) activity.findViewById(R.id.etPwd)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		return activity;
	}

	@Test
	public void rightPasswordStoresTheUserAndCloses() {
		// the password goes in the form body, not in the address
		assertFalse(TestSupport.calledUrls(() -> TestSupport.waitFor(login("13800000001", "123456")::isFinishing)).contains("123456"));
		// A finished login leaves the user's id, name, height and phone in the user preferences.
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals("1", user.getString("id", ""));
		assertEquals("张三", user.getString("name", ""));
		assertEquals("172", user.getString("height", ""));
		assertEquals("13800000001", user.getString("cellphone", ""));
	}

	@Test
	public void wrongPasswordToastsAndClearsTheFields() {
		LoginActivity activity = login("13800000001", "wrong");
		// The server answers the wrong password, so the test waits for the toast instead of
		// reading it at once.
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) activity.findViewById(R.id.etAccount)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.etPwd)).getText().toString());
		// The screen stays open after the error.
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void emptyAccountOrPasswordIsRefusedOnTheSpot() {
		login("", "123456");
		// These toasts are read without any wait, which holds because the empty field is caught on
		// the screen itself.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		login("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksOpenForgetAndRegisterAndStrollCloses() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.findViewById(R.id.txForget).performClick();
		assertEquals(ForgetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.txRegister).performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		activity.findViewById(R.id.casual_stroll).performClick();
		// casual_stroll finishes the login screen.
		assertTrue(activity.isFinishing());
	}
}

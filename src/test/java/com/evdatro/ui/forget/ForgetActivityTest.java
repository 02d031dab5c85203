package com.evdatro.ui.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only taps the button; the caller waits for the toast or for the screen to finish, because
	 * the request runs on another thread.
	 */
	private static LoginActivity login(String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.etAccount, "13800000001");
		type(login, R.id.etPwd, password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void afterTheResetOnlyTheNewPasswordLogsIn() {
		ForgetActivity activity = Robolectric.setupActivity(ForgetActivity.class);
		type(activity, R.id.etAccount, "13800000001");
		activity.findViewById(R.id.btnCode).performClick();
		// The code request answers on another thread, so the test waits for its success toast.
		TestSupport.waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.etCode, server.account.smsFor("13800000001"));
		// + and & are sent as typed
		type(activity, R.id.etPwd, "new+pass&1");
		type(activity, R.id.etPwd2, "new+pass&1");
		// the password goes in the form body, not in the address
		assertFalse(TestSupport.calledUrls(() -> {
			activity.findViewById(R.id.btnRegister).performClick();
			// The wait sits inside the capture so the printed address of the reset call is
			// recorded before System.out is restored.
			TestSupport.waitFor(activity::isFinishing);
		}).contains("password="));

		LoginActivity old = login("123456");
		// Only the toast tells a refusal apart; the refused login screen stays open.
		TestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(old.isFinishing());
		LoginActivity now = login("new+pass&1");
		// A successful login finishes the screen.
		TestSupport.waitFor(now::isFinishing);
	}

	@Test
	public void differentPasswordsAndUnknownPhonesAreRefused() {
		ForgetActivity activity = Robolectric.setupActivity(ForgetActivity.class);
		type(activity, R.id.etAccount, "13700000009");
		type(activity, R.id.etCode, "123456");
		type(activity, R.id.etPwd, "a");
		type(activity, R.id.etPwd2, "b");
		activity.findViewById(R.id.btnRegister).performClick();
		// The two passwords differ, so the screen refuses before sending anything, and the toast
		// is there without waiting.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btnCode).performClick();
		TestSupport.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
	}
}

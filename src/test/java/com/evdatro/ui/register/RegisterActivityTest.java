/*
 * Robolectric tests drive the registration screen against a backend server that is started once
 * for the whole class, by typing into its fields and clicking its buttons. In the main case the
 * test requests an SMS code, reads that code back from the server's account store, registers, and
 * then logs in on the login screen to check that the new account's name is stored. Other cases
 * cover a wrong code, form checks that run before any request, and a phone that is already
 * registered. The tests share one server, and each uses its own phone number.
 */
package com.evdatro.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
public class RegisterActivityTest {
	/**
	 * Shared by every test in the class, so accounts registered in one test stay on the server for
	 * the next.
	 */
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
	 * The id must name an EditText in the activity's current layout; otherwise the cast or the
	 * call fails.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithTheSmsCodeAndTheNewAccountLogsIn() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		type(activity, R.id.et_name, "李四");
		type(activity, R.id.etAccount, "13900000002");
		// A code has to be requested before registering; theFormIsCheckedBeforeAnyCall shows that
		// registering without one is refused.
		activity.findViewById(R.id.btnCode).performClick();
		// Waits for the code request's reply, so the server has recorded a code before it is read
		// below.
		TestSupport.waitForReply();
		// The test does not know the code in advance, so it copies whatever code the server
		// recorded for this number.
		type(activity, R.id.etCode, server.account.smsFor("13900000002"));
		type(activity, R.id.etPwd, "secret");
		// the password goes in the form body, not in the address
		assertFalse(TestSupport.calledUrls(() -> {
			activity.findViewById(R.id.btnRegister).performClick();
			// A successful registration finishes the screen, so isFinishing is the signal that the
			// reply has been handled.
			TestSupport.waitFor(activity::isFinishing);
		}).contains("secret"));
		// The caller gets RESULT_OK, which is how it learns that registration succeeded.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// Uses the same number and password as the registration, so this login only works if the
		// server stored the new account.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.etAccount, "13900000002");
		type(login, R.id.etPwd, "secret");
		login.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitFor(login::isFinishing);
		// The empty default makes a missing name fail the comparison instead of throwing.
		assertEquals("李四", login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("name", ""));
	}

	@Test
	public void aWrongCodeIsRefusedByTheServer() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		type(activity, R.id.et_name, "王五");
		type(activity, R.id.etAccount, "13900000003");
		activity.findViewById(R.id.btnCode).performClick();
		TestSupport.waitForReply();
		String code = server.account.smsFor("13900000003");
		// Picks a code that cannot match: if the server's code is "000000" it types "111111",
		// otherwise it types "000000".
		type(activity, R.id.etCode, code.equals("000000") ? "111111" : "000000");
		type(activity, R.id.etPwd, "secret");
		activity.findViewById(R.id.btnRegister).performClick();
		// The refusal comes from the server's reply, so the test waits for its toast instead of
		// asserting right away.
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code leaves the screen open for another attempt.
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void theFormIsCheckedBeforeAnyCall() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		// With an empty form, the name is the first field checked.
		activity.findViewById(R.id.btnRegister).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_name, "赵六");
		type(activity, R.id.etAccount, "12345");
		// A five-digit number is rejected on the device when a code is requested.
		activity.findViewById(R.id.btnCode).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// No code was recorded for the bad number, which proves the request never reached the
		// server.
		assertNull(server.account.smsFor("12345"));
		type(activity, R.id.etAccount, "13900000004");
		type(activity, R.id.etCode, "123456");
		type(activity, R.id.etPwd, "secret");
		// Every field is filled, but no code was requested for this number, so registering is
		// refused before any call.
		activity.findViewById(R.id.btnRegister).performClick();
		assertEquals("请先获取验证码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		// The server's data already holds this number as registered, so the code request is
		// answered with a refusal.
		type(activity, R.id.etAccount, "13800000001");
		activity.findViewById(R.id.btnCode).performClick();
		TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(activity);
	}
}

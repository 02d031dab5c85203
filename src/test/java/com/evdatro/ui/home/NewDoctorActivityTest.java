package com.evdatro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.connection.URLFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewDoctorActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The page asks the app for the user, as its 预约 button does: OMHSC.getUserID("doctor,type"). */
	private static String askForUser(ShadowWebView web, String doctorAndType) throws Exception {
		Object bridge = web.getJavascriptInterface("OMHSC");
		bridge.getClass().getMethod("getUserID", String.class).invoke(bridge, doctorAndType);
		ShadowLooper.idleMainLooper();
		return web.getLastLoadedUrl();
	}

	@Test
	public void doctorsPageFromTheStandInItsLinksBookingCallAndLoadError() throws Exception {
		ActivityController<NewDoctorActivity> controller = Robolectric.buildActivity(NewDoctorActivity.class).setup();
		NewDoctorActivity activity = controller.get();
		WebView view = activity.findViewById(R.id.wvDetail);
		ShadowWebView web = shadowOf(view);
		String home = URLFactory.PRE_URL + "xhys/AppFindGoodDoctor_home.do";
		assertEquals(home, web.getLastLoadedUrl());
		assertTrue(page(home).contains("<a href=\"AppFindGoodDoctor_detail.do?id=1\">李明 主任医师</a>"));
		// a link opens in the same view: the doctor's page, whose button asks the app for the user
		String doctor = URLFactory.PRE_URL + "xhys/AppFindGoodDoctor_detail.do?id=1";
		WebViewClient client = web.getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(view, doctor));
		assertEquals(doctor, web.getLastLoadedUrl());
		assertTrue(page(doctor).contains("OMHSC.getUserID('1,1')"));
		// the bridge is there before the page has finished loading: the first page can call it
		// no user: the login opens; a user: the page's jsFunc gets the user, the doctor and the type
		askForUser(web, "1,1");
		assertEquals("com.evdatro.ui.login.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestSupport.storeUser(activity, "1", "张三");
		assertEquals("javascript:jsFunc({\"userid\":\"1\",\"ID\":\"1\",\"TYPE\":\"1\"})", askForUser(web, "1,1"));
		// a page from elsewhere gets nothing
		view.loadUrl("http://elsewhere.example/page.html");
		assertEquals("http://elsewhere.example/page.html", askForUser(web, "2,1"));
		// a load error shows the picture instead, until the screen comes back and loads the page again
		client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "failed", home);
		assertEquals(View.GONE + " " + View.VISIBLE, view.getVisibility() + " " + activity.findViewById(R.id.image).getVisibility());
		controller.pause().resume();
		assertEquals(View.VISIBLE + " " + View.GONE, view.getVisibility() + " " + activity.findViewById(R.id.image).getVisibility());
		assertEquals(home, web.getLastLoadedUrl());
	}
}

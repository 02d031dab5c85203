/*
 * Checks the about screen's version label and its update check. The update agent's server response
 * sets what the check finds, and the shadow ConnectivityManager sets which network is active. Each
 * check click is followed by idling the main looper, so the toast or dialog it posts is there
 * before the assertions.
 */
package com.evdatro.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The about screen: its version and the update check through the update service (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@After
	public void noUpdate() {
		// Clearing the response after each test means the next test starts with no update on
		// offer.
		UmengUpdateAgent.setServerResponse(null);
	}

	private static AboutActivity open(int networkType) {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected network of the given type the active one, and the type decides whether
		// the check goes ahead.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				networkType, 0, true, NetworkInfo.State.CONNECTED));
		return activity;
	}

	private static void check(AboutActivity activity) {
		activity.findViewById(R.id.tvTesting).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsTheVersionAndTellsNoUpdateOrShowsTheNewOne() {
		AboutActivity activity = open(ConnectivityManager.TYPE_WIFI);
		assertEquals("1.0 版本", ((TextView) activity.findViewById(R.id.txVersion)).getText().toString());
		check(activity);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		// A null response gives the up-to-date toast and no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		UpdateResponse update = new UpdateResponse();
		update.version = "1.1";
		update.updateLog = "修复了已知问题";
		UmengUpdateAgent.setServerResponse(update);
		// With a response carrying version 1.1, the dialog title takes the version and the message
		// takes the update log.
		check(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void offWifiTheCheckAsksForWifi() {
		UmengUpdateAgent.setServerResponse(new UpdateResponse());
		// On mobile data the check stops before the set response is used, so no dialog appears.
		check(open(ConnectivityManager.TYPE_MOBILE));
		assertEquals("请在Wi-Fi环境下检查更新", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK (an outside update service that can't be had here). A check
 * (update) answers, a moment later on the main thread, what the service holds: no update, unless a
 * test has set a newer version with setServerResponse. With the auto popup on (the default) a newer
 * version shows the update dialog; the listener, when set, is told every result. When only Wi-Fi
 * is allowed and the device is not on Wi-Fi, the check answers status 2 and asks nothing.
 */
public class UmengUpdateAgent {
	private static final int STATUS_YES = 0;
	private static final int STATUS_NO = 1;
	private static final int STATUS_NONE_WIFI = 2;

	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	/** what the service offers; null: the app is up to date */
	private static UpdateResponse serverResponse;

	/** Sets what the stand-in service offers (null: no update). For tests and the start. */
	public static void setServerResponse(UpdateResponse response) {
		serverResponse = response;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	/** Whether a patch may be downloaded instead of the whole APK; the stand-in downloads nothing. */
	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks for a newer version; the result comes on the main thread. */
	public static void update(final Context context) {
		final int status;
		final UpdateResponse response;
		if (updateOnlyWifi && !onWifi(context)) {
			status = STATUS_NONE_WIFI;
			response = null;
		} else if (serverResponse != null && serverResponse.hasUpdate) {
			status = STATUS_YES;
			response = serverResponse;
		} else {
			status = STATUS_NO;
			response = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status == STATUS_YES && updateAutoPopup) {
					showUpdateDialog(context, response);
				}
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, response);
				}
			}
		});
	}

	/** The update dialog: the new version and its notes; "立即更新" opens its download address. */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (response.path != null) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

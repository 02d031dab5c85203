/*
 * Shows short toasts on the main thread through ContextUtil's handler, dropping any message that
 * arrives within 3000 ms of the last one accepted.
 */
package com.fenvilin.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private final static int TOAST_INTERVAL = 3000;
	private static Context mContext;
	private static long preToastTS;
	
	public static void initialize(Context context) {
		mContext = context;
	}
	
	public static void toastMessage(final String message) {
		if (System.currentTimeMillis() - preToastTS > TOAST_INTERVAL) {
			// Updated before posting, so a second call in the same 3000 ms is dropped even if the
			// first toast has not appeared yet.
			preToastTS = System.currentTimeMillis();
			ContextUtil.postExecute(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}

/*
 * Stores an activity and a text; share opens the system chooser for ACTION_SEND with that text as
 * plain text.
 */
package com.evdatro.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：友盟社会化分享 SDK 无法获得，这里用系统的分享面板（ACTION_SEND）分享文字。
 */
public class UmengShareUtils {
	private Activity activity;
	private String content;

	public UmengShareUtils(Activity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// The chooser appears even when a default app exists, and its title is "分享到".
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}

package com.evdatro.util;

import android.app.Activity;

// SHELL: compiles for the foundation; sharing is written with the shared-parts issue.
public class UmengShareUtils {

	public UmengShareUtils(Activity activity, String content) {
	}

	public void share() {
	}
}

package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the camera scanner of the zxing-based module that the app shipped as a library (a
 * device; not served by any registry). The camera is the one thing it can't have: what lies before
 * it is set with present(text). On start it "scans": a code before the camera is returned as the real
 * scanner returns it, setResult(RESULT_OK) with the text in the extra "result", and the screen
 * closes. With nothing before the camera it keeps looking (shows a hint) until back cancels it
 * (RESULT_CANCELED).
 */
public class CaptureActivity extends Activity {

	/** The code before the camera, taken by the next scan; null: nothing. */
	private static String presented;

	/** Puts a code (the text it holds) before the camera for the next scan. */
	public static void present(String text) {
		presented = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = presented;
		presented = null;
		if (text != null) {
			Intent result = new Intent();
			result.putExtra("result", text);
			setResult(RESULT_OK, result);
			finish();
			return;
		}
		TextView hint = new TextView(this);
		hint.setGravity(Gravity.CENTER);
		hint.setText("将二维码/条码放入框内，即可自动扫描");
		setContentView(hint);
	}
}

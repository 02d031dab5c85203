package com.evdatro.ui.home.healthservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.common.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the medicine screens share: typing, reading, the time wheel, the popups, records. */
public final class DrugScreens {

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a time field, turns the wheel to hour:minute and confirms (txMake). */
	public static void time(Activity a, int field, int hour, int minute) {
		a.findViewById(field).performClick();
		((WheelView) a.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) a.findViewById(R.id.min)).setCurrentItem(minute);
		a.findViewById(R.id.txMake).performClick();
	}

	/** Taps an item of the popup now showing (unit or occasion). */
	public static void choose(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id).performClick();
	}

	/** The values of a server record under these keys, joined by spaces. */
	public static String record(JsonObject r, String... keys) {
		StringBuilder out = new StringBuilder();
		for (String key : keys) {
			out.append(out.length() > 0 ? " " : "").append(r.get(key).getAsString());
		}
		return out.toString();
	}
}

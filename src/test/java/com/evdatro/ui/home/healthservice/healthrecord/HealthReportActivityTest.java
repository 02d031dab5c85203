/*
 * Checks the daily report screen, which shows the readings of one day and judges each one.
 * Readings are first uploaded for today and yesterday through the same URLs the app uses, with
 * explicit take times. The test then reads today's rows and steps back one day with btnLast.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.connection.Connection;
import com.evdatro.connection.URLFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HealthReportActivityTest {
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
	 * Formats today plus offset days as yyyy-MM-dd in the default time zone. For example, -1 gives
	 * yesterday's date.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Uploads a reading the way CheckActivity does. */
	private static void upload(String call, String values, int dayOffset, String time) throws Exception {
		// The take time is the date, an encoded space (%20), then the time, so "07:00:00" today
		// becomes "<today>%2007:00:00".
		String reply = Connection.requestData(URLFactory.PRE_URL + call + "?userId=1&" + values + "&takeTime="
				+ day(dayOffset) + "%20" + time, null);
		// The reply itself is the failure message, so a rejected upload shows what the server
		// said.
		assertTrue(reply, reply.contains("\"success\":true"));
	}

	/** The value, time and verdict of a row. */
	private static String shown(HealthReportActivity activity, int row) {
		View r = activity.findViewById(row);
		return of(r, R.id.tvValue) + "|" + of(r, R.id.txTime) + "|" + of(r, R.id.txResult);
	}

	private static String of(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theDaysLastCheckReadingsAreShownAndJudgedDayByDay() throws Exception {
		upload("uploadBloodPressure.do", "dbp=150&sbp=95&pulse=88", 0, "07:00:00");
		// This second pressure reading of today is later, 08:20 against 07:00, and the report must
		// show this one.
		upload("uploadBloodPressure.do", "dbp=128&sbp=82&pulse=70", 0, "08:20:00");
		upload("uploadEarTemperature.do", "temperature=37.8", 0, "08:10:00");
		// Glucose type 0 is shown in the rlEmpty row and type 1 in the rlMeal row, as the
		// assertions below check.
		upload("uploadBloodGlucose.do", "tbgrType=0&value=5.2", 0, "07:30:00");
		upload("uploadEarTemperature.do", "temperature=35.9", -1, "21:00:00");
		upload("uploadBloodGlucose.do", "tbgrType=1&value=9.1", -1, "13:45:00");

		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		HealthReportActivity activity = Robolectric.setupActivity(HealthReportActivity.class);
		TestSupport.waitForReply();
		assertEquals("每日报告", text(activity, R.id.tvTitle));
		assertEquals(day(0), text(activity, R.id.txDate));
		// Each row reads value|time|verdict. For example, 37.8 is judged 偏高 and yesterday's 35.9
		// 偏低.
		assertEquals("37.8℃|08:10|偏高", shown(activity, R.id.rlTemperature));
		assertEquals("128/82mmHg 70次/分|08:20|正常", shown(activity, R.id.rlPressure));
		assertEquals("5.2mmol/L|07:30|正常", shown(activity, R.id.rlEmpty));
		// A row with no reading that day shows 未测量 with an empty time and verdict.
		assertEquals("未测量||", shown(activity, R.id.rlMeal));

		// btnLast moves the date back by one day and reloads, so the rows are read again after the
		// reply.
		activity.findViewById(R.id.btnLast).performClick();
		TestSupport.waitForReply();
		assertEquals(day(-1), text(activity, R.id.txDate));
		assertEquals("35.9℃|21:00|偏低", shown(activity, R.id.rlTemperature));
		assertEquals("未测量||", shown(activity, R.id.rlPressure));
		assertEquals("9.1mmol/L|13:45|偏高", shown(activity, R.id.rlMeal));
	}
}

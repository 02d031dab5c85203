package com.evdatro.ui.home.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MassageListActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void listsTheFirstPageAndATapReturnsTheNameAndId() {
		MassageListActivity activity = Robolectric.setupActivity(MassageListActivity.class);
		TestSupport.waitForReply();
		ListView lv = activity.findViewById(R.id.lvMassage);
		// 12 位按摩师，每页 10 位
		assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		TextView type = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv).findViewById(R.id.tvType);
		assertEquals("推拿师", type.getText().toString());

		// 条目位置从 1 起（0 是列表头）
		lv.performItemClick(null, 3, 0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("赵强", result.getStringExtra("name"));
		assertEquals("m3", result.getStringExtra("id"));
	}
}

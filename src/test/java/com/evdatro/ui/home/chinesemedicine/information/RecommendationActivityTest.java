/*
 * Tests the food recommendation screen. It checks four kind tabs, reads list titles with
 * FourSeasonsActivityTest.titles and checks tab colours with its assertTabsRead. A quick
 * fruits-then-meat tap must leave only meat in the list. A row tap's intent builds the detail
 * screen, whose fields are each read with their label prefix.
 */
package com.evdatro.ui.home.chinesemedicine.information;

import static org.junit.Assert.assertEquals;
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
public class RecommendationActivityTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachKindListsItsFoodsAndAFoodOpensItsDetail() throws Exception {
		RecommendationActivity activity = Robolectric.setupActivity(RecommendationActivity.class);
		TestSupport.waitForReply();
		ListView lv = activity.findViewById(R.id.lvRecommendation);
		// On opening, the vegetable tab is shown with one item.
		assertEquals("菠菜;", FourSeasonsActivityTest.titles(lv));
		FourSeasonsActivityTest.assertTabsRead(activity, R.id.tvVegetables, R.id.tvFruits, R.id.tvMeat, R.id.tvCrop);

		// 点水果又马上点肉类：水果的应答不混入肉类
		activity.findViewById(R.id.tvFruits).performClick();
		activity.findViewById(R.id.tvMeat).performClick();
		// Only one waitForReply follows the two taps, so the assertion expects the list to end up
		// holding the meat reply alone.
		TestSupport.waitForReply();
		assertEquals("羊肉;", FourSeasonsActivityTest.titles(lv));
		// Position 1 is the first food after the header; its id, f3, goes out as the extra.
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommendationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f3", detail.getStringExtra("id"));

		// Built from the started intent, so the detail screen loads f3; each field's text begins
		// with its label and a colon.
		Activity shown = Robolectric.buildActivity(RecommendationDetailActivity.class, detail).setup().get();
		TestSupport.waitForReply();
		assertEquals("羊肉", text(shown, R.id.tvTitle1));
		assertEquals("介绍:温补肉类", text(shown, R.id.tvSynopsis));
		assertEquals("如何挑选食物:肉色鲜红、脂肪洁白", text(shown, R.id.tvChoose));
		assertEquals("功能:温中暖肾，益气补虚", text(shown, R.id.tvEffect));
		assertEquals("使用人群:体虚畏寒者", text(shown, R.id.tvPeople));
		assertEquals("储存方法:冷冻保存", text(shown, R.id.tvSave));
		assertEquals("食物禁忌:热性体质者少食", text(shown, R.id.tvTaboo));
		assertEquals("营养价值:富含蛋白质与铁", text(shown, R.id.tvValue));
	}
}

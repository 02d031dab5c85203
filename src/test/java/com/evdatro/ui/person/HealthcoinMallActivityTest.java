/*
 * Opens the coin mall against the local backend server, checks its single coin product, and checks
 * that clicking it opens the product page. The grid sits inside a pull container, so grid searches
 * that container's direct children for it.
 */
package com.evdatro.ui.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.mall.detail.ProductDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HealthcoinMallActivityTest {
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
	 * Returns the first direct child that is a GridView and fails the test with an AssertionError
	 * when there is none.
	 */
	private static GridView grid(ViewGroup pull) {
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof GridView) {
				return (GridView) pull.getChildAt(i);
			}
		}
		throw new AssertionError("no grid");
	}

	@Test
	public void coinProductsAreShownAndATapOpensTheProduct() {
		HealthcoinMallActivity activity = Robolectric.setupActivity(HealthcoinMallActivity.class);
		TestSupport.waitForReply();
		GridView grid = grid((ViewGroup) activity.findViewById(R.id.gvHealthcoin));
		assertEquals(1, grid.getAdapter().getCount());
		// getView with no recycled view builds a fresh cell, so no layout pass is needed; clicking
		// the cell itself opens product 3.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("不锈钢保温杯（健康币兑换）", ((TextView) cell.findViewById(R.id.tvName)).getText().toString());
		assertEquals("300 健康币", ((TextView) cell.findViewById(R.id.tvPrice)).getText().toString());
		cell.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
	}
}

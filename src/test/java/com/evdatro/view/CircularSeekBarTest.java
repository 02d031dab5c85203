package com.evdatro.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularSeekBarTest {

	/** The sweep of the progress arc (the second arc drawn; the first is the whole track). */
	private static float progressSweep(CircularSeekBar bar) {
		final List<Float> sweeps = new ArrayList<Float>();
		bar.draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				sweeps.add(sweepAngle);
			}
		});
		return sweeps.get(1);
	}

	@Test
	public void progressStaysWithinMax() {
		CircularSeekBar bar = new CircularSeekBar(RuntimeEnvironment.getApplication());
		bar.layout(0, 0, 200, 200);
		bar.setProgress(75);	// 4500 of 6000 steps
		assertEquals(270f, progressSweep(bar), 0.01f);
		bar.setProgress(150);	// past the target: a full circle, not more
		assertEquals(360f, progressSweep(bar), 0.01f);
		bar.setProgress(Integer.MAX_VALUE);	// a target of 0
		assertEquals(360f, progressSweep(bar), 0.01f);
		bar.setProgress(-5);
		assertEquals(0f, progressSweep(bar), 0.01f);
	}
}

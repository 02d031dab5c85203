/*
 * Draws eight dots evenly spaced on a circle and, while processing is on, moves a band of four
 * coloured dots around it. A java.util.Timer thread advances progress every REFRESH_INTERVAL ms
 * and asks for a redraw with postInvalidate, and onDraw maps each dot's offset from progress to a
 * colour. The timer is cancelled on detach and restarted on attach if processing is still on.
 */
package com.fenvilin.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.fenvilin.lib.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingView extends View {

	private static final int POINT_WIDTH = 4;
	
	/**
	 * Filled by calculatePoints from the canvas size; index 0 is at the top and indices go
	 * clockwise in 45 degree steps.
	 */
	private Point[] points = new Point[8];
	private Paint progressPaint;
	/**
	 * Index of the band's first dot, kept in 0 to 7.
	 */
	private int progress = 0;
	private Timer refreshTimer;
	private boolean processing = false;
	
	private int canvasWidth;
	private int canvasHeight;
	private int circleRidus;
	private int defaultColor;
	private int[] processingColors = new int[4];
	
	private static final int REFRESH_INTERVAL = 120;
	
	public LoadingView(Context context) {
		super(context);
		initPaint();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	 public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 initPaint();
	}

	private void initPaint() {
		progressPaint = new Paint();
		progressPaint.setColor(getContext().getResources().getColor(R.color.process_state1));
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		
		defaultColor = getContext().getResources().getColor(R.color.process_normal);
		
		processingColors[0] = getContext().getResources().getColor(R.color.process_state4);
		processingColors[1] = getContext().getResources().getColor(R.color.process_state3);
		processingColors[2] = getContext().getResources().getColor(R.color.process_state2);
		processingColors[3] = getContext().getResources().getColor(R.color.process_state1);
	}

	/**
	 * Only a change of state does anything; invalidate is for the main thread, so other threads
	 * use postInvalidate.
	 */
	public void setProcessing(boolean pro){
		 if(pro!=processing){
			
			processing = pro;
			if(Looper.myLooper() ==null || Looper.myLooper()!=Looper.getMainLooper())
				postInvalidate();
			else
				invalidate();
			if(pro)
				startRefreshTimer();
			else
				cancelTimer();
		 }
	 }
	
	private void cancelTimer() {
		if(refreshTimer!=null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private void startRefreshTimer() {
		// Restarts the band at dot 0; the first step comes after one interval.
		progress = 0;
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				progress++;
				// Wraps so progress stays in 0 to 7, matching the eight points.
				if(progress==8) progress=0;
				postInvalidate();
			}
		}, REFRESH_INTERVAL,REFRESH_INTERVAL);
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(processing && refreshTimer==null)
			startRefreshTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelTimer();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Points are recomputed only when the canvas size changes, which includes the first draw.
		if(canvasHeight!=canvas.getHeight() || canvasWidth!=canvas.getWidth()){
			canvasHeight = canvas.getHeight();
			canvasWidth = canvas.getWidth();
			circleRidus = Math.min(canvasWidth, canvasHeight);
			calculatePoints();
		}
		
		for(int i=0; i<points.length; i++){
			Point pot = points[i];
			
			// Offset of dot i from progress, modulo 8: offsets 0 to 3 take processingColors in
			// order, the rest the default colour. With progress 6, dots 6, 7, 0 and 1 are lit, and
			// dot 5 gets (5 - 6 + 8) % 8 = 7, the default.
			int colorIndex = (i-progress+8)%8;
			if(processing && colorIndex<4){
				progressPaint.setColor(processingColors[colorIndex]);
			}else{
				progressPaint.setColor(defaultColor);
			}
			canvas.drawCircle(pot.x, pot.y, POINT_WIDTH, progressPaint);
		}
		
	}

	private void calculatePoints() {
		// Half the shorter side minus the dot radius keeps whole dots inside the view. Example
		// 100x60: radius 26, centre (50,30); dot 0 at angle -90 lands at (50,4), dot 2 at angle 0
		// at (76,30).
		int radus = circleRidus/2-POINT_WIDTH;
		Point center = new Point(canvasWidth/2,canvasHeight/2);
			
		for(int i=0; i<points.length; i++){
			int angle = i*45-90;
			int xoffset = (int) (radus*Math.cos(Math.toRadians(angle)));
			int yoffset = (int) (radus*Math.sin(Math.toRadians(angle)));
			
			Point point = new Point(center.x+xoffset, center.y+yoffset);
			
			points[i] = point;
		}
	}
	
}

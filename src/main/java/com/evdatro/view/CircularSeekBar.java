/*
 * Draws a progress arc. The constructor reads every attribute, normalises the arc span, sets up
 * the paints and passes the initial progress through setProgress so it is clamped. setProgress is
 * the only place that changes progress. onDraw builds the oval from the view size or from custom
 * radii, then draws the fill, the full track, the progress arc from startAngle, a pointer dot at
 * the arc's end and, optionally, the percentage.
 */
package com.evdatro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdatro.OMHSC.R;

/**
 * 圆形进度条：从 start_angle 到 end_angle 的圆弧为满程，已走的部分用 circle_progress_color 画，
 * 终点处画一个指针圆点；textIsDisplayable 时中间写百分比. 进度总在 0 到 max 之间.
 */
public class CircularSeekBar extends View {
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float startAngle;
	private final float totalAngle;
	private final float strokeWidth;
	private final float pointerRadius;
	private final boolean customRadii;
	private final boolean equalCircle;
	private final float xRadius;
	private final float yRadius;
	private final boolean textDisplayable;
	private final int max;
	private int progress;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Density turns the dp defaults below into pixels.
		float dp = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
		max = a.getInt(R.styleable.CircularSeekBar_max, 100);
		startAngle = a.getFloat(R.styleable.CircularSeekBar_start_angle, 270);
		float endAngle = a.getFloat(R.styleable.CircularSeekBar_end_angle, 270);
		// Brings the span into 0..360 even when the end is below the start; for example, start 135
		// and end 45 give -90 % 360 = -90, +360 = 270, % 360 = 270.
		float total = ((endAngle - startAngle) % 360 + 360) % 360;
		// Equal start and end angles, including the 270/270 defaults, mean a full circle rather
		// than an empty arc.
		totalAngle = total == 0 ? 360 : total;
		strokeWidth = a.getDimension(R.styleable.CircularSeekBar_circle_stroke_width, 5 * dp);
		pointerRadius = a.getDimension(R.styleable.CircularSeekBar_pointer_radius, 7 * dp);
		customRadii = a.getBoolean(R.styleable.CircularSeekBar_use_custom_radii, false);
		equalCircle = a.getBoolean(R.styleable.CircularSeekBar_maintain_equal_circle, true);
		xRadius = a.getDimension(R.styleable.CircularSeekBar_circle_x_radius, 30 * dp);
		yRadius = a.getDimension(R.styleable.CircularSeekBar_circle_y_radius, 30 * dp);
		textDisplayable = a.getBoolean(R.styleable.CircularSeekBar_textIsDisplayable, false);
		fillPaint.setColor(a.getColor(R.styleable.CircularSeekBar_circle_fill, Color.TRANSPARENT));
		circlePaint.setColor(a.getColor(R.styleable.CircularSeekBar_circle_color, Color.LTGRAY));
		progressPaint.setColor(a.getColor(R.styleable.CircularSeekBar_circle_progress_color, Color.rgb(0x43, 0xA0, 0x47)));
		pointerPaint.setColor(a.getColor(R.styleable.CircularSeekBar_pointer_color, Color.rgb(0x43, 0xA0, 0x47)));
		textPaint.setColor(a.getColor(R.styleable.CircularSeekBar_textColor, Color.DKGRAY));
		textPaint.setTextSize(a.getDimension(R.styleable.CircularSeekBar_textSize, 16 * dp));
		// This local shadows the field; it is applied through setProgress at the end so the clamp
		// also covers the XML value.
		int progress = a.getInt(R.styleable.CircularSeekBar_progress, 0);
		a.recycle();
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setProgress(progress);
	}

	/** 超出 0..max 的进度按两端算（如步数超过目标时为满圈） */
	public void setProgress(int progress) {
		// Example with max 100: a value of 150 becomes 100 and a value of -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke and the pointer both reach past the oval, so the oval is inset by the larger
		// of the two; with the defaults that is the pointer's 7dp rather than half of the 5dp
		// stroke.
		float inset = Math.max(strokeWidth / 2, pointerRadius);
		// Custom radii ignore the view size.
		float rx = customRadii ? xRadius : cx - inset;
		float ry = customRadii ? yRadius : cy - inset;
		if (equalCircle) {
			// Both radii shrink to the shorter one, so the shape is a circle.
			rx = ry = Math.min(rx, ry);
		}
		oval.set(cx - rx, cy - ry, cx + rx, cy + ry);
		canvas.drawOval(oval, fillPaint);
		canvas.drawArc(oval, startAngle, totalAngle, false, circlePaint);
		// Example: a 270-degree span with progress 40 of 100 sweeps 108 degrees.
		float sweep = totalAngle * progress / max;
		canvas.drawArc(oval, startAngle, sweep, false, progressPaint);
		// Canvas angles run clockwise from the right, and with y pointing down, cos/sin of the
		// same angle give the arc's end point, so the pointer sits on the tip of the progress arc.
		double end = Math.toRadians(startAngle + sweep);
		canvas.drawCircle(cx + rx * (float) Math.cos(end), cy + ry * (float) Math.sin(end), pointerRadius, pointerPaint);
		if (textDisplayable) {
			// Integer division truncates: progress 2 of 3 shows 66%. The ascent is negative, so
			// subtracting half of ascent plus descent centres the text vertically on cy.
			canvas.drawText(progress * 100 / max + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}

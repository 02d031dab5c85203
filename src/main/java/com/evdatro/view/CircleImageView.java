/*
 * Draws the image's drawable as a centred circle with an optional ring border. The constructor
 * reads the border width and colour from styled attributes. onDraw turns the drawable into a
 * bitmap, scales it so its shorter side fills the inner circle, paints it through a BitmapShader
 * and then strokes the border on top. super.onDraw is not called, so ImageView's own drawing is
 * replaced.
 */
package com.evdatro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdatro.OMHSC.R;

/**
 * 圆形图片（头像）：图片居中裁成圆形，外加 border_width 宽、border_color 色的边框
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	/**
	 * Border width in pixels; at the default of 0 no ring is drawn and the image fills the whole
	 * radius.
	 */
	private final int borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The radius is half the shorter padded side; for example, a 100x80 content area gives 40,
		// and a 4 px border leaves an inner radius of 36.
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float inner = radius - borderWidth;
		// 居中裁剪：图片短边铺满圆的直径
		float scale = 2 * inner / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Shifts the scaled bitmap so that its centre lands on the circle's centre.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, inner, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so this radius puts the ring exactly between the
			// inner circle and the outer radius.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	/**
	 * A BitmapDrawable gives its own bitmap; any other drawable is rendered into a new ARGB
	 * bitmap. A null result, from a null or sizeless drawable, makes onDraw draw nothing.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// getIntrinsicWidth is -1 for drawables without a size, such as colours, so the view size
		// wins in that case.
		int w = drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), getWidth());
		int h = drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), getHeight());
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}

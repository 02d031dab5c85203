/*
 * Turns HTML into a Spanned for text views and sizes downloaded bitmaps to fit a view's content
 * width. initialize must run before convertBitmapToTextDrawable, because that method takes its
 * Resources from the stored application context.
 */
package com.evdatro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

/**
 * 富文本（HTML）显示：解析 HTML，并把网络图片缩放到文本控件的宽度。
 */
public class MyHtmlUtil {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
		// A null source is parsed as empty text instead of causing an exception.
		return Html.fromHtml(source == null ? "" : source, imageGetter, tagHandler);
	}

	/** 图片宽于控件时按控件宽度等比缩小；bitmap 为 null 时返回 null */
	public static Drawable convertBitmapToTextDrawable(Bitmap bitmap, View targetView) {
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// For example, a 1200x800 bitmap shown in a view with 600px of content width becomes
		// 600x400, since 800*600/1200 = 400. Multiplying before dividing keeps integer precision.
		// A view that has not been laid out yet has a width of 0, so the original size is kept.
		int maxWidth = targetView.getWidth() - targetView.getPaddingLeft() - targetView.getPaddingRight();
		if (maxWidth > 0 && width > maxWidth) {
			height = height * maxWidth / width;
			width = maxWidth;
		}
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
}

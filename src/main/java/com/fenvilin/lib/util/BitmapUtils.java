/*
 * Static helpers that decode image files, cut a round image and write a bitmap as PNG.
 */
package com.fenvilin.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：从文件读图、切圆形图、存为 PNG 文件
 */
public class BitmapUtils {

	/**
	 * 按给定的颜色格式解码图片文件；文件不存在或无法解码时返回 null
	 */
	public static Bitmap getBitmapFromFile(File file, Bitmap.Config config) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (config != null) {
			// A null config keeps the decoder's default format.
			options.inPreferredConfig = config;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * 切出以短边为直径、居中的圆形图（圆外透明）
	 */
	public static Bitmap getRoundImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The side of the output is the shorter side of the input; for example, 200x100 gives 100.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, so everything outside
		// it stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the crop: for 200x100, left = 50 and top = 0, so the source is columns 50..150.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 把位图存为 PNG 文件，上级目录不存在时先建好
	 */
	public static void saveFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// The result of mkdirs is ignored; if the directory cannot be made, opening the stream
		// throws.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closes the file even when compress throws.
			out.close();
		}
	}
}

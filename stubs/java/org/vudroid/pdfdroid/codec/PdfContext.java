package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.fenvilin.lib.pdf.CodecDocument;
import com.fenvilin.lib.pdf.CodecPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the vudroid PDF renderer (a native MuPDF library that can't be had here). It keeps
 * only what the library calls: openDocument(path) gives the document's pages with the sizes of
 * their /MediaBox entries, and a page "renders" as a blank white bitmap of the asked size; the
 * page's content is not drawn. A file without a /MediaBox can't be opened (RuntimeException, as
 * the native renderer throws).
 */
public class PdfContext {

	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

	public CodecDocument openDocument(String path) {
		byte[] bytes;
		try {
			File file = new File(path);
			bytes = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int off = 0;
				int n;
				while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
					off += n;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("can't open document: " + path, e);
		}
		final List<int[]> pages = new ArrayList<int[]>();
		Matcher m = MEDIA_BOX.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
		while (m.find()) {
			int w = (int) (Double.parseDouble(m.group(3)) - Double.parseDouble(m.group(1)));
			int h = (int) (Double.parseDouble(m.group(4)) - Double.parseDouble(m.group(2)));
			pages.add(new int[] { w, h });
		}
		if (pages.isEmpty()) {
			throw new RuntimeException("not a PDF document: " + path);
		}
		return new CodecDocument() {
			@Override
			public int getPageCount() {
				return pages.size();
			}

			@Override
			public CodecPage getPage(int pageNumber) {
				return new Page(pages.get(pageNumber));
			}

			@Override
			public void recycle() {
			}
		};
	}

	private static class Page implements CodecPage {
		private final int width;
		private final int height;

		Page(int[] size) {
			width = size[0];
			height = size[1];
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public Bitmap renderBitmap(int w, int h, RectF pageSliceBounds) {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			return bitmap;
		}

		@Override
		public Bitmap renderFullBitmapLowMemory(int w, int h) {
			return renderBitmap(w, h, new RectF(0, 0, 1, 1));
		}

		@Override
		public void recycle() {
		}

		@Override
		public boolean isDecoding() {
			return false;
		}

		@Override
		public void waitForDecode() {
		}
	}
}

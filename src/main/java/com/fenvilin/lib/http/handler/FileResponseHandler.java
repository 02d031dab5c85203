/*
 * Streams an HTTP response body into a temporary file, then renames that file to the save path and
 * returns it. Only status 200 or 206 is accepted; any other status throws SocketException. A null
 * response or a failed rename returns null. The optional progress listener, set separately, gets
 * an initial call with zero bytes, then calls throttled by its interval field, which is compared
 * against currentTimeMillis differences, so it is in milliseconds.
 */
package com.fenvilin.lib.http.handler;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class FileResponseHandler extends ResponseHandler<File> {
	private String mSaveFilePath;
	private String mTempFilePath;

	public FileResponseHandler(Context context, String tempFilePath,
			String saveFilePath) {
		super(context, File.class);
		mTempFilePath = tempFilePath;
		mSaveFilePath = saveFilePath;
	}

	@Override
	public File handleResponse(HttpResponse response) throws Exception {
		File targetFile = null;
		if (response != null) {
			File tempFile = new File(mTempFilePath);
			// getParentFile is null for a bare file name, so both paths must include a directory
			// or this line throws.
			tempFile.getParentFile().mkdirs();

			File destFile = new File(mSaveFilePath);
			destFile.getParentFile().mkdirs();
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK &&
					response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new SocketException("Status Code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedInputStream bis;
			BufferedOutputStream bos = null;
			byte[] temp = new byte[8192];
			int size;
			long lastProgressTime = System.currentTimeMillis();
			long pro = 0;
			// getContentLength returns -1 when the server sends no length, so listeners can
			// receive a total of -1.
			long total = response.getEntity().getContentLength();

			if (mListener != null) {
				mListener.onProgress(pro, total);
			}

			// Any existing temp file is truncated by the FileOutputStream below, so each call
			// writes from byte zero.
			tempFile.createNewFile();
			bis = new BufferedInputStream(response.getEntity().getContent());
			try {
			bos = new BufferedOutputStream(new FileOutputStream(tempFile));

			while (true) {
				size = bis.read(temp, 0, temp.length);
				if (size == -1) {
					bos.flush();
					bos.close();
					break;
				}

				bos.write(temp, 0, size);

				pro += size;
				if (mListener != null) {
					long current = System.currentTimeMillis();
					// Example: with interval 500 and a chunk every 100 ms, about every fifth chunk
					// reports; after the last read no further callback is made.
					if (current - lastProgressTime >= mListener.interval) {
						mListener.onProgress(pro, total);
						lastProgressTime = current;
					}
				}
			}
			} finally {
				if (bos != null) {
					bos.close();
				}
			}

			// If renameTo returns false, null is returned and the downloaded bytes remain at the
			// temp path.
			if (tempFile.renameTo(destFile)) {
				targetFile = destFile;
			}

		}
		return targetFile;

	}

	private OnProgressListener mListener;

	public void setOnProgressListener(OnProgressListener l) {
		mListener = l;
	}

	/**
	 * The caller supplies the throttle interval at construction. An interval of 0 reports after
	 * every chunk.
	 */
	public static abstract class OnProgressListener {
		public int interval;

		public OnProgressListener(int interval) {
			this.interval = interval;
		}

		public abstract void onProgress(long pro, long total);
	}
}

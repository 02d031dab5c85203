/*
 * When a listener is given, writeTo wraps the output stream in a CountingOutputStream, and each
 * write then reports the running byte total to that listener.
 */
package com.fenvilin.lib.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * multipart 请求体，写出时把已写的字节数报告给监听器（上传进度）
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Without a listener the entity writes straight to the given stream.
		super.writeTo(listener == null ? outstream : new CountingOutputStream(outstream, listener));
	}

	/** 上传进度 */
	public interface ProgressListener {
		/** @param num 到目前为止已写出的字节数 */
		void transferred(long num);
	}

	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		/**
		 * A fresh stream is made for each writeTo call, so the count starts at 0 every time.
		 */
		private long transferred = 0;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Passes each chunk on whole, instead of FilterOutputStream's byte-by-byte default,
			// and counts it by len.
			out.write(b, off, len);
			transferred += len;
			// Called on the writing thread after every chunk.
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}

/*
 * Download task that skips writing the body when a file of the reported length already sits at the
 * save path. It also records whether the server answered 200 or 206. handleResponse streams a full
 * body (200) or a resumed body (206) into the temp file. startDownload then renames the temp file
 * to the save path only when a connection was made and the byte counts match. It retries once
 * while the status is still DOWNLOADING before falling back to WAIT and reporting an error.
 */
package com.fenvilin.lib.download;

import com.fenvilin.lib.http.HttpAccessor;
import com.fenvilin.lib.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public abstract class DownloadCheckFileTask extends DownloadTaskBase {

	@Override
	public File handleResponse(HttpResponse response) throws Exception {
		LogUtil.d(this, "download start" + response);
		if (response != null) {
			File tempFile = new File(tempPath);
			// Set before branching, so the rename check in startDownload only passes when the
			// server answered 200 or 206.
			isConnectionEstablished = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK || response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT;
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				currentSize = 0;
				totalSize = response.getEntity().getContentLength();
				LogUtil.d(this, "download start" + totalSize);
				InputStream is = new BufferedInputStream(response.getEntity()
						.getContent());
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tempFile));
				// Example: the server reports 5000 bytes and the save file is already 5000 bytes,
				// so no body is read. A 4000-byte save file or a missing one triggers the write.
				if (checkIsNeedReLoad(totalSize)) {
					writeHttpData(is, bos);
				} else {
					LogUtil.d(this, "this file is exsit in savepath ");
					// Making the counts equal lets the size check in startDownload pass, and
					// progress 100 makes run() mark the task finished.
					currentSize = totalSize;
					progress = 100;
				}
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
				Header contentHeader = response
						.getFirstHeader("Content-Range");
				if (contentHeader == null) {
					throw new RuntimeException(
							"invalidate http respond, 206 without content header");
				}
				totalSize = Long.valueOf(contentHeader.getValue().split("/")[1]);
				System.out.println("total length:" + totalSize);
				long startIndex = Long.valueOf(contentHeader.getValue()
						.split("-")[0].split(" ")[1]);
				System.out.println("start index :" + startIndex);
				if (startIndex != currentSize) {
					throw new RuntimeException(
							"invalidate http respond, start index not equal to current size");
				} else {
					InputStream is = new BufferedInputStream(response
							.getEntity().getContent());
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(tempFile, true));
					writeHttpData(is, bos);
				}
			} else {
				throw new SocketException("Status Code : "
						+ response.getStatusLine().getStatusCode());
			}
		}
		return null;
	}

	@Override
	protected void startDownload() {
		LogUtil.d(this, "download start");
		checkFile();
		if (currentSize != 0) {
			new HttpAccessor().get(resUrl, new DownloadRequest(currentSize),
					this);
		} else {
			new HttpAccessor().get(resUrl, new Object(), this);
		}
		File tempFile = new File(tempPath);
		if (isConnectionEstablished && currentSize == totalSize) {
			// When the save file already existed, the temp file was truncated by the open above
			// and left empty. The length check keeps that empty file from replacing the save file,
			// while a genuinely zero-length body still gets renamed.
			if (tempFile.length() != 0 || totalSize == 0) {
				tempFile.renameTo(new File(savePath));
			}
		} else if (currentStatus == DownloadStatus.DOWNLOADING && retryCount < 1) {
			LogUtil.e(this, "restart download");
			retryCount++;
			startDownload();
		} else if (currentStatus == DownloadStatus.DOWNLOADING
				&& retryCount >= 1) {
			setStatus(DownloadStatus.WAIT);
			onTaskDownloadError();
		}
	}

	/**
	 * Returns false only when the save file exists and its length equals totalSize. An unknown
	 * content length of -1 can never match an existing file.
	 */
	public boolean checkIsNeedReLoad(long totalSize) {
		File file = new File(savePath);
		if (!file.exists())
			return true;
		else if (totalSize != file.length()) {
			return true;
		} else {
			return false;
		}
	}

}

/*
 * Resumable single-URL download that writes into a temp file, renames it to the save path when
 * complete, and calls subclass hooks on start, progress, pause, finish and error. run() requires
 * QUEUED status, switches to DOWNLOADING and calls startDownload. startDownload sizes the temp
 * file, issues a GET with itself as the response handler, then checks the sizes that
 * handleResponse left behind. writeHttpData copies the body only while the status stays
 * DOWNLOADING, so moving the status through setStatus stops the copy at the next buffer.
 * currentSize, totalSize and progress are the state these steps share.
 */
package com.fenvilin.lib.download;

import android.util.Log;

import com.fenvilin.lib.http.HttpAccessor;
import com.fenvilin.lib.http.handler.IResponseHandler;
import com.fenvilin.lib.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public abstract class DownloadTaskBase implements Runnable,
		IResponseHandler<File>, Serializable {
	protected static final long serialVersionUID = 3388816013548950877L;
	/**
	 * volatile because writeHttpData reads it on every buffer to decide whether to keep copying.
	 */
	protected volatile DownloadStatus currentStatus = DownloadStatus.WAIT;
	protected String resUrl = "http://downloads.example/video/sample/1_teacher.mp4";
	protected String savePath;
	protected String tempPath;
	/**
	 * Bytes already in the temp file; on resume it is also the start offset of the Range header.
	 */
	protected long currentSize;
	/**
	 * Full length taken from Content-Length on a 200 or from the text after '/' in Content-Range
	 * on a 206. It is -1 when the length is unknown, until the stream ends.
	 */
	protected long totalSize;
	/**
	 * Whole percent from 0 to 100; it is only recomputed when totalSize is positive.
	 */
	protected int progress;
	protected boolean isConnectionEstablished = false;
	protected long createTimeStamp;
	protected long queuedTimeStamp;
	protected String thumbPath;

	protected static final int MAX_CONNECT = 1;
	protected static final int READ_BUFF_SIZE = 20 * 1024;
	protected static final String TAG = "DownloadTask";

	public enum DownloadStatus {
		WAIT, QUEUED, DOWNLOADING, FINISHED, QUEUE_PAUSED
	}

	/**
	 * run() resets this to 0, and startDownload allows one recursive retry while it is below 1.
	 */
	int retryCount = 0;

	/**
	 * Deletes both files and zeroes the counters so the next run starts from byte 0. The status
	 * goes straight to WAIT without the transition checks in setStatus.
	 */
	protected void resetTask() {
		currentSize = 0;
		totalSize = 0;
		progress = 0;
		isConnectionEstablished = false;
		File tempFile = new File(tempPath);
		File saveFile = new File(savePath);
		if (tempFile.exists()) {
			tempFile.delete();
		}
		if (saveFile.exists()) {
			saveFile.delete();
		}
		currentStatus = DownloadStatus.WAIT;
	}

	public String getSavedPath() {
		return savePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	/**
	 * Only WAIT, QUEUED and QUEUE_PAUSED can be set here; DOWNLOADING and FINISHED are assigned
	 * directly by run(). The allowed moves are WAIT or QUEUE_PAUSED to QUEUED, and QUEUED or
	 * DOWNLOADING to WAIT or QUEUE_PAUSED. Any other move throws.
	 */
	public boolean setStatus(DownloadStatus status) {
		boolean validate = true;
		switch (status) {
		case DOWNLOADING:
			throw new RuntimeException("set download error: invalidate status");
		case FINISHED:
			throw new RuntimeException("operation invalidate");
		case QUEUED:
			if (currentStatus == DownloadStatus.FINISHED) {
				throw new RuntimeException("set queued error: task finished");
			} else if (currentStatus == DownloadStatus.WAIT) {
				// The queue time is stamped only when coming from WAIT, so re-queuing from
				// QUEUE_PAUSED keeps the original time.
				queuedTimeStamp = System.currentTimeMillis();
			} else if (currentStatus != DownloadStatus.QUEUE_PAUSED) {
				throw new RuntimeException("set queued error: alrady queued");
			}
			break;
		case WAIT:
			if (currentStatus != DownloadStatus.QUEUED
					&& currentStatus != DownloadStatus.DOWNLOADING) {
				throw new RuntimeException(
						"set wait error: pre status is not queued");
			}
			break;
		case QUEUE_PAUSED:
			if (currentStatus != DownloadStatus.QUEUED
					&& currentStatus != DownloadStatus.DOWNLOADING) {
				throw new RuntimeException(
						"set queue paused error: pre status is not queued");
			}
			break;
		default:
			break;
		}

		if (currentStatus == status) {
			Log.e(TAG, "status is same as pre status");
			validate = false;
		}
		if (validate) {
			LogUtil.d(this, "set download status, prestatus: "
					+ currentStatus.toString() + " currentStatus: "
					+ status.toString());
			currentStatus = status;
		}
		return validate;
	}

	public DownloadStatus getStatus() {
		return currentStatus;
	}

	/**
	 * Reconciles currentSize with the temp file. A missing file with a nonzero count throws, and
	 * an existing file with a count of 0 is recreated empty. Otherwise currentSize is taken from
	 * the file's length; for example, a 3000-byte temp file with currentSize 2500 gives 3000 and
	 * the header "bytes=3000-". An IOException is only printed.
	 */
	public void checkFile() {
		try {
			File tempFile = new File(tempPath);
			// Parent directories are created first, so createNewFile below does not fail on a
			// fresh folder.
			tempFile.getParentFile().mkdirs();
			if (!tempFile.exists()) {
				if (currentSize != 0) {
					throw new RuntimeException(
							"pre size is not zero, but file not exist");
				} else {
					tempFile.createNewFile();
				}
			} else {
				if (currentSize == 0) {
					tempFile.delete();
					tempFile.createNewFile();
				} else {
					currentSize = tempFile.length();
				}
			}
			File file = new File(savePath);
			file.getParentFile().mkdirs();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Only a task queued through setStatus may run; this keeps two runs from starting on the
		// same task.
		if (currentStatus != DownloadStatus.QUEUED) {
			throw new RuntimeException(
					"start task error: execute task not queued, current status: "
							+ currentStatus);
		}
		currentStatus = DownloadStatus.DOWNLOADING;
		retryCount = 0;
		onStartDownload();
		startDownload();
		// A run that leaves the status at DOWNLOADING, or reaches progress 100, is marked
		// FINISHED. After a failed retry the status is WAIT, so onTaskPaused also runs after
		// onTaskDownloadError unless progress reached 100.
		if (currentStatus != DownloadStatus.DOWNLOADING && progress != 100) {
			onTaskPaused();
		} else {
			currentStatus = DownloadStatus.FINISHED;
			onTaskFinished();
		}
	}

	protected abstract void onProgressUpdate(int progress);

	protected abstract void onTaskDownloadError();

	protected abstract void onTaskPaused();

	protected abstract void onStartDownload();

	protected abstract void onTaskFinished();

	/**
	 * Resumes with a Range header when checkFile found existing bytes; otherwise it sends a plain
	 * GET with an empty request object. If status changes from outside during the copy, both retry
	 * branches are skipped and the partial temp file stays for a later resume.
	 */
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
		// The nonzero check keeps a run where no response set a size (0 equals 0) from renaming an
		// empty temp file.
		if (totalSize != 0 && currentSize == totalSize) {
			tempFile.renameTo(new File(savePath));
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

	@Override
	public File handleResponse(HttpResponse response) throws Exception {
		LogUtil.d(this, "download start" + response);
		if (response != null) {
			File tempFile = new File(tempPath);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				currentSize = 0;
				totalSize = response.getEntity().getContentLength();
				LogUtil.d(this, "download start" + totalSize);
				InputStream is = new BufferedInputStream(response.getEntity()
						.getContent());
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(tempFile));
				writeHttpData(is, bos);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
				Header contentHeader = response
						.getFirstHeader("Content-Range");
				if (contentHeader == null) {
					throw new RuntimeException(
							"invalidate http respond, 206 without content header");
				}
				// Example: "bytes 1000-4999/5000" gives totalSize 5000 from the text after '/'.
				// The start 1000 below comes from the text between the space and the first '-'.
				totalSize = Long.valueOf(contentHeader.getValue().split("/")[1]);
				System.out.println("total length:" + totalSize);
				long startIndex = Long.valueOf(contentHeader.getValue()
						.split("-")[0].split(" ")[1]);
				System.out.println("start index :" + startIndex);
				// Appending at any other offset would leave a gap or an overlap in the temp file,
				// so the response is rejected.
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

	/**
	 * Reads up to READ_BUFF_SIZE bytes at a time, adds them to currentSize, and calls
	 * onProgressUpdate only when the whole percent changes. Example: totalSize 5000 and
	 * currentSize 2600 give progress 52. The stream is closed in finally even when a read or write
	 * throws.
	 */
	protected void writeHttpData(InputStream is, BufferedOutputStream bos)
			throws IOException {
		int size = 0;
		byte[] temp = new byte[READ_BUFF_SIZE];
		try {
			// The read happens before the status test, so a chunk read just as the status changes
			// is neither written nor counted, and currentSize still matches the file.
			while (((size = is.read(temp, 0, temp.length)) != -1)
					&& currentStatus == DownloadStatus.DOWNLOADING) {
				bos.write(temp, 0, size);
				currentSize += size;
				if (totalSize > 0) {
					int newProgress = (int) (currentSize * 100 / totalSize);
					if (newProgress != progress) {
						LogUtil.d(this, "download progress " + newProgress);
						progress = newProgress;
						onProgressUpdate(newProgress);
					}
				}
			}
			// When the length was unknown (-1), it becomes the number of bytes actually received
			// once the stream ends, so the size check in startDownload can pass.
			if (size == -1 && totalSize < 0) {
				totalSize = currentSize;
			}
			bos.flush();
		} finally {
			bos.close();
		}
	}

	@Override
	public void onException(Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(File result) {
	}

	public int getProgress() {
		return progress;
	}

	public long getTime() {
		return createTimeStamp;
	}

	public long getQueuedTime() {
		return queuedTimeStamp;
	}

	/**
	 * Removes both files but leaves the counters and status untouched, unlike resetTask.
	 */
	public void delete() {
		File tempFile = new File(tempPath);
		File saveFile = new File(savePath);
		tempFile.delete();
		saveFile.delete();
	}

}

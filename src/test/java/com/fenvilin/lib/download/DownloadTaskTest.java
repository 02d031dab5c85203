/*
 * Exercises the download tasks against the local backend server, with each task set to QUEUED and
 * then run on the test thread. Task subclasses DownloadCheckFileTask, uses a temp path and a save
 * path under the given directory, and records its progress values and its finish and error
 * callbacks. The first test checks a full download, a second run that finds the whole file and
 * fetches nothing, and a 404 that leaves no file. The second test listens on MessageCenter for the
 * update task's progress, completion and failure messages.
 */
package com.fenvilin.lib.download;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdatro.TestSupport;
import com.fenvilin.lib.LibTestSupport;
import com.fenvilin.lib.message.MessageCenter;
import com.fenvilin.lib.update.UpdateBean;
import com.fenvilin.lib.update.UpdateHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
		LibTestSupport.useProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Fetches the task's own address (the download server's sample video). */
	static class Task extends DownloadCheckFileTask {
		/**
		 * Every value passed to onProgressUpdate, in call order.
		 */
		final List<Integer> progress = new ArrayList<Integer>();
		int finished;
		int errors;

		Task(File dir) {
			// Two tasks built on the same directory get the same paths, which lets the second run
			// find the file the first one saved.
			tempPath = dir + "/temp/video.tmp";
			savePath = dir + "/video.mp4";
		}

		@Override
		protected void onProgressUpdate(int p) {
			progress.add(p);
		}

		@Override
		protected void onTaskDownloadError() {
			errors++;
		}

		@Override
		protected void onTaskPaused() {
		}

		@Override
		protected void onStartDownload() {
		}

		@Override
		protected void onTaskFinished() {
			finished++;
		}
	}

	@Test
	public void fetchesTheFileWithProgressAndSkipsItOnceWhole() throws Exception {
		File dir = Files.createTempDirectory("dl").toFile();
		Task task = new Task(dir);
		task.setStatus(DownloadTaskBase.DownloadStatus.QUEUED);
		// run completes on this thread, so the status and the saved file can be checked right
		// after it.
		task.run();
		assertEquals(DownloadTaskBase.DownloadStatus.FINISHED, task.getStatus());
		// The served sample is 100000 bytes. There was more than one progress update, and the last
		// value is 100.
		assertEquals(100000, new File(task.getSavedPath()).length());
		assertTrue(task.progress.size() > 1);
		assertEquals(100, (int) task.progress.get(task.progress.size() - 1));

		Task again = new Task(dir);
		again.setStatus(DownloadTaskBase.DownloadStatus.QUEUED);
		again.run();
		assertEquals(1, again.finished);
		assertEquals(100, again.getProgress());
		// The second run reports the file finished at progress 100 without ever calling
		// onProgressUpdate.
		assertTrue(again.progress.isEmpty());

		// a missing file (404) ends as an error and leaves no file
		Task missing = new Task(Files.createTempDirectory("dl").toFile());
		// resUrl is replaced with an address the server answers with 404.
		missing.resUrl = "http://downloads.example/video/sample/missing.mp4";
		missing.setStatus(DownloadTaskBase.DownloadStatus.QUEUED);
		missing.run();
		assertEquals(1, missing.errors);
		assertFalse(new File(missing.getSavedPath()).exists());
	}

	@Test
	public void updateTaskSendsProgressThenTheApkOrItsFailure() throws Exception {
		File dir = Files.createTempDirectory("apk").toFile();
		final List<Message> got = new ArrayList<Message>();
		// Each message is copied with Message.obtain because Android recycles the original once
		// handleMessage returns.
		MessageCenter.getInstance().registerHandler("DownloadTaskTest", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		});
		try {
			DownloadUpdateTask task = new DownloadUpdateTask("http://update.example/omhsc/omhsc_2.1.apk", "2.1", dir.getPath());
			task.setStatus(DownloadTaskBase.DownloadStatus.QUEUED);
			task.run();
			// Polls until the last message is the completion message. Its obj is the saved path,
			// update_<version>.apk in the given folder.
			TestSupport.waitFor(() -> !got.isEmpty() && got.get(got.size() - 1).what == UpdateHelper.MESSAGE_UPDATE_COMPLETE);
			assertEquals(dir + "/update_2.1.apk", got.get(got.size() - 1).obj);
			assertEquals(65536, new File(dir, "update_2.1.apk").length());
			assertEquals(UpdateHelper.MESSAGE_UPDATE_PROGRESS_UDPATE, got.get(0).what);
			// The message just before completion is the last progress update, with arg1 at 100.
			assertEquals(100, got.get(got.size() - 2).arg1);

			got.clear();
			task = new DownloadUpdateTask("http://update.example/omhsc/omhsc_9.apk", "9", dir.getPath());
			task.setStatus(DownloadTaskBase.DownloadStatus.QUEUED);
			task.run();
			TestSupport.waitFor(() -> !got.isEmpty());
			// A failed update download sends MESSAGE_UPDATE_FAILED with an UpdateBean holding the
			// version and the url, and leaves no apk behind.
			assertEquals(UpdateHelper.MESSAGE_UPDATE_FAILED, got.get(0).what);
			assertEquals("9", ((UpdateBean) got.get(0).obj).getVersion());
			assertEquals("http://update.example/omhsc/omhsc_9.apk", ((UpdateBean) got.get(0).obj).getVersionUrl());
			assertFalse(new File(dir, "update_9.apk").exists());
		} finally {
			// Removed in finally so that the singleton MessageCenter stops delivering to this
			// handler in later tests.
			MessageCenter.getInstance().removeHandler("DownloadTaskTest");
		}
	}
}

/*
 * Downloads an update package to "<folder>/update_<version>.apk" through a matching .tmp file, and
 * runs the base task on a new thread. Progress, completion with the saved path, and failure with
 * the version and URL are sent as MessageCenter messages. The start and pause hooks do nothing.
 */
package com.fenvilin.lib.download;

import com.fenvilin.lib.message.MessageCenter;
import com.fenvilin.lib.update.UpdateBean;
import com.fenvilin.lib.update.UpdateHelper;

public class DownloadUpdateTask extends DownloadTaskBase {

	private String version;

	public DownloadUpdateTask(String updateUrl,String version, String folder) {
		resUrl = updateUrl;
		this.version = version;
		tempPath = folder + "/update_"+version+".tmp";
		savePath = folder + "/update_"+version+".apk";
	}

	/**
	 * Returns immediately. The base run()'s QUEUED check and any exception it throws happen on the
	 * new thread, not in the caller.
	 */
	public void run() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadUpdateTask.super.run();
			}
		}).start();
	};

	@Override
	protected void onStartDownload() {
	}

	@Override
	protected void onTaskPaused() {
	}

	@Override
	protected void onTaskFinished() {
		// update download succeeded
		MessageCenter.getInstance().sendMessage(UpdateHelper.MESSAGE_UPDATE_COMPLETE,savePath);
	}

	@Override
	protected void onProgressUpdate(int newProgress) {
		// update download progress
		MessageCenter.getInstance().sendMessage(UpdateHelper.MESSAGE_UPDATE_PROGRESS_UDPATE,newProgress,0,null);
	}

	@Override
	protected void onTaskDownloadError() {
		// The failure message carries the version and URL so a receiver has what it needs to build
		// a new task for the same update.
		UpdateBean result = new UpdateBean();
		result.setVersion(version);
		result.setVersionUrl(resUrl);
		// update download failed
		MessageCenter.getInstance().sendMessage(UpdateHelper.MESSAGE_UPDATE_FAILED, result);
	}

}

/*
 * Adds a URL and a numeric file id, both read-only, to the common response fields.
 */
package com.fenvilin.lib.http.bean;

public class FileUploadResponse extends BaseResponse {
	private String url;
	private long fileId;

	public String getUrl() {
		return url;
	}

	public long getFileId() {
		return fileId;
	}

}

/*
 * Holds an HTTP Range header asking for bytes from the given offset to the end. For example,
 * offset 1024 gives "bytes=1024-".
 */
package com.fenvilin.lib.download;

import org.apache.http.message.BasicHeader;

public class DownloadRequest{
	
	public BasicHeader range =  new BasicHeader(
			"Range", "bytes=0-");
	
	public DownloadRequest(long startRange) {
		range = new BasicHeader(
				"Range", "bytes="+startRange+"-");
	}
		
}

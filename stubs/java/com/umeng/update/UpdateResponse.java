package com.umeng.update;

/**
 * Stand-in for the answer of the Umeng update service (an outside service that can't be had here):
 * the newer version that the service offers. A test hands one to UmengUpdateAgent.setServerResponse.
 */
public class UpdateResponse {
	/** true when the service offers a newer version */
	public boolean hasUpdate = true;
	/** version name of the newer version, such as "1.1" */
	public String version;
	/** what the newer version changes */
	public String updateLog;
	/** where its APK is downloaded from */
	public String path;
}

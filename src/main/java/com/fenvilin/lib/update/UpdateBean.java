/*
 * Holds the update data read from the update XML: the version string, the download address and the
 * force-update flag. getVersion/setVersion and getVersionNum/setVersionNum read and write the same
 * versionNum field.
 */
package com.fenvilin.lib.update;

import com.fenvilin.lib.http.bean.BaseResponse;

public class UpdateBean extends BaseResponse {
	
	private String versionUrl;
	private String versionNum;
	private boolean forceUpdate;

	/**返回当前版本号
	 *
	 */
	public String getVersion() {
		return versionNum;
	}
	public void setVersion(String version) {
		this.versionNum = version;
	}

	/**返回新版本的更新地址
	 *
	 */
	public String getVersionUrl() {
		return versionUrl;
	}
	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	
}

/*
 * Response bean carrying a single integer isp value; it extends the http package's BaseResponse,
 * not the empty one in this package.
 */
package com.fenvilin.lib.balanceloader.bean;

public class ISPResponse extends com.fenvilin.lib.http.bean.BaseResponse {

	private int isp;

	public int getIsp() {
		return isp;
	}

	public void setIsp(int isp) {
		this.isp = isp;
	}

}

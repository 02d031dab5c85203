/*
 * Request object for the update query; v holds the app type passed in.
 */
package com.fenvilin.lib.update;

public class UpdateRequest {

	public String v = "barcode";

	public UpdateRequest(String appType) {
		this.v = appType;
	}

}

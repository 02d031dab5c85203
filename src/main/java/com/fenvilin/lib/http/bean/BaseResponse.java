/*
 * Holds the fields shared by server responses: numeric code, message, ticket, host address and
 * name, and a success flag. JsonResponseHandler fills subclasses of this type from JSON. Fields
 * missing from the parsed JSON stay at Java defaults: code 0, success false, strings null.
 */
package com.fenvilin.lib.http.bean;

public class BaseResponse {
    private int code;
    private String message;
    private String ticket;
    private String ipHost;
    private String hostName;
	private boolean success;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIpHost() {
        return ipHost;
    }

    public void setIpHost(String ipHost) {
        this.ipHost = ipHost;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
    
    public void setSuccess(boolean success) {
		this.success = success;
	}
    
    /**
     * The boolean getter is named getSuccess, not isSuccess, so callers must use this exact name.
     */
    public boolean getSuccess(){
    	return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}

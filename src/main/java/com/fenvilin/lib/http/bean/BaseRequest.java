/*
 * Holds a request's token, header object, ticket and decive value as plain mutable properties.
 * Each field has a getter and a setter, and nothing here validates the values or links them
 * together.
 */
package com.fenvilin.lib.http.bean;

import com.fenvilin.lib.http.LekeHttpHeader;

public class BaseRequest {
	private String token;
	private LekeHttpHeader header;
	private String ticket;
	private String decive;


	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	

	public LekeHttpHeader getHeader() {
		return header;
	}

	public void setHeader(LekeHttpHeader header) {
		this.header = header;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getDecive() {
		return decive;
	}

	public void setDecive(String decive) {
		this.decive = decive;
	}

}

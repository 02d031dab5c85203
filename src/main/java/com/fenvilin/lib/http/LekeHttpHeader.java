/*
 * Adds nothing to BasicHeader; only its type sets it apart from other fields.
 */
package com.fenvilin.lib.http;

import org.apache.http.message.BasicHeader;

/**
 * 请求头：作为请求对象的字段时，HttpAccessor 把它作为 HTTP 头发出，而不是参数
 */
public class LekeHttpHeader extends BasicHeader {

	public LekeHttpHeader(String name, String value) {
		super(name, value);
	}
}

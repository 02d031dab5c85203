package com.fenvilin.lib.balanceloader.request;

/**
 * 发往负载服务器的请求：整个请求体的 JSON 作为参数 data 发出（?data={"m":...,"p":{...}}）
 */
public class BaseBalanceRequest {
	private String data;

	public BaseBalanceRequest(String data) {
		this.data = data;
	}
}

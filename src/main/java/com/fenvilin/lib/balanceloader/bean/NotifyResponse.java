package com.fenvilin.lib.balanceloader.bean;

import com.fenvilin.lib.http.bean.BaseResponse;

/**
 * 通知负载服务器（连接失败、断开）后的回复，只有公共字段
 */
public class NotifyResponse extends BaseResponse {
}

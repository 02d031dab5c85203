/*
 * Builds one OrderDetail from the rows string of a response, giving the details of a single order.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.OrderDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单详情
 */
public class OrderDetailParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj,OrderDetail.class);
	}

}

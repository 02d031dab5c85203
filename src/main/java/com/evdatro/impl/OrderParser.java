/*
 * Turns the rows string of a response into a list of Order objects for the order list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表数据解析
 */
public class OrderParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String mapObj = object.getString("rows");
		List<Order> ld = new ArrayList<Order>();
		// Without the TypeToken, Gson would fill the list with maps instead of Order objects.
		ld = gson.fromJson(mapObj,new TypeToken<List<Order>>(){}.getType());
		return ld;
	}

}

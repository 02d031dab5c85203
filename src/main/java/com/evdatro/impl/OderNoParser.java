/*
 * Returns the order number read from the key oderNo, spelled that way, as a plain string.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单单号解析
 */
public class OderNoParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		return object.getString("oderNo");
	}

}

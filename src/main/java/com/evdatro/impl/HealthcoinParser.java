/*
 * Maps the "rows" entry onto a single HealthcoinMall object, the same type that
 * HealthcoinMallParser reads as a list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HealthcoinMall;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthcoinParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		return gson.fromJson(row, HealthcoinMall.class);
	}

}

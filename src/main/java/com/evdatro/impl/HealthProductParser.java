/*
 * Reads the "row" key, although the local variable is named rows, and deserializes it into a list
 * of HealthProduct objects through Gson, with the element type taken from an anonymous TypeToken.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HealthProduct;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthProductParser   implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("row");
		List<HealthProduct> list = new ArrayList<HealthProduct>();
		list = gson.fromJson(rows, new TypeToken<List<HealthProduct>>() {
		}.getType());
		return list;
	}

}

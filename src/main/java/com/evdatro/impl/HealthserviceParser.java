/*
 * Converts the "rows" entry of a response into a list of Healthservice objects, with an anonymous
 * TypeToken holding the generic element type that Gson needs.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Healthservice;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthserviceParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("rows");
		List<Healthservice> list = new ArrayList<Healthservice>();
		list = gson.fromJson(rows, new TypeToken<List<Healthservice>>() {
		}.getType());
		return list;
	}

}

/*
 * Maps the "rows" entry of a response onto one Home object rather than a list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Home;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String str = data.getString("rows");
		return gson.fromJson(str.toString(), Home.class);
	}
}

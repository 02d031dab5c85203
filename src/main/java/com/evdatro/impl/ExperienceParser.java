/*
 * Converts the "row" entry of a response into a list of Experience objects. The TypeToken carries
 * the element type, and a missing key throws JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Experience;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		List<Experience>list = new ArrayList<Experience>();
		list = gson.fromJson(row, new TypeToken<List<Experience>>() {
		}.getType());
		return list;
	}

}

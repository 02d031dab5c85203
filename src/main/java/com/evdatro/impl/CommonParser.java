/*
 * Turns the "rows" entry of a response into a list of Common objects, using Gson and the type
 * captured by an anonymous TypeToken; a missing key throws JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Common;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("rows");
		List<Common>list = new ArrayList<Common>();
		list = gson.fromJson(rows, new TypeToken<List<Common>>() {
		}.getType());
		return list;
	}

}

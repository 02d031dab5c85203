/*
 * Deserializes the "row" entry of a response into a list of ChinaMedical objects through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.ChinaMedical;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaMedicalParser implements JsonObjectParser {
	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		ArrayList<ChinaMedical> list = new ArrayList<ChinaMedical>();
		// Storing the result in an ArrayList variable relies on Gson building an ArrayList for a
		// List target.
		list = gson.fromJson(row, new TypeToken<List<ChinaMedical>>() {
		}.getType());
		return list;
	}

}

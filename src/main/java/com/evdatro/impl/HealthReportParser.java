/*
 * Converts the "rows" entry of a response into a list of HealthReport objects, using an anonymous
 * TypeToken so Gson keeps the element type.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HealthReport;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthReportParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		List<HealthReport> list = new ArrayList<HealthReport>();
		list = gson.fromJson(row, new TypeToken<List<HealthReport>>() {
		}.getType());
		return list;
	}

}

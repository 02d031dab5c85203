/*
 * Deserializes the "row" entry of a response into a list of ChinaMedicalData through Gson. The
 * generic list type comes from an anonymous TypeToken, because a class literal cannot name
 * List<ChinaMedicalData>.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.ChinaMedicalData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaMedicalDataParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		List<ChinaMedicalData> list = new ArrayList<ChinaMedicalData>();
		list = gson.fromJson(row, new TypeToken<List<ChinaMedicalData>>() {
		}.getType());
		return list;
	}

}

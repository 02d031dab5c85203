/*
 * Converts the text under the "rows" key into a list of ConsultationList objects, using an
 * anonymous TypeToken so Gson knows the element type; a missing key throws JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.ConsultationList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationListParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		List<ConsultationList>list = new ArrayList<ConsultationList>();
		list = gson.fromJson(row, new TypeToken<List<ConsultationList>>() {
		}.getType());
		return list;
	}

}

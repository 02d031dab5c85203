/*
 * Reads the "rows1" key, not "rows", and deserializes it into a list of Consultation objects.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Consultation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		// A response without "rows1" makes getString throw JSONException.
		String rows = data.getString("rows1");
		List<Consultation> list = new ArrayList<Consultation>();
		list = gson.fromJson(rows, new TypeToken<List<Consultation>>() {
		}.getType());
		return list;
	}

}

/*
 * Converts the "rows" entry of a response into a list of Advice objects through Gson; a missing
 * key makes getString throw JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Advice;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		List<Advice>list = new ArrayList<Advice>();
		Type type = new TypeToken<List<Advice>>() {
		}.getType();
		// The cast relies on Gson building an ArrayList for the List type.
		list =(ArrayList<Advice>) gson.fromJson(row, type);
		return list;
	}

}

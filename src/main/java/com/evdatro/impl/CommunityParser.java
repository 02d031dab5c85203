/*
 * Deserializes the "row" entry of a response into an ArrayList of Community objects through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Community;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		ArrayList<Community>list = new ArrayList<Community>();
		Type type = new TypeToken<List<Community>>() {
		}.getType();
		// The cast relies on Gson building an ArrayList for the List type given by the token.
		list =(ArrayList<Community>) gson.fromJson(row, type);
		return list;
		
	}
}

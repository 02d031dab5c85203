/*
 * Maps the "row" entry of a response into a list of Chat objects. The key is singular, unlike the
 * parsers that read "rows", and the TypeToken carries the element type that Gson needs.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Chat;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		List<Chat>list = new ArrayList<Chat>();
		list = gson.fromJson(row, new TypeToken<List<Chat>>() {
		}.getType());
		return list;
	
	}

}

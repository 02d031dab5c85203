/*
 * Builds one User from the rows string of a response through the gson instance inherited from
 * JsonObjectParser.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 */
public class UserParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj.toString(), User.class);
	}

}

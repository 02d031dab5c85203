/*
 * Returns the id string of a response as it is, with no Gson step; a missing id raises
 * JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选项解析
 */
public class ManageParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		return object.getString("id");
	}

}

/*
 * Returns the response's "success" flag as a boxed Boolean; a missing or non-boolean value throws
 * JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		return data.getBoolean("success");
	}

}

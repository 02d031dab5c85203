/*
 * Returns the msg string of a response unchanged; a missing msg key raises JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		return object.getString("msg");
	}

}

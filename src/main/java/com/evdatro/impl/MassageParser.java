/*
 * Builds one Massage detail object from the string under the map key of a response, not from rows.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Massage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按摩详情
 */
public class MassageParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("map");
		return gson.fromJson(obj, Massage.class);
	}

}

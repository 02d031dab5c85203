/*
 * Maps the rows string of a response to a single LinkMan contact object through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.LinkMan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人
 */
public class LinkManParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		// A missing rows key raises JSONException here, before Gson runs.
		String obj=object.getString("rows");
		return gson.fromJson(obj.toString(), LinkMan.class);
	}

}

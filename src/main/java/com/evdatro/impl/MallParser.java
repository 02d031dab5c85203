/*
 * Builds one Mall object from the rows string of a response through the gson instance inherited
 * from JsonObjectParser.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Mall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城
 */
public class MallParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj.toString(), Mall.class);
	}

}

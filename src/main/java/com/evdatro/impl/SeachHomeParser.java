/*
 * Builds one SeachHome object for the home page search from the rows string of a response.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SeachHome;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页搜索解析
 */
public class SeachHomeParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj,SeachHome.class);
	}

}

/*
 * Builds one SeachAll object holding the search-all result from the rows string of a response.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SeachAll;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索全部解析
 */
public class SeachAllParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj.toString(), SeachAll.class);
	}

}

/*
 * Builds one Summary for the health summary from the string under the key row, not rows.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Summary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康汇总解析
 */
public class SummaryParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("row");
		return gson.fromJson(obj.toString(), Summary.class);
	}

}

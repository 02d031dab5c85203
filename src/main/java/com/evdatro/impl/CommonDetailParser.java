/*
 * Maps the "rows" entry of a response onto a single CommonDetail object rather than a list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.CommonDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonDetailParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("rows");
		return gson.fromJson(rows, CommonDetail.class);
	}

}

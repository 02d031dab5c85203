/*
 * Maps the "rows" entry of a response onto one DeiseaseDetial object instead of a list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.DeiseaseDetial;

import org.json.JSONException;
import org.json.JSONObject;

public class DeiseaseDetialParser  implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		return gson.fromJson(row, DeiseaseDetial.class);
	}

}

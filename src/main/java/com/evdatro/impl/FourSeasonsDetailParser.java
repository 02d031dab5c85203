/*
 * Maps the "map" entry of a response onto one FourSeasonsDetail object through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.FourSeasonsDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class FourSeasonsDetailParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String map = data.getString("map");
		return gson.fromJson(map.toString(),FourSeasonsDetail.class);
	}


}

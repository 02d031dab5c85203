/*
 * Turns the "map" entry of a response into a single DoctorDetail object through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.DoctorDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String map = data.getString("map");
		return gson.fromJson(map,DoctorDetail.class);
	}

}

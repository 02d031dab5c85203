/*
 * Turns the "map" entry of a response into a single HealthProductDetail through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HealthProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthProductDetailParser  implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String map = data.getString("map");
		return gson.fromJson(map, HealthProductDetail.class);
	}

}

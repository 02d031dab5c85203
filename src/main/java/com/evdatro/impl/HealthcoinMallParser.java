/*
 * Deserializes the "rows" entry of a response into a list of HealthcoinMall objects through Gson;
 * getString throws JSONException when that key is missing.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HealthcoinMall;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthcoinMallParser implements  JsonObjectParser{

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		List<HealthcoinMall>list = new ArrayList<HealthcoinMall>();
		list = gson.fromJson(row, new TypeToken<List<HealthcoinMall>>() {
		}.getType());
		return list;
	}

}

/*
 * Deserializes the text under "rows" into a list of HealthyCurrency objects through Gson; a
 * response without that key makes getString throw JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HealthyCurrency;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthyCurrencyParser  implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("rows");
		List<HealthyCurrency>list = new ArrayList<HealthyCurrency>();
		list = gson.fromJson(row, new TypeToken<List<HealthyCurrency>>() {
		}.getType());
		return list;
	}

}

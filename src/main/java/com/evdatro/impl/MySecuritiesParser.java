/*
 * Turns the rows string of a response into a list of MySecurities entries.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.MySecurities;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySecuritiesParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String mapObj = object.getString("rows");
		List<MySecurities> ld = new ArrayList<MySecurities>();
		// The TypeToken carries the element type, so Gson creates MySecurities objects rather than
		// generic maps.
		ld = gson.fromJson(mapObj,new TypeToken<List<MySecurities>>(){}.getType());
		return ld;
	}

}

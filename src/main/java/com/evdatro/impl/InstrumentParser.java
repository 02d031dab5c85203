/*
 * Turns the "rows" entry of a response into a single Instrument object through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Instrument;

import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String str = data.getString("rows");
		return gson.fromJson(str.toString(), Instrument.class);
	}

}

/*
 * Maps the "row" entry of a response onto a single HerbalMedicineDetail object through Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.HerbalMedicineDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class HerbalMedicineDetailParser     implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		return gson.fromJson(row, HerbalMedicineDetail.class);
	}

}

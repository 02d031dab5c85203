/*
 * Deserializes the "row" entry of a response into a list of Doctor objects, with the anonymous
 * TypeToken supplying the generic element type that Gson needs.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Doctor;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String row = data.getString("row");
		List<Doctor> doctorList = new ArrayList<Doctor>();
		doctorList = gson.fromJson(row, new TypeToken<List<Doctor>>() {
		}.getType());
		return doctorList;
	}

}

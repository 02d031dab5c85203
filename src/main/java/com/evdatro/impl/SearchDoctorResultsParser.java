/*
 * Turns the rows string of a doctor search response into an ArrayList of SearchDoctorItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchDoctorItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索医生结果
 */
public class SearchDoctorResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchDoctorItemResults> list=new ArrayList<SearchDoctorItemResults>();
		// The TypeToken keeps the element type, so each array element becomes a
		// SearchDoctorItemResults, not a map.
		list=gson.fromJson(obj, new TypeToken<List<SearchDoctorItemResults>>(){}.getType());
		return list;
	}

}

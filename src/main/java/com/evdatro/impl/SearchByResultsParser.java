/*
 * Turns the rows string of a response into an ArrayList of SearchByItemResults for department and
 * item searches.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchByItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室项目搜索结果解析
 */
public class SearchByResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchByItemResults> list=new ArrayList<SearchByItemResults>();
		// Gson builds an ArrayList for the List type, so the result fits the ArrayList variable.
		list=gson.fromJson(obj, new TypeToken<List<SearchByItemResults>>(){}.getType());
		return list;
	}

}

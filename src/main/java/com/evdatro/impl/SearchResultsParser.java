/*
 * Turns the rows string of a search response into an ArrayList of SearchSpItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchSpItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果解析
 */
public class SearchResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchSpItemResults> list=new ArrayList<SearchSpItemResults>();
		// Gson creates an ArrayList for a List type, which matches the declared ArrayList
		// variable.
		list=gson.fromJson(obj, new TypeToken<List<SearchSpItemResults>>(){}.getType());
		return list;
	}

}

/*
 * Turns the rows string of a nutrition diet search response into an ArrayList of
 * SearchYfItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchYfItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养膳食搜索结果解析
 */
public class SearchYfResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchYfItemResults> list=new ArrayList<SearchYfItemResults>();
		// The TypeToken supplies List<SearchYfItemResults>, so Gson builds typed elements instead
		// of maps.
		list=gson.fromJson(obj, new TypeToken<List<SearchYfItemResults>>(){}.getType());
		return list;
	}

}

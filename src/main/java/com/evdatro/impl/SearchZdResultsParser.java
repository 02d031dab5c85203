/*
 * Turns the rows string of a search response into an ArrayList of SearchZdItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchZdItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果解析
 */
public class SearchZdResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchZdItemResults> list=new ArrayList<SearchZdItemResults>();
		// The TypeToken keeps the element type at run time, so each element becomes a
		// SearchZdItemResults.
		list=gson.fromJson(obj, new TypeToken<List<SearchZdItemResults>>(){}.getType());
		return list;
	}

}

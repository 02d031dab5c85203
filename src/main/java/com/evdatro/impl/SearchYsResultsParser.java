/*
 * Turns the rows string of a drinking water search response into an ArrayList of
 * SearchYsItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchYsItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮水搜索结果
 */
public class SearchYsResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchYsItemResults> list=new ArrayList<SearchYsItemResults>();
		// Gson builds an ArrayList for the List type, so assigning to the ArrayList variable
		// holds.
		list=gson.fromJson(obj, new TypeToken<List<SearchYsItemResults>>(){}.getType());
		return list;
	}

}

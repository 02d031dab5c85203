/*
 * Turns the rows string of a specialist disease search response into an ArrayList of
 * SearchZzItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchZzItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索专病结果
 */
public class SearchZzResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchZzItemResults> list=new ArrayList<SearchZzItemResults>();
		// Gson creates an ArrayList for the List type, matching the ArrayList variable, with typed
		// elements from the TypeToken.
		list=gson.fromJson(obj, new TypeToken<List<SearchZzItemResults>>(){}.getType());
		return list;
	}

}

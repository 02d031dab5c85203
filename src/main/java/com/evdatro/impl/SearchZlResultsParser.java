/*
 * Turns the rows string of a Chinese herbal medicine search response into an ArrayList of
 * SearchZlItemResults.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.SearchZlItemResults;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中草药搜索结果解析
 */
public class SearchZlResultsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<SearchZlItemResults> list=new ArrayList<SearchZlItemResults>();
		// A missing rows key raises JSONException above; the TypeToken makes Gson build
		// SearchZlItemResults elements.
		list=gson.fromJson(obj, new TypeToken<List<SearchZlItemResults>>(){}.getType());
		return list;
	}

}

/*
 * Turns the rows string of a response into an ArrayList of Recommendation items for health
 * recommendations.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Recommendation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康推荐
 */
public class RecommendationParser implements JsonObjectParser{

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String  obj=object.getString("rows");
		ArrayList<Recommendation> list=new ArrayList<Recommendation>();
		// Gson builds an ArrayList for a List type, so assigning the result to an ArrayList works
		// at run time.
		list=gson.fromJson(obj, new TypeToken<List<Recommendation>>(){}.getType());
		return list;
	}

}

/*
 * Turns the rows string of a response into a list of Lecture objects for the lecture list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Lecture;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲座列表数据解析
 */
public class LectureParser implements JsonObjectParser {
	
	@Override
	public Object parse(JSONObject object) throws JSONException 
	{
		String mapObj = object.getString("rows");
		List<Lecture> ld = new ArrayList<Lecture>();
		// The TypeToken keeps the element type, so Gson makes Lecture objects rather than generic
		// maps.
		ld = gson.fromJson(mapObj,new TypeToken<List<Lecture>>(){}.getType());
		return ld;
	}

}

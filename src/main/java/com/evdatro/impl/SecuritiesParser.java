/*
 * Turns the rows string of a response into a list of Securities entries.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Securities;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析数据
 */
public class SecuritiesParser implements JsonObjectParser {
	
	@Override
	public Object parse(JSONObject object) throws JSONException 
	{
		String mapObj = object.getString("rows");
		List<Securities> ld = new ArrayList<Securities>();
		// The TypeToken carries List<Securities>, so Gson creates Securities objects rather than
		// generic maps.
		ld = gson.fromJson(mapObj,new TypeToken<List<Securities>>(){}.getType());
		return ld;
	}

}

/*
 * Turns the string under the key row, not rows, into an ArrayList of Sports items.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Sports;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体育项目按顺序名子
 */
public class SportsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("row");
		ArrayList<Sports> list=new ArrayList<Sports>();
		 // A missing row key raises JSONException first; the TypeToken makes Gson build Sports
		 // elements.
		 list=gson.fromJson(obj, new TypeToken<List<Sports>>(){}.getType());
		return list;
	}

}

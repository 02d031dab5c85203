/*
 * Turns the rows string of a response into an ArrayList of MassageList items for the massage list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.MassageList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按摩列表解析
 */
public class MassageListParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		ArrayList<MassageList> list=new ArrayList<MassageList>();
		// Gson builds an ArrayList for a List type, so the result fits the ArrayList variable.
		list=gson.fromJson(obj, new TypeToken<List<MassageList>>(){}.getType());
		return list;
	}

}

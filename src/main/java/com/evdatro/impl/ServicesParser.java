/*
 * Turns the rows string of a response into an ArrayList of Services entries covering services,
 * products and questions.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Services;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务，产品，问答
 */
public class ServicesParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String row=object.getString("rows");
		ArrayList<Services> list=new ArrayList<Services>();
		// Gson builds an ArrayList for the List type, so the result fits the variable.
		list=gson.fromJson(row, new TypeToken<List<Services>>(){}.getType());
		return list;
	}
}

/*
 * Turns the rows string of a response into a list of PersonHealth records for personal health
 * data.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.PersonHealth;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人数据列表解析
 */
public class PersonHealthParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String row=object.getString("rows");
		List<PersonHealth> list=new ArrayList<PersonHealth>();
		// The TypeToken keeps List<PersonHealth> at run time so each element is built as a
		// PersonHealth.
		list=gson.fromJson(row, new TypeToken<List<PersonHealth>>(){}.getType());
		return list;
	}

}

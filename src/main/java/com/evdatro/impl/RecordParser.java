/*
 * Turns the rows string of a response into a list of Record entries for answer records.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Record;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题记录
 */
public class RecordParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		List<Record> list=new ArrayList<Record>();
		// The TypeToken keeps List<Record> at run time so each element becomes a Record.
		list=gson.fromJson(obj, new TypeToken<List<Record>>(){}.getType());
		return list;
	}

}

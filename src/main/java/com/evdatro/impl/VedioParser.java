/*
 * Turns the string under the key row into a list of Vedio entries for the video list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Vedio;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表
 */
public class VedioParser implements JsonObjectParser {
	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj = object.getString("row");
		List<Vedio> ld = new ArrayList<Vedio>();
		// The TypeToken keeps List<Vedio> at run time so each element becomes a Vedio.
		ld = gson.fromJson(obj,new TypeToken<List<Vedio>>(){}.getType());
		return ld;
	}

}

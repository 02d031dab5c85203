/*
 * Reads the rows string of a response and has Gson build one Lecture from it, giving the lecture
 * detail.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Lecture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲座详情数据解析
 */
public class LectureDetailParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException 
	{
		String mapObj = object.getString("rows");
		return gson.fromJson(mapObj,Lecture.class);
	}

}

/*
 * Turns the rows string of a response into a list of QuestionAnwser entries for the question and
 * answer list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.QuestionAnwser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答列表解析
 */
public class QuestionAnwserParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		List<QuestionAnwser> list=new ArrayList<QuestionAnwser>();
		// The TypeToken supplies the element type, so Gson creates QuestionAnwser objects.
		list=gson.fromJson(obj, new TypeToken<List<QuestionAnwser>>(){}.getType());
		return list;
	}

}

/*
 * Turns the rows string of a response into a list of MassageComment entries for a massage detail
 * page.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.MassageComment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按摩详情评论表解析
 */
public class MassageCommentParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		List<MassageComment> list=new ArrayList<MassageComment>();
		// The anonymous TypeToken subclass keeps List<MassageComment> at run time so each element
		// becomes a MassageComment.
		list=gson.fromJson(obj, new TypeToken<List<MassageComment>>(){}.getType());
		return list;
	}

}

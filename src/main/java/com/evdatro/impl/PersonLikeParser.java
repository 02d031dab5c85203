/*
 * Turns the rows string of a response into a list of PersonLike entries holding the like state of
 * items.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.PersonLike;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目点赞状态解析
 */
public class PersonLikeParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String row=object.getString("rows");
		List<PersonLike> list=new ArrayList<PersonLike>();
		// Each JSON array element becomes one PersonLike because the TypeToken supplies the
		// element type.
		list=gson.fromJson(row, new TypeToken<List<PersonLike>>(){}.getType());
		return list;
	}

}

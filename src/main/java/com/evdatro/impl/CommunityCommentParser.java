/*
 * Converts the "rows" entry of a response into a list of CommunityComment objects.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.CommunityComment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityCommentParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
	{	
			String rows = data.getString("rows");
			List<CommunityComment>list=new ArrayList<CommunityComment>();
			// The anonymous TypeToken subclass keeps List<CommunityComment> at runtime, so Gson
			// builds each element as a CommunityComment.
			Type type=new TypeToken<List<CommunityComment>>(){}.getType();
			list = gson.fromJson(rows, type);
			return list;
		}
	}

}

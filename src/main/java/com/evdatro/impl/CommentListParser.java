/*
 * Reads the "rows" text of a response and has Gson turn it into a list of CommodityComment
 * objects.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.CommodityComment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("rows");
		ArrayList<CommodityComment>list=new ArrayList<CommodityComment>();
		Type type=new TypeToken<List<CommodityComment>>(){}.getType();
		// The ArrayList variable relies on Gson producing an ArrayList for the List type held by
		// the token.
		list = gson.fromJson(rows, type);
		return list;
	}


}

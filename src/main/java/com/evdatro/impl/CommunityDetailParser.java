/*
 * Maps the "map" entry of a response, which holds a single object rather than a list, onto one
 * CommunityDetail.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.CommunityDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailParser  implements  JsonObjectParser{

	@Override 
	public Object parse(JSONObject data) throws JSONException {
		String str = data.getString("map");
		return gson.fromJson(str.toString(), CommunityDetail.class);
	}

}

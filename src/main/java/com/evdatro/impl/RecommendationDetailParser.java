/*
 * Builds one RecommendationDetail for a health recommendation from the map key of a response,
 * unlike the list parser, which reads rows.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.RecommendationDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康推荐详情
 */
public class RecommendationDetailParser implements JsonObjectParser{

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("map");
		return gson.fromJson(obj, RecommendationDetail.class);
	}

}

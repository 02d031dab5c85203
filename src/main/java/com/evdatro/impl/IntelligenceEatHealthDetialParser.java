package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.IntelligenceEatHealthDetial;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养膳食详情
 * 
 */
public class IntelligenceEatHealthDetialParser implements JsonObjectParser{
	/**
	 * 将rows解析为营养膳食详情
	 */
	@Override
	public Object parse(JSONObject obj) throws JSONException {
		//健康膳食详情的rows
		String rows = obj.getString("rows");
		//将rows转换为健康膳食类型
		// A missing rows key throws JSONException above, while malformed rows text makes Gson
		// throw an unchecked exception instead.
		return gson.fromJson(rows, IntelligenceEatHealthDetial.class);
	}

}

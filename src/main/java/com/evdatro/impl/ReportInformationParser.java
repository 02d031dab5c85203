/*
 * Builds one ReportInformation object for a report from the rows string of a response through
 * Gson.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.ReportInformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class ReportInformationParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj.toString(), ReportInformation.class);
	}

}

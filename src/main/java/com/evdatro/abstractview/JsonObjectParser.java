/*
 * Contract for turning one JSONObject into a model object, with one Gson instance shared by every
 * implementer.
 */
package com.evdatro.abstractview;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析接口
 * 
 *
 */
public interface JsonObjectParser {

    Gson gson = new Gson();

    Object parse(JSONObject JsonObject) throws JSONException;

}

/*
 * Builds one Product from the rows string of a response; a missing rows key raises JSONException.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品
 */
public class ProductParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		return gson.fromJson(obj.toString(), Product.class);
	}

}

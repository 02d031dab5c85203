/*
 * Turns the rows string of a response into a list of ProductItem entries for the product list.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.ProductItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProductItemParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String obj=object.getString("rows");
		List<ProductItem> list=new ArrayList<ProductItem>();
		// The TypeToken passes List<ProductItem> to Gson so elements are ProductItem objects, not
		// maps.
		list=gson.fromJson(obj, new TypeToken<List<ProductItem>>(){}.getType());
		return list;
	}

}

/*
 * Turns the rows string of a response into a list of Shoppingcar entries for the shopping cart.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Shoppingcar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingcarParser implements JsonObjectParser{

	@Override
	public Object parse(JSONObject object) throws JSONException {
		String mapObj = object.getString("rows");
		List<Shoppingcar> ld = new ArrayList<Shoppingcar>();
		// The TypeToken keeps List<Shoppingcar> at run time so each element becomes a Shoppingcar.
		ld = gson.fromJson(mapObj,new TypeToken<List<Shoppingcar>>(){}.getType());
		return ld;
	}

}

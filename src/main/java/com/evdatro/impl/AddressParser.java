/*
 * Turns the "rows" entry of a response object into a list of Address objects, using the gson field
 * reached through JsonObjectParser.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.Address;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("rows");
		List<Address>list = new ArrayList<Address>(); 
		// The anonymous TypeToken subclass keeps the List<Address> element type, which erasure
		// would drop from a plain class literal.
		Type type = new TypeToken<List<Address>>() {
		}.getType();
		list = gson.fromJson(rows, type);
		return list;
	}

}

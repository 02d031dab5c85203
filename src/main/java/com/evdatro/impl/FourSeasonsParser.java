/*
 * Deserializes the "rows" entry of a response into an ArrayList of FourSeasons objects.
 */
package com.evdatro.impl;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.entity.FourSeasons;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FourSeasonsParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject data) throws JSONException {
		String rows = data.getString("rows");
		ArrayList<FourSeasons>mFourSeasons = new ArrayList<FourSeasons>();
		Type type = new TypeToken<List<FourSeasons>>() {
		}.getType();
		// The cast relies on Gson creating an ArrayList for the List type held by the token.
		mFourSeasons =(ArrayList<FourSeasons>) gson.fromJson(rows, type);
		return mFourSeasons;
	}

}

package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The calls of the personal centre: profile, password, coupons, health coins, feedback. */
public final class PersonApi {
	/** Each user's own coupons, as the mall's coupons on offer (Securities keys), in the order taken. */
	private final Map<String, List<JsonObject>> coupons = new LinkedHashMap<String, List<JsonObject>>();

	PersonApi(BackendServer server) {
	}

	/** Gives the user a coupon taken in the mall (AppReceivePreferential.do). */
	public void receive(String userId, JsonObject coupon) {
		coupons(userId).add(coupon);
	}

	/** The user's own coupons (the stored list itself). */
	public List<JsonObject> coupons(String userId) {
		return coupons.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
	}
}

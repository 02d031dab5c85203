package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The calls of my orders: list, detail, actions and refunds. The orders live here, per user. */
public final class OrderApi {
	/** Each user's orders, oldest first. */
	private final Map<String, List<JsonObject>> orders = new LinkedHashMap<String, List<JsonObject>>();
	private int nextNo = 1;

	OrderApi(BackendServer server) {
	}

	/**
	 * Stores a new order, waiting for payment (status 0, paystatus 2), and returns it. items are the
	 * bought lines (id, tbsoiTitle, tbsoiPrice, tbsoiCount, tbsoiphoto, type); address is the
	 * delivery address as the address calls keep it; money in yuan, coins in health coins.
	 */
	JsonObject create(String userId, JsonArray items, JsonObject address, double money, int coins) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextNo++);
		JsonObject order = new JsonObject();
		order.addProperty("tbsoOrder", no);
		order.addProperty("userId", userId);
		order.addProperty("tbsoStatus", "0");
		order.addProperty("tbsoPayStatus", "2");
		order.addProperty("tbsoMoney", String.valueOf(money));
		order.addProperty("tbsoIntegral", String.valueOf(coins));
		order.addProperty("tbsoRealPay", "0");
		order.addProperty("tbsoAddTime", now);
		order.addProperty("tbsoName", address.get("tbmaName").getAsString());
		order.addProperty("tbsoMobile", address.get("tbmaMobile").getAsString());
		order.addProperty("tbsoAddress", address.get("tbmaAddessDetail").getAsString());
		order.addProperty("tbsoPostType", "");
		order.addProperty("tbsoPostStatus", "0");
		order.addProperty("tbsoPostNo", "");
		for (int i = 0; i < items.size(); i++) {
			items.get(i).getAsJsonObject().addProperty("tbsoiOrder", no);
		}
		order.add("items", items);
		orders(userId).add(order);
		return order;
	}

	/** The user's orders (the stored list itself), oldest first. */
	public List<JsonObject> orders(String userId) {
		return orders.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
	}
}

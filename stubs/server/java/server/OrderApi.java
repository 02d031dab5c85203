package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of my orders: list, detail, actions and refunds. The orders live here, per user.
 */
public final class OrderApi {
	/** Each user's orders, oldest first. */
	private final Map<String, List<JsonObject>> orders = new LinkedHashMap<String, List<JsonObject>>();
	private int nextNo = 1;

	OrderApi(BackendServer server) {
		// 订单列表：每个订单的每件商品一行，新订单在前；status 有值时只列该状态的订单；按订单分页
		server.on("orderslist.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject order : orders(r.get("userId"))) {
				if (r.get("status").isEmpty() || r.get("status").equals(order.get("tbsoStatus").getAsString())) {
					found.add(0, order);
				}
			}
			int rows = Math.max(1, r.getInt("rows", 10));
			int from = Math.max(0, r.getInt("page", 0)) * rows;
			List<JsonObject> lines = new ArrayList<JsonObject>();
			for (JsonObject order : found.subList(Math.min(from, found.size()), Math.min(from + rows, found.size()))) {
				for (int i = 0; i < order.getAsJsonArray("items").size(); i++) {
					lines.add(line(order, order.getAsJsonArray("items").get(i).getAsJsonObject()));
				}
			}
			return BackendServer.ok(lines);
		});
		// 订单详情：收货人、地址、状态和金额（商品行由列表带去）
		server.on("shopoderitem.do", r -> {
			JsonObject order = order(r.get("userId"), r.get("tbsoiOrder"));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			JsonObject detail = order.deepCopy();
			detail.remove("items");
			return BackendServer.ok(detail);
		});
		server.on("AppDeleteShopOrder.do", r -> {
			JsonObject order = order(r.get("userId"), r.get("tbsoiOrder"));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			orders(r.get("userId")).remove(order);
			return BackendServer.ok(true);
		});
		// 确认支付（没有支付服务）：待付款的订单付清，等待发货；其中健康币商品的健康币从用户余额中扣除，余额不足不能支付
		server.on("AppPayShopOrder.do", r -> {
			JsonObject order = order(r.get("userId"), r.get("tbsoiOrder"));
			if (order == null || !order.get("tbsoOrder").getAsString().equals(r.get("oderNo"))) {
				return BackendServer.fail("订单不存在");
			}
			if (!"2".equals(order.get("tbsoPayStatus").getAsString())) {
				return BackendServer.fail("订单已支付");
			}
			int coins = order.get("tbsoIntegral").getAsInt();
			if (coins > server.person.integral(r.get("userId"))) {
				return BackendServer.fail("健康币不足");
			}
			if (coins > 0) {
				server.person.addIntegral(r.get("userId"), "兑换 订单" + order.get("tbsoOrder").getAsString(), -coins);
			}
			order.addProperty("tbsoPayStatus", "1");
			order.addProperty("tbsoStatus", "1");
			order.addProperty("tbsoPostStatus", "1");
			order.addProperty("tbsoRealPay", order.get("tbsoMoney").getAsString());
			return BackendServer.ok(true);
		});
		// 确认收货：只有已发货的订单
		server.on("AppReceiveShopOrder.do", r -> {
			JsonObject order = order(r.get("userId"), r.get("tbsoiOrder"));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			if (!"2".equals(order.get("tbsoStatus").getAsString())) {
				return BackendServer.fail("订单尚未发货");
			}
			order.addProperty("tbsoStatus", "3");
			order.addProperty("tbsoPostStatus", "3");
			return BackendServer.ok(true);
		});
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
		order.addProperty("replyStatus", "0");
		for (int i = 0; i < items.size(); i++) {
			items.get(i).getAsJsonObject().addProperty("tbsoiOrder", no);
		}
		order.add("items", items);
		orders(userId).add(order);
		return order;
	}

	/**
	 * The seller ships a paid order (status 1): it waits for the buyer's receipt (status 2). Returns
	 * false when the user has no such paid order.
	 */
	public boolean ship(String userId, String no) {
		JsonObject order = order(userId, no);
		if (order == null || !"1".equals(order.get("tbsoStatus").getAsString())) {
			return false;
		}
		order.addProperty("tbsoStatus", "2");
		order.addProperty("tbsoPostStatus", "2");
		order.addProperty("tbsoPostType", "快递");
		order.addProperty("tbsoPostNo", "SF" + no);
		return true;
	}

	/** The user's order of this number, or null. */
	private JsonObject order(String userId, String no) {
		for (JsonObject order : orders(userId)) {
			if (order.get("tbsoOrder").getAsString().equals(no)) {
				return order;
			}
		}
		return null;
	}

	/** One list row (Order): an item with its order's number, state and money. */
	private static JsonObject line(JsonObject order, JsonObject item) {
		JsonObject line = new JsonObject();
		line.addProperty("tbsoiOrder", order.get("tbsoOrder").getAsString());
		line.addProperty("oderNo", order.get("tbsoOrder").getAsString());
		line.addProperty("replyStatus", order.get("replyStatus").getAsString());
		line.addProperty("status", order.get("tbsoStatus").getAsString());
		line.addProperty("paystatus", order.get("tbsoPayStatus").getAsString());
		line.addProperty("poststatus", order.get("tbsoPostStatus").getAsString());
		line.addProperty("tbsoiMoney", order.get("tbsoMoney").getAsString());
		line.addProperty("tbsoiRealpay", order.get("tbsoRealPay").getAsString());
		line.addProperty("tbsoiAddTime", order.get("tbsoAddTime").getAsString());
		line.addProperty("rebate", "0");
		line.addProperty("tbsoiRebate", "0");
		line.addProperty("id", item.get("id").getAsString());
		line.addProperty("tbsoiItem", item.get("id").getAsString());
		for (String key : new String[] { "type", "tbsoiTitle", "tbsoiPrice", "tbsoiCount", "tbsoiphoto" }) {
			line.addProperty(key, item.get(key).getAsString());
		}
		return line;
	}

	/** The user's orders (the stored list itself), oldest first. */
	public List<JsonObject> orders(String userId) {
		return orders.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
	}
}

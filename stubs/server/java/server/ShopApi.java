package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of product detail, shopping cart, order confirmation and delivery addresses. The
 * products and their comments come from seed/shop.json; carts and addresses live here, per user.
 */
public final class ShopApi {
	private final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	/** Each user's cart rows: id, productId, count, addTime. */
	private final Map<String, List<JsonObject>> carts = new LinkedHashMap<String, List<JsonObject>>();
	/** Each user's addresses, as the app reads them (Address). */
	private final Map<String, List<JsonObject>> addresses = new LinkedHashMap<String, List<JsonObject>>();
	private int nextCartId = 1;
	private int nextAddressId = 1;

	ShopApi(BackendServer server) {
		JsonObject seed = BackendServer.seed("shop");
		for (JsonElement p : seed.getAsJsonArray("products")) {
			products.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
		}
		for (JsonElement c : seed.getAsJsonArray("comments")) {
			comments.add(c.getAsJsonObject());
		}
		for (JsonElement a : seed.getAsJsonArray("addresses")) {
			JsonObject address = a.getAsJsonObject();
			addresses(address.get("tbmaMember").getAsString()).add(address);
			nextAddressId = Math.max(nextAddressId, address.get("tbmaId").getAsInt() + 1);
		}

		// 商品详情：问答 tbsiQa 是一段 JSON 文本
		server.on("AppFindShopItem.do", r -> {
			JsonObject p = products.get(r.get("shopitemId"));
			if (p == null) {
				return BackendServer.fail("商品不存在");
			}
			JsonObject detail = p.deepCopy();
			detail.remove("id");
			detail.addProperty("tbsiQa", p.get("tbsiQa").toString());
			return BackendServer.ok(detail);
		});
		server.on("commentlist.do", r -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject c : comments) {
				if (c.get("shopItem").getAsString().equals(r.get("shopItem"))) {
					found.add(c);
				}
			}
			return BackendServer.ok(BackendServer.page(found, r));
		});

		server.on("addcartitem.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			if (!products.containsKey(r.get("productId"))) {
				return BackendServer.fail("商品不存在");
			}
			int count = r.getInt("count", 0);
			if (count < 1) {
				return BackendServer.fail("数量错误");
			}
			addToCart(r.get("userId"), r.get("productId"), count);
			return BackendServer.ok(true);
		});
		server.on("cartslist.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : cart(r.get("userId"))) {
				rows.add(cartRow(row));
			}
			return BackendServer.ok(BackendServer.page(rows, r));
		});
		server.on("AppUpdateCartItem.do", r -> {
			JsonObject row = cartItem(r.get("tbciMember"), r.get("tbciId"));
			int count = r.getInt("tbciCount", 0);
			if (row == null || !row.get("productId").getAsString().equals(r.get("tbciItem"))) {
				return BackendServer.fail("购物车中没有该商品");
			}
			if (count < 1) {
				return BackendServer.fail("数量错误");
			}
			row.addProperty("count", count);
			return BackendServer.ok(true);
		});
		server.on("AppDeleteCartItem.do", r -> {
			JsonObject row = cartItem(r.get("userId"), r.get("tbciId"));
			if (row == null) {
				return BackendServer.fail("购物车中没有该商品");
			}
			cart(r.get("userId")).remove(row);
			return BackendServer.ok(true);
		});
		server.on("AppDeleteCartItems.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			List<String> ids = Arrays.asList(r.get("chartIds").split(","));
			cart(r.get("userId")).removeIf(row -> ids.contains(row.get("id").getAsString()));
			return BackendServer.ok(true);
		});

		server.on("AppListMberAddres.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			return BackendServer.ok(BackendServer.page(addresses(r.get("userId")), r));
		});
		server.on("AppSaveMberAddres.do", r -> {
			if (server.account.user(r.get("tbmaMember")) == null) {
				return BackendServer.fail("请先登录");
			}
			JsonObject address = new JsonObject();
			address.addProperty("tbmaId", String.valueOf(nextAddressId++));
			address.addProperty("tbmaMember", r.get("tbmaMember"));
			fill(address, r);
			addresses(r.get("tbmaMember")).add(address);
			return BackendServer.ok(true);
		});
		server.on("AppUpdateMberAddres.do", r -> {
			JsonObject address = address(r.get("tbmaId"));
			if (address == null || !address.get("tbmaMember").getAsString().equals(r.get("tbmaMember"))) {
				return BackendServer.fail("地址不存在");
			}
			fill(address, r);
			return BackendServer.ok(true);
		});
		server.on("AppDeleteMberAddres.do", r -> {
			JsonObject address = address(r.get("tbmaId"));
			if (address == null) {
				return BackendServer.fail("地址不存在");
			}
			addresses(address.get("tbmaMember").getAsString()).remove(address);
			return BackendServer.ok(true);
		});

		// 确认订单：按商品的现价下单，从购物车结算时去掉已买的购物车项
		server.on("AppSaveShopOrder.do", r -> {
			String userId = r.get("userId");
			if (server.account.user(userId) == null) {
				return BackendServer.fail("请先登录");
			}
			JsonObject address = address(r.get("tbmaId"));
			if (address == null || !address.get("tbmaMember").getAsString().equals(userId)) {
				return BackendServer.fail("请选择收货地址");
			}
			String[] ids = r.get("productIds").split(",");
			String[] counts = r.get("counts").split(",");
			if (r.get("productIds").isEmpty() || ids.length != counts.length) {
				return BackendServer.fail("请选择商品");
			}
			JsonArray items = new JsonArray();
			BigDecimal money = BigDecimal.ZERO;
			int coins = 0;
			for (int i = 0; i < ids.length; i++) {
				JsonObject p = products.get(ids[i]);
				int count;
				try {
					count = Integer.parseInt(counts[i].trim());
				} catch (NumberFormatException e) {
					count = 0;
				}
				if (p == null || count < 1) {
					return BackendServer.fail("商品不存在");
				}
				if (count > p.get("tbsiCount").getAsInt()) {
					return BackendServer.fail(p.get("name").getAsString() + "库存不足");
				}
				JsonObject item = new JsonObject();
				item.addProperty("id", ids[i]);
				item.addProperty("tbsoiTitle", p.get("name").getAsString());
				item.addProperty("tbsoiPrice", unitPrice(p));
				item.addProperty("tbsoiCount", String.valueOf(count));
				item.addProperty("tbsoiphoto", p.get("image").getAsString().split(",")[0].trim());
				item.addProperty("type", p.get("type").getAsString());
				items.add(item);
				if ("1".equals(p.get("type").getAsString())) {
					coins += count * Integer.parseInt(unitPrice(p));
				} else {
					money = money.add(new BigDecimal(unitPrice(p)).multiply(BigDecimal.valueOf(count)));
				}
			}
			for (int i = 0; i < ids.length; i++) {
				JsonObject p = products.get(ids[i]);
				int count = Integer.parseInt(counts[i].trim());
				p.addProperty("tbsiCount", String.valueOf(p.get("tbsiCount").getAsInt() - count));
				p.addProperty("tbsiSale", String.valueOf(p.get("tbsiSale").getAsInt() + count));
			}
			List<String> bought = Arrays.asList(r.get("cartIds").split(","));
			cart(userId).removeIf(row -> bought.contains(row.get("id").getAsString()));
			JsonObject order = server.order.create(userId, items, address, money.doubleValue(), coins);
			Map<String, Object> reply = BackendServer.ok(order);
			reply.put("oderNo", order.get("tbsoOrder").getAsString());
			return reply;
		});
	}

	/** The price of one piece in the product's own currency: yuan (type 0) or health coins (type 1). */
	private static String unitPrice(JsonObject p) {
		return "1".equals(p.get("type").getAsString()) ? p.get("integral").getAsString() : p.get("price").getAsString();
	}

	/** A cart row as the app reads it (Shoppingcar). */
	private JsonObject cartRow(JsonObject row) {
		JsonObject p = products.get(row.get("productId").getAsString());
		JsonObject view = new JsonObject();
		view.addProperty("id", row.get("id").getAsString());
		view.addProperty("productId", row.get("productId").getAsString());
		view.addProperty("productName", p.get("name").getAsString());
		view.addProperty("type", p.get("type").getAsString());
		view.addProperty("price", unitPrice(p));
		view.add("integral", p.get("integral"));
		view.addProperty("photo", p.get("image").getAsString());
		view.addProperty("count", row.get("count").getAsString());
		return view;
	}

	private JsonObject cartItem(String userId, String id) {
		for (JsonObject row : cart(userId)) {
			if (row.get("id").getAsString().equals(id)) {
				return row;
			}
		}
		return null;
	}

	private void fill(JsonObject address, Request r) {
		for (String key : new String[] { "tbmaName", "tbmaMobile", "tbmaAddessDetail", "tbmaZip", "tbmaDefault" }) {
			address.addProperty(key, r.get(key));
		}
		// 只有一个默认地址
		if ("1".equals(r.get("tbmaDefault"))) {
			for (JsonObject other : addresses(address.get("tbmaMember").getAsString())) {
				if (other != address) {
					other.addProperty("tbmaDefault", "0");
				}
			}
		}
	}

	private JsonObject address(String id) {
		for (List<JsonObject> list : addresses.values()) {
			for (JsonObject address : list) {
				if (address.get("tbmaId").getAsString().equals(id)) {
					return address;
				}
			}
		}
		return null;
	}

	/** The catalogue's product of this id (the record itself), or null: other areas list products from here. */
	public JsonObject product(String id) {
		return products.get(id);
	}

	/** Every product of the catalogue, in seed order. */
	public List<JsonObject> products() {
		return new ArrayList<JsonObject>(products.values());
	}

	/** Adds count pieces of a product to the user's cart (to its row when the product is there already); returns the row. */
	public JsonObject addToCart(String userId, String productId, int count) {
		for (JsonObject row : cart(userId)) {
			if (row.get("productId").getAsString().equals(productId)) {
				row.addProperty("count", row.get("count").getAsInt() + count);
				return row;
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", String.valueOf(nextCartId++));
		row.addProperty("productId", productId);
		row.addProperty("count", count);
		row.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		cart(userId).add(row);
		return row;
	}

	/** The user's cart rows (the stored list itself): id, productId, count, addTime. */
	public List<JsonObject> cart(String userId) {
		return carts.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
	}

	/** The user's delivery addresses (the stored list itself). */
	public List<JsonObject> addresses(String userId) {
		return addresses.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
	}
}

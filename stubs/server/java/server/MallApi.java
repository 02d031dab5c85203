package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of the health mall: home, product lists, instruments and coupons. Banners, categories and
 * the coupons on offer come from seed/mall.json; every listed product is one of the shop's catalogue
 * ({@code server.shop}), whose products carry the mall's fields: mallKind ("baojian" health products,
 * "medical" instruments) and mallSorts (the category ids a product belongs to). A taken coupon goes to
 * the user's own coupons ({@code server.person}).
 */
public final class MallApi {
	private final BackendServer server;
	private final JsonObject seed = BackendServer.seed("mall");

	MallApi(BackendServer server) {
		this.server = server;
		// 商城首页：轮播图与各栏目的商品（MallList）
		server.on("AppShopHomeAdvertisement.do", r -> {
			JsonObject home = seed.getAsJsonObject("home");
			JsonObject mall = new JsonObject();
			mall.add("top", home.get("top"));
			for (String section : new String[] { "tuijian", "baojian", "medical", "tejia", "scroll" }) {
				JsonArray items = new JsonArray();
				for (JsonElement id : home.getAsJsonArray(section)) {
					JsonObject p = server.shop.product(id.getAsString());
					JsonObject item = new JsonObject();
					item.addProperty("shopItemId", id.getAsString());
					item.add("name", p.get("name"));
					item.add("price", p.get("price"));
					item.addProperty("image", firstImage(p));
					items.add(item);
				}
				mall.add(section, items);
			}
			return BackendServer.ok(mall);
		});
		// 保健品首页：轮播图、三组分类与第一页商品
		server.on("hhshopHome.do", r -> {
			JsonObject home = new JsonObject();
			home.add("product", BackendServer.GSON.toJsonTree(BackendServer.page(healthProducts(""), 0, 10)));
			for (String group : new String[] { "renqun", "xuqiu", "chengfen" }) {
				home.add(group, seed.get(group));
			}
			home.add("top", seed.get("productTop"));
			return BackendServer.ok(home);
		});
		// 某一分类的保健品，按销量从高到低，分页
		server.on("AppFindBaoProductList.do", r -> BackendServer.ok(
				BackendServer.page(healthProducts(r.get("sortId")), r)));
		// 医疗器械：每个分类一行商品，加轮播图
		server.on("AppmedicalDivice.do", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement c : seed.getAsJsonArray("instruments")) {
				JsonObject row = c.getAsJsonObject().deepCopy();
				JsonArray items = new JsonArray();
				for (JsonObject p : server.shop.products()) {
					if (kind(p, "medical") && sorts(p).contains(row.get("categryid").getAsString())) {
						items.add(item(p));
					}
				}
				row.add("row1", items);
				rows.add(row);
			}
			JsonObject instrument = new JsonObject();
			instrument.add("medicaldvice", rows);
			instrument.add("top", seed.get("instrumentTop"));
			return BackendServer.ok(instrument);
		});
		// 可领取的优惠券，分页
		server.on("AppListPreferential.do", r -> {
			List<JsonObject> coupons = new ArrayList<JsonObject>();
			for (JsonElement c : seed.getAsJsonArray("coupons")) {
				coupons.add(c.getAsJsonObject());
			}
			return BackendServer.ok(BackendServer.page(coupons, r));
		});
		// 领取优惠券：每位用户每种券只能领一次
		server.on("AppReceivePreferential.do", r -> {
			String userId = r.get("userId");
			if (server.account.user(userId) == null) {
				return BackendServer.fail("请先登录");
			}
			JsonObject coupon = null;
			for (JsonElement c : seed.getAsJsonArray("coupons")) {
				if (c.getAsJsonObject().get("tbpId").getAsString().equals(r.get("preferenId"))) {
					coupon = c.getAsJsonObject();
				}
			}
			if (coupon == null) {
				return BackendServer.fail("优惠券不存在");
			}
			if (!server.person.receive(userId, coupon)) {
				return BackendServer.fail("您已领取过该优惠券");
			}
			return BackendServer.ok(true);
		});
	}

	/** The catalogue's health products in a category (all when sortId is empty), best sellers first. */
	private List<JsonObject> healthProducts(String sortId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : server.shop.products()) {
			if (kind(p, "baojian") && (sortId.isEmpty() || sorts(p).contains(sortId))) {
				list.add(item(p));
			}
		}
		list.sort(Comparator.comparingInt((JsonObject p) -> p.get("sale").getAsInt()).reversed());
		return list;
	}

	private static boolean kind(JsonObject p, String kind) {
		return p.has("mallKind") && p.get("mallKind").getAsString().equals(kind);
	}

	private static List<String> sorts(JsonObject p) {
		List<String> ids = new ArrayList<String>();
		if (p.has("mallSorts")) {
			for (JsonElement id : p.getAsJsonArray("mallSorts")) {
				ids.add(id.getAsString());
			}
		}
		return ids;
	}

	/** A product as the lists read it (ProductItem), with its sales for ordering. */
	private static JsonObject item(JsonObject p) {
		JsonObject item = new JsonObject();
		item.add("id", p.get("id"));
		item.add("name", p.get("name"));
		item.add("price", p.get("price"));
		item.addProperty("image", firstImage(p));
		item.add("sale", p.get("tbsiSale"));
		return item;
	}

	private static String firstImage(JsonObject p) {
		return p.get("image").getAsString().split(",")[0].trim();
	}
}

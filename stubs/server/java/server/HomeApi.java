package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of the home tab, hot topics and the HTML pages of the WebView screens (news, services,
 * activities, the company profile, the doctors' pages). Banners, news and page texts come from
 * seed/home.json; the home's products are the shop's catalogue ({@code server.shop}): the hot ones
 * are its best-selling health products, the medical ones its instruments; the doctors are those of
 * seed/search.json.
 */
public final class HomeApi {
	private final JsonObject seed = BackendServer.seed("home");
	private final JsonArray doctors = BackendServer.seed("search").getAsJsonArray("doctors");

	HomeApi(BackendServer server) {
		// 首页：轮播图、热门商品（销量最高的保健品）、医疗器械
		server.on("AppSeachHomeAdvertisement.do", r -> {
			List<JsonObject> hot = new ArrayList<JsonObject>();
			List<JsonObject> medical = new ArrayList<JsonObject>();
			for (JsonObject p : server.shop.products()) {
				if (kind(p, "baojian")) {
					hot.add(p);
				} else if (kind(p, "medical")) {
					medical.add(p);
				}
			}
			hot.sort(Comparator.comparingInt((JsonObject p) -> p.get("tbsiSale").getAsInt()).reversed());
			JsonObject home = new JsonObject();
			home.add("top", seed.get("top"));
			home.add("hotProduct", items(hot, seed.get("hotCount").getAsInt()));
			home.add("medical", items(medical, seed.get("medicalCount").getAsInt()));
			return BackendServer.ok(home);
		});
		// 实时热点：按来源（srcFlag）筛选，新的在前，分页（page 从 0 起）
		server.on("queryNews.do", r -> {
			List<JsonObject> news = new ArrayList<JsonObject>();
			for (JsonElement e : seed.getAsJsonArray("news")) {
				JsonObject n = e.getAsJsonObject();
				if (r.get("srcFlag").isEmpty() || n.get("srcFlag").getAsString().equals(r.get("srcFlag"))) {
					JsonObject row = n.deepCopy();
					row.remove("body");
					row.remove("srcFlag");
					news.add(row);
				}
			}
			news.sort(Comparator.comparing((JsonObject n) -> n.get("addTime").getAsString()).reversed());
			int rows = Math.max(1, r.getInt("rows", 8));
			int from = Math.max(0, r.getInt("page", 0)) * rows;
			return BackendServer.ok(news.subList(Math.min(from, news.size()), Math.min(from + rows, news.size())));
		});
		// 详情页（WebView 加载的 HTML）
		server.on("queryNewsDetail.do", r -> page(find("news", r.get("id")), "资讯不存在"));
		server.on("queryServiceDetail.do", r -> page(find("services", r.get("id")), "服务不存在"));
		server.on("queryActivityDetail.do", r -> page(find("activities", r.get("id")), "活动不存在"));
		server.on("jianjie.do", r -> page(seed.getAsJsonObject("company"), ""));
		// 找好医生：医生列表，点开是医生页；医生页的“预约”把“医生id,类型”交给 App（OMHSC.getUserID），
		// App 再以 jsFunc({userid, ID, TYPE}) 回调本页
		server.on("AppFindGoodDoctor_home.do", r -> {
			StringBuilder list = new StringBuilder("<h3>找好医生</h3><ul>");
			for (JsonElement e : doctors) {
				JsonObject d = e.getAsJsonObject();
				list.append("<li><a href=\"AppFindGoodDoctor_detail.do?id=").append(text(d, "tbtId")).append("\">")
						.append(text(d, "tbtName")).append(" ").append(text(d, "tbtTitle")).append("</a> ")
						.append(text(d, "tbtHospitalname")).append(" ").append(text(d, "tbtDept")).append("</li>");
			}
			return html("找好医生", list.append("</ul>").toString());
		});
		server.on("AppFindGoodDoctor_detail.do", r -> {
			for (JsonElement e : doctors) {
				JsonObject d = e.getAsJsonObject();
				if (text(d, "tbtId").equals(r.get("id"))) {
					return html(text(d, "tbtName"), "<h3>" + text(d, "tbtName") + " " + text(d, "tbtTitle") + "</h3>"
							+ "<p>" + text(d, "tbtHospitalname") + " " + text(d, "tbtDept") + "</p>"
							+ "<p>擅长：" + text(d, "tbtSpeciality") + "</p><p>" + text(d, "tbtDetail") + "</p>"
							+ "<button onclick=\"OMHSC.getUserID('" + text(d, "tbtId") + ",1')\">预约</button>"
							+ "<p id=\"booked\"></p><script>function jsFunc(o){document.getElementById('booked')"
							+ ".innerHTML='已为用户 '+o.userid+' 预约（医生 '+o.ID+'，类型 '+o.TYPE+'）';}</script>");
				}
			}
			return html("医生不存在", "<p>医生不存在</p>");
		});
	}

	/** A product of the catalogue as the home lists it (MallList). */
	private static JsonArray items(List<JsonObject> products, int count) {
		JsonArray items = new JsonArray();
		for (JsonObject p : products.subList(0, Math.min(count, products.size()))) {
			JsonObject item = new JsonObject();
			item.add("shopItemId", p.get("id"));
			item.add("name", p.get("name"));
			item.add("price", p.get("price"));
			item.addProperty("image", p.get("image").getAsString().split(",")[0].trim());
			items.add(item);
		}
		return items;
	}

	private static boolean kind(JsonObject p, String kind) {
		return p.has("mallKind") && !p.get("mallKind").isJsonNull() && p.get("mallKind").getAsString().equals(kind);
	}

	private JsonObject find(String list, String id) {
		for (JsonElement e : seed.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The page of one item (title, time when it has one, body), or a page that says it is missing. */
	private static String page(JsonObject item, String missing) {
		if (item == null) {
			return html(missing, "<p>" + missing + "</p>");
		}
		String time = item.has("addTime") ? "<p>" + text(item, "addTime") + "</p>" : "";
		return html(text(item, "title"), "<h3>" + text(item, "title") + "</h3>" + time + text(item, "body"));
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}

package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of search: diseases (overview, the six kinds of articles of a disease, its detail),
 * doctors and products. Content is the seed search.json, products are the shop's catalogue; lists
 * are filtered by the keyword (or the disease) and paged by page (from 0) and rows.
 */
public final class SearchApi {
	/** Article kind -> the call that lists it, the key prefix and the id key of its entity. */
	private static final String[][] KINDS = {
			{ "bingyin", "AppSearchBinYin.do", "tbby", "tbbyzlId" },
			{ "yinshi", "AppSearchYinShi.do", "tbys", "tbyszlId" },
			{ "zhengzhuang", "AppSearchZhengZhuang.do", "tbzz", "tbzzzlId" },
			{ "zhiliao", "AppSearchZhiLiao.do", "tbzl", "tbzlId" },
			{ "yufang", "AppSearchYuFang.do", "tbyf", "tbyfzlId" },
			{ "zhenduan", "AppSearchZhengDuan.do", "tbzd", "tbzdlId" } };
	/** Disease fields as the overview's SearchResults reads them (tbd + capitalised name). */
	private static final String[] DISEASE_KEYS = { "id", "name", "detail", "pharmacy", "dept", "position", "symptom",
			"inspect", "prevent", "treat", "neopathy" };
	private static final String[] DETAIL_KEYS = { "name", "detail", "pharmacy", "dept", "cause", "position", "symptom",
			"inspect", "prevent", "treat", "distinguish", "neopathy" };

	private final List<JsonObject> diseases = new ArrayList<JsonObject>();
	private final List<JsonObject> articles = new ArrayList<JsonObject>();
	private final List<JsonObject> doctors = new ArrayList<JsonObject>();

	SearchApi(BackendServer server) {
		JsonObject seed = BackendServer.seed("search");
		add(diseases, seed.getAsJsonArray("diseases"));
		add(articles, seed.getAsJsonArray("articles"));
		add(doctors, seed.getAsJsonArray("doctors"));

		server.on("AppSearchIndex.do", r -> {
			List<JsonObject> found = BackendServer.page(matching(diseases, r.get("keyword"), "name", "symptom"), r);
			Map<String, Object> all = new LinkedHashMap<String, Object>();
			List<JsonObject> view = new ArrayList<JsonObject>();
			for (JsonObject d : found) {
				JsonObject v = new JsonObject();
				for (String key : DISEASE_KEYS) {
					v.add("tbd" + Character.toUpperCase(key.charAt(0)) + key.substring(1), d.get(key));
				}
				view.add(v);
			}
			all.put("disease", view);
			// The article lists are those of the disease shown (the first), first page.
			String diseaseId = found.isEmpty() ? null : found.get(0).get("id").getAsString();
			for (String[] kind : KINDS) {
				all.put(kind[0], firstRows(articles(diseaseId, kind), r.getInt("rows", 10)));
			}
			return BackendServer.ok(all);
		});
		for (final String[] kind : KINDS) {
			server.on(kind[1], r -> BackendServer.ok(BackendServer.page(articles(r.get("diseaseId"), kind), r)));
		}
		server.on("AppSearchHomeDeiseaseDetial.do", r -> {
			for (JsonObject d : diseases) {
				if (d.get("id").getAsString().equals(r.get("diseaseId"))) {
					JsonObject v = new JsonObject();
					for (String key : DETAIL_KEYS) {
						v.add(key, d.get(key));
					}
					return BackendServer.ok(v);
				}
			}
			return BackendServer.fail("没有这种疾病");
		});
		server.on("AppSearchYiSheng.do", r -> BackendServer.ok(BackendServer.page(
				matching(doctors, r.get("keyword"), "tbtName", "tbtDept", "tbtHospitalname", "tbtSpeciality"), r)));
		// 保健品、医疗器械：在商城的商品目录中按名称和简介查找（健康币兑换品没有现金价，不在其中）
		server.on("AppSearchBaoJianPin.do", r -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject p : matching(server.shop.products(), r.get("keyword"), "name", "tbsiProfile")) {
				if ("1".equals(p.get("type").getAsString())) {
					continue;
				}
				JsonObject v = new JsonObject();
				v.add("tbsiId", p.get("id"));
				v.add("tbsiTitle", p.get("name"));
				v.add("tbsiProfile", p.get("tbsiProfile"));
				v.add("tbsiPrice", p.get("price"));
				v.addProperty("tbsiThumb", p.get("image").getAsString().split(",")[0].trim());
				v.addProperty("tbsiStatus", "1");
				found.add(v);
			}
			return BackendServer.ok(BackendServer.page(found, r));
		});
	}

	private static void add(List<JsonObject> to, JsonArray from) {
		for (JsonElement e : from) {
			to.add(e.getAsJsonObject());
		}
	}

	/** The items one of whose fields contains the keyword (an empty keyword matches none). */
	private static List<JsonObject> matching(List<JsonObject> items, String keyword, String... fields) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (keyword.trim().isEmpty()) {
			return found;
		}
		for (JsonObject item : items) {
			for (String field : fields) {
				if (item.has(field) && item.get(field).getAsString().contains(keyword.trim())) {
					found.add(item);
					break;
				}
			}
		}
		return found;
	}

	/** The disease's articles of one kind, in the entity's keys. */
	private List<JsonObject> articles(String diseaseId, String[] kind) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : articles) {
			if (a.get("kind").getAsString().equals(kind[0]) && a.get("disease").getAsString().equals(diseaseId)) {
				JsonObject v = new JsonObject();
				v.add(kind[3], a.get("id"));
				v.add(kind[2] + "Title", a.get("title"));
				v.add(kind[2] + "Content", a.get("content"));
				v.add(kind[2] + "Disease", a.get("disease"));
				v.add(kind[2] + "From", a.get("from"));
				v.addProperty(kind[2] + "Status", "1");
				found.add(v);
			}
		}
		return found;
	}

	/** The first {@code rows} items of {@code all} (at least one when there are any), as a new list. */
	private static <T> List<T> firstRows(List<T> all, int rows) {
		return new ArrayList<T>(all.subList(0, Math.min(all.size(), Math.max(1, rows))));
	}
}

package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of traditional Chinese medicine: its home (health clubs, products, services), herbs,
 * masseurs, seasonal information and food recommendations, over the seed tcm.json; and the general
 * comments (AppGeneralCommentList/Save), kept here in memory per type and project (the seed's
 * comments first): type 6 is a masseur, whom each user may rate once.
 */
public final class TcmApi {
	/** The comment type of a masseur. */
	static final String MASSEUR = "6";

	private final BackendServer server;
	private final JsonObject seed = BackendServer.seed("tcm");
	/** Comments by "type:projectId", newest first. */
	private final Map<String, List<JsonObject>> comments = new LinkedHashMap<String, List<JsonObject>>();
	private int nextComment = 1;

	TcmApi(BackendServer server) {
		this.server = server;
		for (JsonObject c : list("comments")) {
			c.addProperty("commentId", String.valueOf(nextComment++));
			comments(c.get("type").getAsString(), c.get("projectId").getAsString()).add(c);
		}
		server.on("AppChinaMedicalTop.do", r -> BackendServer.ok(seed.get("top")));
		// These two lists are read by their parsers under "row".
		server.on("AppChinaHealthclubList.do", r -> row(BackendServer.page(list("clubs"), r)));
		// 养生用品：商城商品目录中的几件（seed 里是商品 ID）
		server.on("AppHealthProductList.do", r -> {
			List<JsonObject> products = new ArrayList<JsonObject>();
			for (JsonElement id : seed.getAsJsonArray("products")) {
				JsonObject p = server.shop.product(id.getAsString());
				JsonObject v = new JsonObject();
				v.add("productId", p.get("id"));
				v.add("name", p.get("name"));
				v.addProperty("image", p.get("image").getAsString().split(",")[0].trim());
				v.add("price", p.get("price"));
				products.add(v);
			}
			return row(BackendServer.page(products, r));
		});
		server.on("AppListHealthservice.do", r -> BackendServer.ok(BackendServer.page(list("services"), r)));
		server.on("AppMasseurList.do", r -> BackendServer.ok(BackendServer.page(list("masseurs"), r)));
		server.on("AppFindMedicalMasseur.do", r -> {
			JsonObject masseur = find("masseurs", "medicalId", r.get("medicalId"));
			if (masseur == null) {
				return BackendServer.fail("没有该按摩师");
			}
			JsonObject map = masseur.deepCopy();
			map.addProperty("replays", String.valueOf(comments(MASSEUR, r.get("medicalId")).size()));
			return map(map);
		});
		server.on("AppFindChinaMedical.do", r -> {
			JsonObject herb = find("herbs", "medicalId", r.get("medicalId"));
			return herb == null ? BackendServer.fail("没有该中药") : row(herb);
		});
		server.on("AppHealthInformationHome.do", r -> BackendServer.ok(BackendServer.page(ofType("information", r), r)));
		server.on("AppHealthInformationDetial.do", r -> {
			JsonObject item = find("information", "informationId", r.get("informationId"));
			return item == null ? BackendServer.fail("没有该资讯") : map(item);
		});
		server.on("AppHealthFoodList.do", r -> BackendServer.ok(BackendServer.page(ofType("foods", r), r)));
		server.on("AppHealthFoodDetail.do", r -> {
			JsonObject food = find("foods", "foodId", r.get("foodId"));
			return food == null ? BackendServer.fail("没有该食物") : map(food);
		});
		server.on("AppGeneralCommentList.do", r -> BackendServer.ok(BackendServer.page(comments(r.get("type"), r.get("projectId")), r)));
		server.on("AppGeneralCommentSave.do", r -> {
			JsonObject user = server.account.user(r.get("userId"));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			if (r.get("content").trim().isEmpty()) {
				return BackendServer.fail("内容不能为空");
			}
			if (r.get("type").equals(MASSEUR)) {
				if (find("masseurs", "medicalId", r.get("projectId")) == null) {
					return BackendServer.fail("没有该按摩师");
				}
				for (JsonObject c : comments(MASSEUR, r.get("projectId"))) {
					if (c.get("userId").getAsString().equals(r.get("userId"))) {
						return BackendServer.fail("你已经评价过了");
					}
				}
			}
			comment(r.get("type"), r.get("projectId"), r.get("userId"), r.get("content"), r.get("image"));
			return BackendServer.ok(true);
		});
	}

	/** Adds a comment of a user (who must exist) to a project; the newest comes first. */
	private void comment(String type, String projectId, String userId, String content, String image) {
		JsonObject user = server.account.user(userId);
		JsonObject c = new JsonObject();
		c.addProperty("commentId", String.valueOf(nextComment++));
		c.addProperty("userId", userId);
		c.addProperty("userName", user.get("name").getAsString());
		c.addProperty("photo", user.get("photo").getAsString());
		c.addProperty("content", content);
		c.addProperty("image", image);
		c.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		comments(type, projectId).add(0, c);
	}

	/** How many comments a project has (the community board counts a topic's replies here). */
	public int commentCount(String type, String projectId) {
		return comments(type, projectId).size();
	}

	/** The comments of one project, newest first (the stored list). */
	private List<JsonObject> comments(String type, String projectId) {
		String key = type + ":" + projectId;
		List<JsonObject> list = comments.get(key);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			comments.put(key, list);
		}
		return list;
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The items of the seed list whose "type" is the request's type (0..3). */
	private List<JsonObject> ofType(String name, Request r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : list(name)) {
			if (item.get("type").getAsString().equals(r.get("type"))) {
				list.add(item);
			}
		}
		return list;
	}

	private JsonObject find(String name, String key, String id) {
		for (JsonObject item : list(name)) {
			if (item.get(key).getAsString().equals(id)) {
				return item;
			}
		}
		return null;
	}

	/** {"success":true,"row":row} */
	private static Map<String, Object> row(Object row) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", true);
		reply.put("row", row);
		return reply;
	}

	/** {"success":true,"map":map} */
	private static Map<String, Object> map(Object map) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", true);
		reply.put("map", map);
		return reply;
	}
}

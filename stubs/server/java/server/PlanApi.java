package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of the diet and sport plan, over the seed plan.json: the foods (each of a sort, its
 * foodType; tbfCalorie is per 100 g) and the sports list, whose entries of falg "0" are the sorts and
 * whose other entries are sports of the sort whose id is their falg (calore is per 5 minutes, as the
 * app reckons: calore × minutes / 5).
 * <p>
 * The users' records live here, each under one server id: the meal results (uploadMealResult.do)
 * and sport results (uploadSportResult.do). deleteRecords.do deletes a record of any kind by its id
 * (drug management's medicine records, which DrugApi keeps, through DrugApi.deleteRecord), as all
 * its callers send it: {@code id} with {@code userId} or {@code userID} (whose record it must be) or
 * with no user at all ({@code srcFlag=2}); the {@code flag}/{@code srcFlag} that callers add (10
 * meal, 1 sport, 4 and 2 medicine) is not needed to find the record.
 */
public final class PlanApi {
	/** The kinds of record of this area. */
	public static final String MEAL = "meal";
	public static final String SPORT = "sport";
	/** Meal codes: 1 breakfast, 2 lunch, 3 dinner, 4/5/6 the snack after each. */
	private static final List<String> MEALS = Arrays.asList("1", "2", "3", "4", "5", "6");

	private final JsonObject seed = BackendServer.seed("plan");
	/** Every record by its id, in the order made. */
	private final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();
	private int nextId = 1;

	PlanApi(BackendServer server) {
		server.on("getFoodItems.do", r -> BackendServer.ok(BackendServer.page(seed.getAsJsonArray("foods").asList(), r)));
		server.on("sportlist.do", r -> BackendServer.ok(BackendServer.page(seed.getAsJsonArray("sports").asList(), r)));
		server.on("uploadMealResult.do", r -> {
			String userId = r.get("userId");
			if (server.account.user(userId) == null) {
				return BackendServer.fail("请先登录");
			}
			if (!MEALS.contains(r.get("mealFlag"))) {
				return BackendServer.fail("没有该餐次");
			}
			if (find("foods", r.get("foodId")) == null) {
				return BackendServer.fail("没有该食物");
			}
			if (r.getInt("foodAmount", -1) < 0 || r.getInt("tbdrCalorie", -1) < 0) {
				return BackendServer.fail("分量或热量不对");
			}
			JsonObject meal = new JsonObject();
			for (String key : new String[] { "mealFlag", "tbdrName", "foodAmount", "tbdrAddTime", "tbdrCalorie", "foodtype", "foodId" }) {
				meal.addProperty(key, r.get(key));
			}
			// one result per food in a meal of a day: saving it again replaces the earlier one
			return saved(replace(userId, MEAL, meal, "tbdrAddTime", "mealFlag", "foodId"));
		});
		server.on("uploadSportResult.do", r -> {
			String userId = r.get("userId");
			if (server.account.user(userId) == null) {
				return BackendServer.fail("请先登录");
			}
			JsonObject sport = find("sports", r.get("sportItemId"));
			if (sport == null || sport.get("falg").getAsString().equals("0")) {
				return BackendServer.fail("没有该运动");
			}
			if (r.getInt("sportDuration", -1) < 0 || r.getInt("tbsrCalorie", -1) < 0) {
				return BackendServer.fail("时长或热量不对");
			}
			JsonObject result = new JsonObject();
			result.addProperty("sportName", sport.get("name").getAsString());
			for (String key : new String[] { "sportItemId", "sportDuration", "tbsrAddTime", "tbsrCalorie" }) {
				result.addProperty(key, r.get(key));
			}
			// one result per sport a day
			return saved(replace(userId, SPORT, result, "tbsrAddTime", "sportItemId"));
		});
		server.on("deleteRecords.do", r -> {
			String userId = r.get("userId").isEmpty() ? r.get("userID") : r.get("userId");
			synchronized (this) {
				JsonObject record = records.get(r.get("id"));
				if (record == null) {
					return server.drug.deleteRecord(userId, r.get("id")) ? BackendServer.ok(true)
							: BackendServer.fail("记录不存在");
				}
				if (!userId.isEmpty() && !userId.equals(record.get("userId").getAsString())) {
					return BackendServer.fail("不能删除别人的记录");
				}
				records.remove(r.get("id"));
			}
			return BackendServer.ok(true);
		});
	}

	/** Keeps a record of the user of this kind (the record gains id, userId and kind); returns its id. */
	private synchronized String addRecord(String userId, String kind, JsonObject record) {
		String id = String.valueOf(nextId++);
		record.addProperty("id", id);
		record.addProperty("userId", userId);
		record.addProperty("kind", kind);
		records.put(id, record);
		return id;
	}

	/** The user's records of this kind, in the order made. */
	public synchronized List<JsonObject> records(String userId, String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject record : records.values()) {
			if (record.get("userId").getAsString().equals(userId) && record.get("kind").getAsString().equals(kind)) {
				list.add(record);
			}
		}
		return list;
	}

	/** Adds the record after removing the user's earlier one of this kind with the same values under keys. */
	private synchronized String replace(String userId, String kind, JsonObject record, String... keys) {
		for (JsonObject old : records(userId, kind)) {
			boolean same = true;
			for (String key : keys) {
				same &= old.get(key).equals(record.get(key));
			}
			if (same) {
				records.remove(old.get("id").getAsString());
			}
		}
		return addRecord(userId, kind, record);
	}

	/** {"success":true,"id":id}: the id is what the app keeps to delete the record later. */
	private static Map<String, Object> saved(String id) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", true);
		reply.put("id", id);
		return reply;
	}

	private JsonObject find(String list, String id) {
		for (JsonElement e : seed.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}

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
 * The calls of health records and reports. Every item of a user lives in {@link #items} under its
 * kind, with its own id and the userId it belongs to: the personal health record's allergies,
 * diseases and family diseases, the examination reports (the seed's come with their sections and a
 * doctor's summary), the uploaded case records and the health check readings that CheckActivity
 * uploads (which the daily report shows). The seed, record.json, gives the seed user a few of each.
 */
public final class RecordApi {
	public static final String ALLERGY = "allergy";
	public static final String DISEASE = "disease";
	public static final String FAMILY = "family";
	public static final String REPORT = "report";
	public static final String CASE = "case";
	public static final String READING = "reading";
	/** The sections of an examination report, each served by gettbZ + name + .do. */
	private static final List<String> SECTIONS = Arrays.asList("commonly", "internal", "nerve", "surgery", "ecg",
			"abdomen", "prostate", "chest", "routine", "urine", "liverfunction", "renalfunction", "bloodfat",
			"glycosuria", "bloodstream");

	private final BackendServer server;
	private final List<JsonObject> items = new ArrayList<JsonObject>();
	/** Each user's blood type as pressure.do sends it: 1 A, 2 B, 3 AB, 4 O, 5 unknown. */
	private final Map<String, String> bloodTypes = new LinkedHashMap<String, String>();
	private int nextId = 1;

	RecordApi(BackendServer server) {
		this.server = server;
		JsonObject seed = BackendServer.seed("record");
		for (String kind : seed.keySet()) {
			for (JsonElement item : seed.getAsJsonArray(kind)) {
				JsonObject copy = item.getAsJsonObject().deepCopy();
				add(copy.remove("userId").getAsString(), kind, copy);
			}
		}
		questionnaire(server);
		personHealth(server);
		reports(server);
		cases(server);
		readings(server);
	}

	/** Keeps an item of the user (it gains id unless it has one, userId and kind); returns it. */
	private synchronized JsonObject add(String userId, String kind, JsonObject item) {
		if (!item.has("id")) {
			item.addProperty("id", String.valueOf(nextId++));
		}
		item.addProperty("userId", userId);
		item.addProperty("kind", kind);
		items.add(item);
		return item;
	}

	/** The user's items of this kind, in the order made. */
	public synchronized List<JsonObject> items(String userId, String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			if (item.get("userId").getAsString().equals(userId) && item.get("kind").getAsString().equals(kind)) {
				list.add(item);
			}
		}
		return list;
	}

	/** The item of this kind and id, or null. */
	private synchronized JsonObject find(String kind, String id) {
		for (JsonObject item : items) {
			if (item.get("kind").getAsString().equals(kind) && item.get("id").getAsString().equals(id)) {
				return item;
			}
		}
		return null;
	}

	/** The user's blood type code as last saved (1 A, 2 B, 3 AB, 4 O, 5 unknown), or null. */
	public synchronized String bloodType(String userId) {
		return bloodTypes.get(userId);
	}

	/** The given keys of each item (a missing one as null), page page (from 0) of rows. */
	private static List<JsonObject> view(List<JsonObject> all, Request r, String... keys) {
		int rows = Math.max(0, r.getInt("rows", 10));
		int from = Math.min(all.size(), Math.max(0, r.getInt("page", 0)) * rows);
		List<JsonObject> page = new ArrayList<JsonObject>();
		for (JsonObject item : all.subList(from, Math.min(all.size(), from + rows))) {
			JsonObject row = new JsonObject();
			for (String key : keys) {
				row.add(key, item.get(key));
			}
			page.add(row);
		}
		return page;
	}

	/** The items sorted by their key, latest first. */
	private static List<JsonObject> latestFirst(List<JsonObject> list, String key) {
		list.sort((a, b) -> b.get(key).getAsString().compareTo(a.get(key).getAsString()));
		return list;
	}

	private boolean noUser(Request r) {
		return server.account.user(r.get("userId")) == null;
	}

	/** A text value, or null for an empty one (the family history has no dates). */
	private static String orNull(String value) {
		return value.isEmpty() ? null : value;
	}

	// ---- Personal health record: allergies, diseases and family diseases; blood type ----

	private void personHealth(BackendServer server) {
		// the lists: each entry's id, name and its start and end
		server.on("allergylist.do", r -> list(r, ALLERGY));
		server.on("diseaselist.do", r -> list(r, DISEASE));
		server.on("appaddfamilylist.do", r -> list(r, FAMILY));
		// adding: the user's, with the name under its own key
		server.on("allergy.do", r -> addEntry(r, ALLERGY, r.get("allergy"), r.get("start"), r.get("end")));
		server.on("disease.do", r -> addEntry(r, DISEASE, r.get("disease"), r.get("start"), r.get("end")));
		server.on("appaddfamily.do", r -> addEntry(r, FAMILY, r.get("diseaseName"), r.get("start"), r.get("end")));
		// changing one by its id (the app sends no user with these)
		server.on("appmodifyallergy.do", r -> modify(find(ALLERGY, r.get("allergyId")), r.get("name"), r.get("start"), r.get("end")));
		server.on("appmodifydisease.do", r -> modify(find(DISEASE, r.get("diseaseId")), r.get("name"), r.get("start"), r.get("end")));
		server.on("appmodifyfamily.do", r -> modify(find(FAMILY, r.get("id")), r.get("diseaseName"), null, null));
		// deleting one of the user's own
		server.on("appdelallergy.do", r -> delete(r, find(ALLERGY, r.get("allergyId"))));
		server.on("appdeldisease.do", r -> delete(r, find(DISEASE, r.get("diseaseId"))));
		server.on("appdelfamily.do", r -> delete(r, find(FAMILY, r.get("id"))));
		server.on("pressure.do", r -> {
			if (noUser(r)) {
				return BackendServer.fail("请先登录");
			}
			if (!Arrays.asList("1", "2", "3", "4", "5").contains(r.get("pressure"))) {
				return BackendServer.fail("血型有误");
			}
			synchronized (this) {
				bloodTypes.put(r.get("userId"), r.get("pressure"));
			}
			return BackendServer.ok(true);
		});
	}

	private Object list(Request r, String kind) {
		if (noUser(r)) {
			return BackendServer.fail("请先登录");
		}
		return BackendServer.ok(view(items(r.get("userId"), kind), r, "id", "name", "start", "end"));
	}

	private Object addEntry(Request r, String kind, String name, String start, String end) {
		if (noUser(r)) {
			return BackendServer.fail("请先登录");
		}
		if (name.isEmpty()) {
			return BackendServer.fail("请输入名称");
		}
		JsonObject entry = new JsonObject();
		entry.addProperty("name", name);
		entry.addProperty("start", orNull(start));
		entry.addProperty("end", orNull(end));
		add(r.get("userId"), kind, entry);
		return BackendServer.ok(true);
	}

	/** Changes the entry's name, and its dates when given (start null: the dates stay). */
	private synchronized Object modify(JsonObject entry, String name, String start, String end) {
		if (entry == null) {
			return BackendServer.fail("该项不存在");
		}
		if (name.isEmpty()) {
			return BackendServer.fail("请输入名称");
		}
		entry.addProperty("name", name);
		if (start != null) {
			entry.addProperty("start", orNull(start));
			entry.addProperty("end", orNull(end));
		}
		return BackendServer.ok(true);
	}

	private synchronized Object delete(Request r, JsonObject item) {
		if (item == null) {
			return BackendServer.fail("该项不存在");
		}
		if (!item.get("userId").getAsString().equals(r.get("userId"))) {
			return BackendServer.fail("不能删除别人的记录");
		}
		items.remove(item);
		return BackendServer.ok(true);
	}

	// ---- Examination reports: the list, a new one, its sections and the doctor's summary ----

	private void reports(BackendServer server) {
		server.on("findTjBglist.do", r -> {
			if (noUser(r)) {
				return BackendServer.fail("请先登录");
			}
			return BackendServer.ok(view(latestFirst(items(r.get("userId"), REPORT), "time"), r,
					"id", "name", "mechanism", "time", "type", "remarks", "photo"));
		});
		server.on("addTjBg.do", r -> {
			if (noUser(r)) {
				return BackendServer.fail("请先登录");
			}
			if (r.get("mechanism").isEmpty() || r.get("name").isEmpty()) {
				return BackendServer.fail("请输入体检机构和报告名称");
			}
			if (!r.get("time").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				return BackendServer.fail("体检时间有误");
			}
			JsonObject report = new JsonObject();
			for (String key : new String[] { "name", "mechanism", "time", "type", "remarks", "photo" }) {
				report.addProperty(key, r.get(key));
			}
			add(r.get("userId"), REPORT, report);
			return BackendServer.ok(true);
		});
		// one call per section: the fields of that section of the user's report "physical"
		for (String section : SECTIONS) {
			server.on("gettbZ" + section + ".do", r -> {
				JsonObject report = ownReport(r.get("userId"), r.get("physical"));
				if (report == null) {
					return BackendServer.fail("没有该报告");
				}
				if (!report.has("sections") || !report.getAsJsonObject("sections").has(section)) {
					return BackendServer.fail("暂无该项检查结果");
				}
				return BackendServer.ok(report.getAsJsonObject("sections").get(section));
			});
		}
		// the doctor's summary, which the app reads under "row"
		server.on("findTjBganser.do", r -> {
			JsonObject report = ownReport(r.get("userId"), r.get("id"));
			if (report == null) {
				return BackendServer.fail("没有该报告");
			}
			if (!report.has("summary")) {
				return BackendServer.fail("医生还未给出分析");
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("row", report.get("summary"));
			return reply;
		});
	}

	/** The user's report of this id, or null. */
	private JsonObject ownReport(String userId, String id) {
		JsonObject report = find(REPORT, id);
		return report != null && report.get("userId").getAsString().equals(userId) ? report : null;
	}

	// ---- Uploaded case records: clinic (type 0) and hospital (type 1) ----

	private void cases(BackendServer server) {
		server.on("tbMedicalbllist.do", r -> {
			if (noUser(r)) {
				return BackendServer.fail("请先登录");
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject item : items(r.get("userId"), CASE)) {
				if (item.get("type").getAsString().equals(r.get("type"))) {
					list.add(item);
				}
			}
			return BackendServer.ok(view(latestFirst(list, "time"), r,
					"id", "hospital", "department", "doctor", "time", "disease", "describe"));
		});
		// a new record (no id) or a change of one of the user's own
		server.on("tbMedicalblsave.do", r -> {
			if (noUser(r)) {
				return BackendServer.fail("请先登录");
			}
			if (!r.get("type").equals("0") && !r.get("type").equals("1")) {
				return BackendServer.fail("病历类型有误");
			}
			if (r.get("hospital").isEmpty() || r.get("time").isEmpty()) {
				return BackendServer.fail("请输入医院和日期");
			}
			JsonObject record = new JsonObject();
			if (!r.get("id").isEmpty()) {
				record = find(CASE, r.get("id"));
				if (record == null || !record.get("userId").getAsString().equals(r.get("userId"))) {
					return BackendServer.fail("没有该病历");
				}
			}
			synchronized (this) {
				for (String key : new String[] { "type", "hospital", "department", "doctor", "time", "disease", "describe" }) {
					record.addProperty(key, r.get(key));
				}
			}
			if (r.get("id").isEmpty()) {
				add(r.get("userId"), CASE, record);
			}
			return BackendServer.ok(true);
		});
	}

	// ---- Health check readings (CheckActivity) and the daily report ----

	private void readings(BackendServer server) {
		// dbp carries the systolic and sbp the diastolic pressure, as CheckActivity sends them
		server.on("uploadBloodPressure.do", r -> reading(r, "pressure", "dbp", "sbp", "pulse"));
		server.on("uploadBloodGlucose.do", r -> {
			if (!r.get("tbgrType").equals("0") && !r.get("tbgrType").equals("1")) {
				return BackendServer.fail("血糖类型有误");
			}
			// tbgrType 0 fasting, 1 after a meal
			return reading(r, r.get("tbgrType").equals("0") ? "empty" : "meal", "value");
		});
		server.on("uploadEarTemperature.do", r -> reading(r, "temperature", "temperature"));
		// the day's last reading of each sort, null for a sort not measured that day
		server.on("getDailyReport.do", r -> {
			if (noUser(r)) {
				return BackendServer.fail("请先登录");
			}
			JsonObject day = new JsonObject();
			day.addProperty("date", r.get("date"));
			for (String sort : new String[] { "temperature", "pressure", "empty", "meal" }) {
				day.add(sort, null);
			}
			for (JsonObject reading : items(r.get("userId"), READING)) {
				String sort = reading.get("sort").getAsString();
				if (reading.get("takeTime").getAsString().startsWith(r.get("date") + " ")
						&& (day.get(sort).isJsonNull() || day.getAsJsonObject(sort).get("takeTime").getAsString()
								.compareTo(reading.get("takeTime").getAsString()) <= 0)) {
					JsonObject row = reading.deepCopy();
					for (String key : new String[] { "id", "userId", "kind", "sort" }) {
						row.remove(key);
					}
					day.add(sort, row);
				}
			}
			return BackendServer.ok(day);
		});
	}

	/** Keeps a reading of this sort: its one number as "value" (pressure: dbp, sbp and pulse) and its takeTime. */
	private Object reading(Request r, String sort, String... keys) {
		if (noUser(r)) {
			return BackendServer.fail("请先登录");
		}
		JsonObject reading = new JsonObject();
		reading.addProperty("sort", sort);
		for (String key : keys) {
			try {
				double value = Double.parseDouble(r.get(key));
				String name = keys.length == 1 ? "value" : key;
				if (sort.equals("pressure")) {
					reading.addProperty(name, (int) value);
				} else {
					reading.addProperty(name, value);
				}
			} catch (NumberFormatException e) {
				return BackendServer.fail("数值有误");
			}
		}
		if (!r.get("takeTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
			return BackendServer.fail("测量时间有误");
		}
		reading.addProperty("takeTime", r.get("takeTime"));
		add(r.get("userId"), READING, reading);
		return BackendServer.ok(true);
	}

	// ---- Health questionnaire (self-diagnosis, InvestigationActivity) ----

	/** Each user's last questionnaire: the chosen option's index per question, -1 for a question left open. */
	private final Map<String, List<Integer>> investigations = new LinkedHashMap<String, List<Integer>>();

	private void questionnaire(BackendServer server) {
		server.on("appinvestigation.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			List<Integer> answers = investigations.get(r.get("userId"));
			return BackendServer.ok(answers == null ? new ArrayList<Integer>() : answers);
		});
		server.on("appsaveinvestigation.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			List<Integer> answers = new ArrayList<Integer>();
			for (String answer : r.get("answers").split(",")) {
				try {
					answers.add(Integer.parseInt(answer.trim()));
				} catch (NumberFormatException e) {
					return BackendServer.fail("问卷答案有误");
				}
				if (answers.get(answers.size() - 1) < -1) {
					return BackendServer.fail("问卷答案有误");
				}
			}
			investigations.put(r.get("userId"), answers);
			return BackendServer.ok(true);
		});
	}

	/** The user's saved questionnaire answers, or null when none. */
	public List<Integer> investigation(String userId) {
		return investigations.get(userId);
	}

	// ---- end of the health questionnaire ----
}

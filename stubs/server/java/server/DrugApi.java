package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of drug management, over the seed drug.json.
 * <ul>
 * <li>Common medicines: MedicalNewsPage.do pages the list (id, title, image, prorile);
 * AppIntelligenceEatHealthDetial.do of type 4 gives one medicine's page (title, prorile, detail as
 * HTML, image).</li>
 * <li>Medicine records, one per daily dose (flag fir/sec/thi): addMedicineRecord.do keeps one of the
 * user and answers {"success":true,"id":ID}, the id that the app keeps; modifyMedicineRecord.do
 * changes one by that id. Ids are "m1", "m2"... They are deleted by deleteRecords.do, which the diet
 * and sport area (PlanApi) serves for every kind of record; it reaches these through
 * {@link #deleteRecord}.</li>
 * <li>Consultation: each user has one nurse (queryMyNurserWithUserId.do; the one with the fewest
 * users is given on the first ask). A question is a thread of messages, each the user's text and
 * the nurse's reply (empty until the nurse answers). questionslist.do pages the user's questions,
 * newest first (status "1" when the last message is answered, else "0"); srvquestionslist.do pages
 * one question's messages under "rows1", or without a questionId all the user's messages with
 * their nurse, so that a question just asked on a new topic shows there;
 * askquestions.do adds a message to the user's question, or starts a new question when there is no
 * questionId. The app sends a missing id as "" or "null".</li>
 * </ul>
 */
public final class DrugApi {
	private static final List<String> FLAGS = Arrays.asList("fir", "sec", "thi");
	/** Units: 10 克, 11 片, 12 粒, 13 包, 14 毫升, 15 次, 16 瓶, 17 其他/支, 18 单位. Periods: 0 空腹 ... 4 睡前. */
	private static final List<String> UNITS = Arrays.asList("10", "11", "12", "13", "14", "15", "16", "17", "18");
	private static final List<String> PERIODS = Arrays.asList("0", "1", "2", "3", "4");

	private final JsonObject seed = BackendServer.seed("drug");
	private final Map<String, JsonObject> medicines = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> questions = new ArrayList<JsonObject>();
	/** userId -> nurse id */
	private final Map<String, String> nurseOf = new LinkedHashMap<String, String>();
	private int nextMedicine = 1;
	private int nextQuestion = 1;

	DrugApi(BackendServer server) {
		for (JsonElement q : seed.getAsJsonArray("questions")) {
			JsonObject question = q.getAsJsonObject().deepCopy();
			questions.add(question);
			nurseOf.put(question.get("userId").getAsString(), question.get("nurseId").getAsString());
			nextQuestion++;
		}
		server.on("MedicalNewsPage.do", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement c : seed.getAsJsonArray("commons")) {
				JsonObject row = c.getAsJsonObject().deepCopy();
				row.remove("detail");
				rows.add(row);
			}
			return BackendServer.ok(BackendServer.page(rows, r));
		});
		server.on("AppIntelligenceEatHealthDetial.do", r -> {
			JsonObject common = find(seed.getAsJsonArray("commons"), r.get("informationId"));
			if (!r.get("type").equals("4") || common == null) {
				return BackendServer.fail("没有该资讯");
			}
			JsonObject detail = common.deepCopy();
			detail.remove("id");
			return BackendServer.ok(detail);
		});
		server.on("addMedicineRecord.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			if (!FLAGS.contains(r.get("flag"))) {
				return BackendServer.fail("没有该次服药");
			}
			String wrong = check(r, r.get("tbmrDateTime"));
			if (wrong != null) {
				return BackendServer.fail(wrong);
			}
			JsonObject record = new JsonObject();
			for (String key : new String[] { "userId", "tbmrName", "tbmrValue", "tbmrUnit", "tbmrCount", "tbmrDateTime",
					"tbmrPeriod", "flag" }) {
				record.addProperty(key, r.get(key));
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("id", keep(record));
			return reply;
		});
		server.on("modifyMedicineRecord.do", r -> {
			synchronized (this) {
				JsonObject record = medicines.get(r.get("id"));
				if (record == null) {
					return BackendServer.fail("记录不存在");
				}
				String wrong = check(r, r.get("datetime"));
				if (wrong != null) {
					return BackendServer.fail(wrong);
				}
				for (String key : new String[] { "tbmrName", "tbmrValue", "tbmrUnit", "tbmrCount", "tbmrPeriod" }) {
					record.addProperty(key, r.get(key));
				}
				record.addProperty("tbmrDateTime", r.get("datetime"));
			}
			return BackendServer.ok(true);
		});
		server.on("queryMyNurserWithUserId.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			return BackendServer.ok(find(seed.getAsJsonArray("nurses"), nurse(r.get("userId"))));
		});
		server.on("questionslist.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject q : questions(r.get("userId"))) {
				JsonArray messages = q.getAsJsonArray("messages");
				JsonObject first = messages.get(0).getAsJsonObject();
				JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("id", q.get("id").getAsString());
				row.addProperty("content", first.get("qcontent").getAsString());
				row.addProperty("addtime", first.get("qaddtime").getAsString());
				row.addProperty("status", last.get("Rcontent").getAsString().isEmpty() ? "0" : "1");
				rows.add(0, row);
			}
			return BackendServer.ok(BackendServer.page(rows, r));
		});
		server.on("srvquestionslist.do", r -> {
			JsonObject user = server.account.user(r.get("userId"));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			String questionId = r.get("questionId");
			boolean all = questionId.isEmpty() || questionId.equals("null");
			String userNurse = all ? nurse(r.get("userId")) : null;
			for (JsonObject q : questions(r.get("userId"))) {
				if (all ? !q.get("nurseId").getAsString().equals(userNurse) : !q.get("id").getAsString().equals(questionId)) {
					continue;
				}
				String nurse = find(seed.getAsJsonArray("nurses"), q.get("nurseId").getAsString()).get("name").getAsString();
				for (JsonElement m : q.getAsJsonArray("messages")) {
					JsonObject row = m.getAsJsonObject().deepCopy();
					row.addProperty("qname", user.get("name").getAsString());
					row.addProperty("Rname", row.get("Rcontent").getAsString().isEmpty() ? "" : nurse);
					rows.add(row);
				}
			}
			// the whole conversation in time order
			rows.sort(Comparator.comparing((JsonObject m) -> m.get("qaddtime").getAsString()));
			if (!all && rows.isEmpty()) {
				return BackendServer.fail("问题不存在");
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("rows1", BackendServer.page(rows, r));
			return reply;
		});
		server.on("askquestions.do", r -> {
			String userId = r.get("userId");
			if (server.account.user(userId) == null) {
				return BackendServer.fail("请先登录");
			}
			if (r.get("content").trim().isEmpty()) {
				return BackendServer.fail("请输入提问内容");
			}
			String nurseId = r.get("doctorId").isEmpty() ? nurse(userId) : r.get("doctorId");
			if (find(seed.getAsJsonArray("nurses"), nurseId) == null) {
				return BackendServer.fail("护士不存在");
			}
			String questionId = r.get("questionId");
			JsonObject question = null;
			synchronized (this) {
				if (questionId.isEmpty() || questionId.equals("null")) {
					question = new JsonObject();
					question.addProperty("id", "q" + nextQuestion++);
					question.addProperty("userId", userId);
					question.addProperty("nurseId", nurseId);
					question.add("messages", new JsonArray());
					questions.add(question);
				} else {
					for (JsonObject q : questions(userId)) {
						if (q.get("id").getAsString().equals(questionId)) {
							question = q;
						}
					}
					if (question == null) {
						return BackendServer.fail("问题不存在");
					}
				}
				JsonObject message = new JsonObject();
				message.addProperty("qcontent", r.get("content"));
				message.addProperty("qaddtime", r.get("addtime").isEmpty()
						? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : r.get("addtime"));
				message.addProperty("qimage", r.get("image"));
				message.addProperty("Rcontent", "");
				message.addProperty("Rimage", "");
				message.addProperty("Rtime", "");
				question.getAsJsonArray("messages").add(message);
			}
			return BackendServer.ok(true);
		});
	}

	/** Deletes the user's medicine record (any user's when userId is empty); false when there is none. */
	public synchronized boolean deleteRecord(String userId, String id) {
		JsonObject record = medicines.get(id);
		if (record == null || !userId.isEmpty() && !userId.equals(record.get("userId").getAsString())) {
			return false;
		}
		medicines.remove(id);
		return true;
	}

	/** The user's medicine records (id, tbmrName, tbmrValue, tbmrUnit, tbmrCount, tbmrDateTime, tbmrPeriod, flag), oldest first. */
	public synchronized List<JsonObject> medicines(String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject record : medicines.values()) {
			if (record.get("userId").getAsString().equals(userId)) {
				list.add(record);
			}
		}
		return list;
	}

	/** The user's questions, oldest first (the stored records: id, nurseId, messages). */
	public synchronized List<JsonObject> questions(String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject q : questions) {
			if (q.get("userId").getAsString().equals(userId)) {
				list.add(q);
			}
		}
		return list;
	}

	private synchronized String keep(JsonObject record) {
		String id = "m" + nextMedicine++;
		record.addProperty("id", id);
		medicines.put(id, record);
		return id;
	}

	/** The user's nurse; a user without one is given the nurse with the fewest users. */
	private synchronized String nurse(String userId) {
		if (!nurseOf.containsKey(userId)) {
			String least = null;
			int fewest = Integer.MAX_VALUE;
			for (JsonElement n : seed.getAsJsonArray("nurses")) {
				String id = n.getAsJsonObject().get("id").getAsString();
				int users = 0;
				for (String given : nurseOf.values()) {
					users += given.equals(id) ? 1 : 0;
				}
				if (users < fewest) {
					least = id;
					fewest = users;
				}
			}
			nurseOf.put(userId, least);
		}
		return nurseOf.get(userId);
	}

	/** What is wrong with a medicine record's values, or null. */
	private static String check(Request r, String dateTime) {
		if (r.get("tbmrName").trim().isEmpty()) {
			return "药品名称不能为空";
		}
		if (!r.get("tbmrCount").matches("\\d+")) {
			return "每日吃药次数不对";
		}
		if (!UNITS.contains(r.get("tbmrUnit")) || !PERIODS.contains(r.get("tbmrPeriod"))) {
			return "单位或服药时机不对";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setLenient(false);
		try {
			if (dateTime.length() != 16) {
				throw new ParseException(dateTime, 0);
			}
			format.parse(dateTime);
		} catch (ParseException e) {
			return "服药时间不对";
		}
		return null;
	}

	private static JsonObject find(JsonArray list, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}

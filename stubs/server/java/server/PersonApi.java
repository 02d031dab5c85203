package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of the personal centre: profile, password, coupons, health coins, feedback.
 * A user's coupons have the shape MySecurities reads: tbpId, name, detail, tbpCount (yuan off),
 * finishTime ("yyyy-MM-dd HH:mm:ss") and status ("1" unused, any other value used); the mall's
 * coupons on offer carry the same keys and reach a user through {@link #receive}.
 * Coins: each user's history (title, integral, addTime); the balance is its sum.
 */
public final class PersonApi {
	private final JsonObject seed = BackendServer.seed("person");
	private final Map<String, List<JsonObject>> coupons = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, List<JsonObject>> integrals = new LinkedHashMap<String, List<JsonObject>>();
	private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();

	PersonApi(BackendServer server) {
		load("coupons", coupons);
		load("integrals", integrals);
		server.on("AppGessYourLikeProduct.do", r -> BackendServer.ok(BackendServer.page(list(seed.getAsJsonArray("likes")), r)));
		server.on("AppHHIntegralShopHome.do", r -> BackendServer.ok(BackendServer.page(list(seed.getAsJsonArray("coinProducts")), r)));
		server.on("updateUserInfo.do", r -> {
			JsonObject user = server.account.user(r.get("userId"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			// each field sent overwrites the stored one; the app's names -> the user's keys
			String[][] fields = { { "name", "name" }, { "sex", "gender" }, { "birthday", "birthdate" },
					{ "height", "height" }, { "weight", "weight" }, { "cellphone", "cellphone" },
					{ "origin", "nativePlace" }, { "tbmMarriage", "marriageStatus" } };
			for (String[] f : fields) {
				if (r.params.containsKey(f[0])) {
					user.addProperty(f[1], r.get(f[0]));
				}
			}
			return BackendServer.ok(true);
		});
		server.on("AppOldPassWordModifypwd.do", r -> {
			JsonObject user = server.account.user(r.get("userId"));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			if (!user.get("password").getAsString().equals(r.get("oldpowd"))) {
				return BackendServer.fail("原密码错误");
			}
			if (r.get("userNewPwd").isEmpty() || !r.get("userNewPwd").equals(r.get("userNewPwd1"))) {
				return BackendServer.fail("新密码输入不一致");
			}
			user.addProperty("password", r.get("userNewPwd"));
			return BackendServer.ok(true);
		});
		server.on("AppListMPreferential.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			return BackendServer.ok(BackendServer.page(coupons(r.get("userId")), r));
		});
		server.on("AppDeleteMPreferential.do", r -> {
			List<JsonObject> mine = coupons(r.get("userId"));
			for (JsonObject c : mine) {
				if (c.get("tbpId").getAsString().equals(r.get("preferenId"))) {
					mine.remove(c);
					return BackendServer.ok(true);
				}
			}
			return BackendServer.fail("优惠券不存在");
		});
		server.on("AppFindMyIntegral.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			JsonObject balance = new JsonObject();
			balance.addProperty("integral", String.valueOf(integral(r.get("userId"))));
			return BackendServer.ok(balance);
		});
		server.on("AppUserIntegrallist.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			// newest first; the change is shown signed, "+39" or "-300"
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject h : integrals(r.get("userId"))) {
				JsonObject row = h.deepCopy();
				int n = h.get("integral").getAsInt();
				row.addProperty("integral", (n > 0 ? "+" : "") + n);
				rows.add(row);
			}
			Collections.reverse(rows);
			return BackendServer.ok(BackendServer.page(rows, r));
		});
		server.on("addFeedback.do", r -> {
			if (r.get("content").trim().isEmpty()) {
				return BackendServer.fail("请输入反馈内容");
			}
			JsonObject f = new JsonObject();
			f.addProperty("userId", r.get("userId"));
			f.addProperty("type", r.get("type"));
			f.addProperty("content", r.get("content"));
			f.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			feedbacks.add(f);
			return BackendServer.ok(true);
		});
	}

	/**
	 * Gives the user a coupon taken in the mall (a copy, status "1": unused). False when the user
	 * already holds a coupon with that tbpId.
	 */
	public boolean receive(String userId, JsonObject coupon) {
		List<JsonObject> mine = coupons(userId);
		for (JsonObject c : mine) {
			if (c.get("tbpId").getAsString().equals(coupon.get("tbpId").getAsString())) {
				return false;
			}
		}
		JsonObject copy = coupon.deepCopy();
		copy.addProperty("status", "1");
		mine.add(copy);
		return true;
	}

	/** The user's coupons (the stored list). */
	public List<JsonObject> coupons(String userId) {
		List<JsonObject> mine = coupons.get(userId);
		if (mine == null) {
			mine = new ArrayList<JsonObject>();
			coupons.put(userId, mine);
		}
		return mine;
	}

	/** The user's health coins: the sum of the history. */
	public int integral(String userId) {
		int sum = 0;
		for (JsonObject h : integrals(userId)) {
			sum += h.get("integral").getAsInt();
		}
		return sum;
	}

	/** Adds a change of the user's health coins (negative when spent) to the history, and so to the balance. */
	public void addIntegral(String userId, String title, int integral) {
		JsonObject h = new JsonObject();
		h.addProperty("title", title);
		h.addProperty("integral", integral);
		h.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		integrals.computeIfAbsent(userId, k -> new ArrayList<JsonObject>()).add(h);
	}

	/** The feedback received so far, oldest first. */
	public List<JsonObject> feedbacks() {
		return feedbacks;
	}

	private List<JsonObject> integrals(String userId) {
		List<JsonObject> mine = integrals.get(userId);
		return mine == null ? new ArrayList<JsonObject>() : mine;
	}

	private void load(String key, Map<String, List<JsonObject>> into) {
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(key).entrySet()) {
			into.put(e.getKey(), list(e.getValue().getAsJsonArray()));
		}
	}

	private static List<JsonObject> list(JsonArray array) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			out.add(e.getAsJsonObject().deepCopy());
		}
		return out;
	}
}

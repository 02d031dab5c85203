package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * Accounts: log in, SMS codes, register and reset the password. The users live here, keyed by
 * userId; other areas look them up through {@link #user(String)}.
 */
public final class AccountApi {
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** The last SMS code sent to each phone. */
	private final Map<String, String> sms = new LinkedHashMap<String, String>();
	private final Random random = new Random();
	private int nextId = 1;

	AccountApi(BackendServer server) {
		for (JsonElement u : BackendServer.seed("account").getAsJsonArray("users")) {
			add(u.getAsJsonObject());
		}
		server.on("queryUserInfoWithUserNamePass.do", r -> {
			JsonObject user = byPhone(r.get("userName"));
			if (user == null || !user.get("password").getAsString().equals(r.get("userPass"))) {
				return BackendServer.fail("用户名或密码错误");
			}
			return BackendServer.ok(view(user));
		});
		server.on("getSmsVal.do", r -> {
			if (byPhone(r.get("cellphone")) != null) {
				return BackendServer.fail("该手机号已注册");
			}
			return send(r.get("cellphone"));
		});
		server.on("getmodifySmsVal.do", r -> {
			if (byPhone(r.get("cellphone")) == null) {
				return BackendServer.fail("该手机号未注册");
			}
			return send(r.get("cellphone"));
		});
		server.on("addNewUser.do", r -> {
			String phone = r.get("username");
			if (byPhone(phone) != null) {
				return BackendServer.fail("该手机号已注册");
			}
			if (!checkCode(phone, r.get("rand"))) {
				return BackendServer.fail("验证码错误");
			}
			JsonObject user = new JsonObject();
			user.addProperty("name", r.get("realName"));
			user.addProperty("cellphone", phone);
			user.addProperty("password", r.get("password"));
			add(user);
			return BackendServer.ok(view(user));
		});
		server.on("appModifyPassWord.do", r -> {
			JsonObject user = byPhone(r.get("cellphone"));
			if (user == null) {
				return BackendServer.fail("该手机号未注册");
			}
			if (!checkCode(r.get("cellphone"), r.get("rand"))) {
				return BackendServer.fail("验证码错误");
			}
			user.addProperty("password", r.get("password"));
			return BackendServer.ok(true);
		});
	}

	private Map<String, Object> send(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		return BackendServer.ok(true);
	}

	/** A code is good once: it is used up by the call that checks it. */
	private boolean checkCode(String phone, String code) {
		String sent = sms.get(phone);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		sms.remove(phone);
		return true;
	}

	private void add(JsonObject user) {
		if (!user.has("userId")) {
			user.addProperty("userId", String.valueOf(nextId));
		}
		nextId = Math.max(nextId, Integer.parseInt(user.get("userId").getAsString()) + 1);
		for (String key : new String[] { "name", "gender", "birthdate", "height", "weight", "cellphone",
				"nativePlace", "marriageStatus", "photo" }) {
			if (!user.has(key)) {
				user.addProperty(key, "");
			}
		}
		users.put(user.get("userId").getAsString(), user);
	}

	private JsonObject byPhone(String phone) {
		for (JsonObject user : users.values()) {
			if (user.get("cellphone").getAsString().equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** The user's fields as the app reads them (no password). */
	private static JsonObject view(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		return copy;
	}

	/** The stored user of this id, or null: the record itself, which other areas may change. */
	public JsonObject user(String userId) {
		return users.get(userId);
	}

	/** The SMS code last sent to this phone, as the phone would receive it; null when none is pending. */
	public String smsFor(String phone) {
		return sms.get(phone);
	}
}

package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of the servers that the library com.fenvilin.lib calls: balance, ipseek, update and
 * download, and a file server for its uploads.
 * <ul>
 * <li>The balance and ipseek servers are asked at their root ({@code http://HOST/?data={"m":CODE,"p":{...}}})
 * and answer {@code {"p":{"datas":{...}}}}: 9020001 looks up the caller's ISP, 2020001 / 2020004
 * choose a class server for a user (student / teacher), 2020003 reports a server that a user could
 * not connect to (it is no longer handed out for that class), 2020002 reports a user who dropped
 * out of a class.</li>
 * <li>{@code update.xml?v=APP} gives the update XML of an app type.</li>
 * <li>Each file of the seed is served by its name; {@code libFileUpload.do} keeps an uploaded file
 * and serves it back under the url that it answers.</li>
 * </ul>
 */
public final class LibApi {
	private final BackendServer server;
	private final JsonObject seed = BackendServer.seed("lib");
	private final Map<Long, JsonObject> classes = new LinkedHashMap<Long, JsonObject>();
	/** Per class: the server addresses that users reported they could not connect to. */
	private final Map<Long, Set<String>> failed = new LinkedHashMap<Long, Set<String>>();
	/** Per class: the users that were handed a server and have not dropped out. */
	private final Map<Long, Set<Long>> online = new LinkedHashMap<Long, Set<Long>>();
	private int nextFileId = 1;

	LibApi(BackendServer server) {
		this.server = server;
		for (JsonElement c : seed.getAsJsonArray("classes")) {
			long classId = c.getAsJsonObject().get("classId").getAsLong();
			classes.put(classId, c.getAsJsonObject());
			failed.put(classId, Collections.synchronizedSet(new LinkedHashSet<String>()));
			online.put(classId, Collections.synchronizedSet(new LinkedHashSet<Long>()));
		}
		for (JsonElement f : seed.getAsJsonArray("files")) {
			JsonObject file = f.getAsJsonObject();
			serve(file.get("name").getAsString(), content(file));
		}
		server.on("", this::root);
		server.on("update.xml", r -> {
			for (JsonElement u : seed.getAsJsonArray("updates")) {
				JsonObject update = u.getAsJsonObject();
				if (update.get("app").getAsString().equals(r.get("v"))) {
					return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n"
							+ "\t<versionNum>" + update.get("versionNum").getAsString() + "</versionNum>\n"
							+ "\t<versionUrl>" + update.get("versionUrl").getAsString() + "</versionUrl>\n"
							+ "\t<forceUpdate>" + update.get("forceUpdate").getAsBoolean() + "</forceUpdate>\n"
							+ "</update>\n";
				}
			}
			throw new IllegalArgumentException("no such app: " + r.get("v"));
		});
		server.on("libFileUpload.do", r -> {
			if (r.file == null) {
				return BackendServer.fail("没有上传文件");
			}
			int id = nextFileId++;
			String name = id + "_" + r.fileName;
			serve(name, r.file);
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("fileId", id);
			reply.put("url", server.url() + "files/" + name);
			return reply;
		});
	}

	/** The balance and ipseek servers: the message code m of the data parameter says what is asked. */
	private Object root(Request r) {
		JsonObject data = JsonParser.parseString(r.get("data")).getAsJsonObject();
		JsonObject p = data.getAsJsonObject("p");
		JsonObject datas = new JsonObject();
		switch (data.get("m").getAsInt()) {
		case 9020001: {
			// an empty ip means the caller's: the stand-in listens on 127.0.0.1 only
			String ip = p.get("ip").getAsString().isEmpty() ? "127.0.0.1" : p.get("ip").getAsString();
			int isp = 0;
			for (JsonElement range : seed.getAsJsonArray("isp")) {
				if (ip.startsWith(range.getAsJsonObject().get("prefix").getAsString())) {
					isp = range.getAsJsonObject().get("isp").getAsInt();
				}
			}
			datas.addProperty("isp", isp);
			break;
		}
		case 2020001:
			chooseServer(classes.get(p.get("classId").getAsLong()), p.get("userId").getAsLong(), datas);
			break;
		case 2020004: {
			JsonObject taught = null;
			for (JsonObject c : classes.values()) {
				if (c.get("teacherId").getAsLong() == p.get("userId").getAsLong()) {
					taught = c;
				}
			}
			chooseServer(taught, p.get("userId").getAsLong(), datas);
			break;
		}
		case 2020003: {
			JsonObject c = classes.get(p.get("classId").getAsLong());
			boolean known = c != null && c.get("serverId").getAsString().equals(p.get("serverId").getAsString());
			if (known) {
				failed.get(p.get("classId").getAsLong()).add(p.get("Ip").getAsString());
			}
			datas.addProperty("success", known);
			break;
		}
		case 2020002: {
			Set<Long> users = online.get(p.get("classId").getAsLong());
			datas.addProperty("success", users != null && users.remove(p.get("userId").getAsLong()));
			break;
		}
		default:
			throw new IllegalArgumentException("unknown message " + data.get("m"));
		}
		JsonObject body = new JsonObject();
		body.add("datas", datas);
		JsonObject reply = new JsonObject();
		reply.add("p", body);
		return reply;
	}

	/** Hands out the first server of the class that nobody reported, with the class's edge servers. */
	private void chooseServer(JsonObject c, long userId, JsonObject datas) {
		if (c == null) {
			datas.addProperty("success", false);
			datas.addProperty("message", "没有这个班级");
			return;
		}
		long classId = c.get("classId").getAsLong();
		datas.addProperty("success", true);
		datas.addProperty("serverId", c.get("serverId").getAsString());
		for (JsonElement ip : c.getAsJsonArray("ips")) {
			if (!failed.get(classId).contains(ip.getAsString())) {
				datas.addProperty("ip", ip.getAsString());
				online.get(classId).add(userId);
				break;
			}
		}
		datas.add("edgeIp", c.getAsJsonArray("edgeIp").deepCopy());
	}

	private void serve(String name, byte[] bytes) {
		server.on(name, r -> bytes);
	}

	/** A seed file's bytes: base64, text, or size bytes of a fixed pattern. */
	private static byte[] content(JsonObject file) {
		if (file.has("base64")) {
			return Base64.getDecoder().decode(file.get("base64").getAsString());
		}
		if (file.has("text")) {
			return file.get("text").getAsString().getBytes(StandardCharsets.ISO_8859_1);
		}
		byte[] bytes = new byte[file.get("size").getAsInt()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + i / 256);
		}
		return bytes;
	}

	/** The server addresses of a class that users reported they could not connect to. */
	public Set<String> failedServers(long classId) {
		return failed.get(classId);
	}

	/** The users of a class that were handed a server and have not dropped out. */
	public Set<Long> onlineUsers(long classId) {
		return online.get(classId);
	}
}

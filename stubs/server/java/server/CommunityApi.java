package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The calls of the community board: topics (seed community.json, newest first), likes per user,
 * posting and deleting one's own topic, and the pictures that the post screen uploads
 * (upload.do / delphoto.do). A topic's comments are the general comments of type 1 that TcmApi
 * keeps; its reply count is read from there.
 */
public final class CommunityApi {
	/** The general comment type of a topic. */
	static final String TOPIC_COMMENTS = "1";
	/**
	 * Where an uploaded picture is served: the post screen cuts these 34 characters off the url to
	 * name the picture to delphoto.do. The stand-in answers the url (through the proxy) by its name.
	 */
	static final String PICTURES = "http://www.server.example/uploads/";

	private final BackendServer server;
	/** Topics, newest first. */
	private final List<JsonObject> topics = new CopyOnWriteArrayList<JsonObject>();
	/** Per topic id: the users who like it. */
	private final Map<String, Set<String>> likes = new ConcurrentHashMap<String, Set<String>>();
	/** Uploaded pictures by name. */
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
	private int nextTopic = 1;
	private int nextPicture = 1;

	CommunityApi(BackendServer server) {
		this.server = server;
		for (JsonElement e : BackendServer.seed("community").getAsJsonArray("topics")) {
			JsonObject topic = e.getAsJsonObject();
			String id = topic.get("topicId").getAsString();
			nextTopic = Math.max(nextTopic, Integer.parseInt(id.substring(1)) + 1);
			Set<String> users = ConcurrentHashMap.newKeySet();
			for (JsonElement u : topic.remove("likedBy").getAsJsonArray()) {
				users.add(u.getAsString());
			}
			likes.put(id, users);
			topics.add(topic);
		}
		server.on("AppZJRcommunityHome.do", r -> {
			int rows = r.getInt("rows", 10);
			int from = Math.max(0, r.getInt("page", 0)) * rows;
			JsonArray page = new JsonArray();
			for (int i = from; i < Math.min(topics.size(), from + rows); i++) {
				page.add(view(topics.get(i)));
			}
			// The board's parser reads the list under "row".
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("row", page);
			return reply;
		});
		server.on("AppFindTopic.do", r -> {
			JsonObject topic = topic(r.get("topicId"));
			if (topic == null) {
				return BackendServer.fail("该话题已删除");
			}
			topic.addProperty("read", topic.get("read").getAsInt() + 1);
			JsonObject map = view(topic);
			map.addProperty("read", topic.get("read").getAsString());
			map.add("image", topic.get("image"));
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("map", map);
			return reply;
		});
		// Liking toggles: the board and the topic read "谢谢您给予点赞" (success) as liked and
		// "您已取消点赞" (failure) as unliked.
		server.on("AppPraiseManneger.do", r -> {
			if (server.account.user(r.get("userId")) == null) {
				return BackendServer.fail("请先登录");
			}
			Set<String> users = likes.get(r.get("projectId"));
			if (users == null) {
				return BackendServer.fail("该话题已删除");
			}
			if (users.remove(r.get("userId"))) {
				return BackendServer.fail("您已取消点赞");
			}
			users.add(r.get("userId"));
			return msg("谢谢您给予点赞");
		});
		server.on("AppDeleteTopic.do", r -> {
			JsonObject topic = topic(r.get("id"));
			if (topic == null) {
				return BackendServer.fail("该话题已删除");
			}
			if (!topic.get("userId").getAsString().equals(r.get("userId"))) {
				return BackendServer.fail("只能删除自己的话题");
			}
			topics.remove(topic);
			likes.remove(r.get("id"));
			return msg("删除成功");
		});
		server.on("AppSaveTopic.do", r -> {
			JsonObject user = server.account.user(r.get("userId"));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			if (r.get("title").trim().isEmpty()) {
				return BackendServer.fail("标题不能为空");
			}
			if (r.get("content").trim().isEmpty()) {
				return BackendServer.fail("内容不能为空");
			}
			JsonObject topic = new JsonObject();
			topic.addProperty("topicId", "t" + nextTopic++);
			topic.addProperty("userId", r.get("userId"));
			topic.add("name", user.get("name"));
			topic.add("sex", user.get("gender"));
			topic.add("photo", user.get("photo"));
			topic.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			topic.addProperty("title", r.get("title"));
			topic.addProperty("detail", r.get("content"));
			topic.addProperty("image", r.get("image"));
			topic.addProperty("read", 0);
			likes.put(topic.get("topicId").getAsString(), ConcurrentHashMap.<String>newKeySet());
			topics.add(0, topic);
			return BackendServer.ok(true);
		});
		// The upload address that the post screen names; it reads the picture's url under "url".
		server.on("upload.do", r -> {
			if (r.file == null) {
				return BackendServer.fail("没有上传文件");
			}
			String name = "topic_" + nextPicture++ + ".jpg";
			pictures.put(name, r.file);
			server.on(name, p -> {
				byte[] bytes = pictures.get(name);
				if (bytes == null) {
					throw new IllegalStateException("no such picture: " + name);
				}
				return bytes;
			});
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("success", true);
			reply.put("url", PICTURES + name);
			return reply;
		});
		server.on("delphoto.do", r -> pictures.remove(r.get("photo")) == null
				? BackendServer.fail("没有该图片") : BackendServer.ok(true));
	}

	/** A topic as the board lists it: its likes and comments counted now. */
	private JsonObject view(JsonObject topic) {
		String id = topic.get("topicId").getAsString();
		JsonObject row = new JsonObject();
		for (String key : new String[] { "topicId", "userId", "name", "sex", "photo", "addtime", "title", "detail" }) {
			row.add(key, topic.get(key));
		}
		row.addProperty("good", String.valueOf(likes.get(id).size()));
		row.addProperty("replycount", String.valueOf(server.tcm.commentCount(TOPIC_COMMENTS, id)));
		return row;
	}

	/** {"success":true,"msg":msg}: the board and the topic read the message of a like or a delete. */
	private static Map<String, Object> msg(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", true);
		reply.put("msg", msg);
		return reply;
	}

	/** The stored topic of this id, or null. */
	public JsonObject topic(String topicId) {
		for (JsonObject topic : topics) {
			if (topic.get("topicId").getAsString().equals(topicId)) {
				return topic;
			}
		}
		return null;
	}

	/** The bytes of an uploaded picture that was not deleted, or null. */
	public byte[] picture(String name) {
		return pictures.get(name);
	}
}

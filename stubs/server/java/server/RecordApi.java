package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The calls of health records and reports. */
public final class RecordApi {

	RecordApi(BackendServer server) {
		questionnaire(server);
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

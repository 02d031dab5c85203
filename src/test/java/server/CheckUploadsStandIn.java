package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test help until the merge with the health records: CheckActivity's uploads (uploadEarTemperature.do,
 * uploadBloodGlucose.do, uploadBloodPressure.do) are RecordApi's, not served on this branch yet.
 * serve() answers them for a registered userId and keeps each user's readings (the call and its
 * parameters); where RecordApi serves them it does nothing. Drop it for RecordApi's at the merge.
 */
public final class CheckUploadsStandIn {
	private static final Map<String, List<Map<String, String>>> readings = new LinkedHashMap<String, List<Map<String, String>>>();

	public static void serve(BackendServer server) {
		readings.clear();
		try {
			for (String call : new String[] { "uploadEarTemperature.do", "uploadBloodGlucose.do", "uploadBloodPressure.do" }) {
				server.on(call, r -> {
					if (server.account.user(r.get("userId")) == null) {
						return BackendServer.fail("请先登录");
					}
					Map<String, String> reading = new LinkedHashMap<String, String>(r.params);
					reading.remove("userId");
					reading.put("call", r.name);
					synchronized (readings) {
						readings.computeIfAbsent(r.get("userId"), k -> new ArrayList<Map<String, String>>()).add(reading);
					}
					return BackendServer.ok(true);
				});
			}
		} catch (IllegalStateException servedByRecordApi) {
			// RecordApi answers them
		}
	}

	/** The user's uploaded readings, oldest first. */
	public static List<Map<String, String>> readings(String userId) {
		synchronized (readings) {
			return new ArrayList<Map<String, String>>(readings.getOrDefault(userId, new ArrayList<Map<String, String>>()));
		}
	}
}

package server;

/** The calls of health records and reports. */
public final class RecordApi {

	RecordApi(BackendServer server) {
	}
}

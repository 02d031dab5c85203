package server;

/** The calls of health records and reports. */
final class RecordApi {

	RecordApi(BackendServer server) {
	}
}

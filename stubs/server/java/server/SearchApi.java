package server;

/** The calls of search: diseases, doctors, products. */
final class SearchApi {

	SearchApi(BackendServer server) {
	}
}

package server;

/** The calls of search: diseases, doctors, products. */
public final class SearchApi {

	SearchApi(BackendServer server) {
	}
}

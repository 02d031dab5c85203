package server;

/** The calls of my orders: list, detail, actions and refunds. */
final class OrderApi {

	OrderApi(BackendServer server) {
	}
}

package server;

/** The calls of my orders: list, detail, actions and refunds. */
public final class OrderApi {

	OrderApi(BackendServer server) {
	}
}

package server;

/** The calls of product detail, shopping cart, order confirmation and delivery addresses. */
public final class ShopApi {

	ShopApi(BackendServer server) {
	}
}

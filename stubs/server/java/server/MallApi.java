package server;

/** The calls of the health mall: home, product lists, instruments and coupons. */
public final class MallApi {

	MallApi(BackendServer server) {
	}
}

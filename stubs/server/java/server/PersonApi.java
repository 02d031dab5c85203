package server;

/** The calls of the personal centre: profile, password, coupons, health coins, feedback. */
public final class PersonApi {

	PersonApi(BackendServer server) {
	}
}

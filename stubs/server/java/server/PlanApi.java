package server;

/** The calls of the diet and sport plan. */
public final class PlanApi {

	PlanApi(BackendServer server) {
	}
}

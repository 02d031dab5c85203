package server;

/** The calls of the diet and sport plan. */
final class PlanApi {

	PlanApi(BackendServer server) {
	}
}

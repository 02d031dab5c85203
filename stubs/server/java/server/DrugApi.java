package server;

/** The calls of drug management: medicine records, common medicines, consultation. */
final class DrugApi {

	DrugApi(BackendServer server) {
	}
}

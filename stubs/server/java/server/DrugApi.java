package server;

/** The calls of drug management: medicine records, common medicines, consultation. */
public final class DrugApi {

	DrugApi(BackendServer server) {
	}
}

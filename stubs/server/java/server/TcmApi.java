package server;

/** The calls of traditional Chinese medicine: herbs, masseurs, information. */
public final class TcmApi {

	TcmApi(BackendServer server) {
	}
}

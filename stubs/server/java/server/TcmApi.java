package server;

/** The calls of traditional Chinese medicine: herbs, masseurs, information. */
final class TcmApi {

	TcmApi(BackendServer server) {
	}
}

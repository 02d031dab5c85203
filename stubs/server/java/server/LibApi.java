package server;

/** The calls of the servers that the library com.fenvilin.lib calls: balance, ipseek, update and download. */
public final class LibApi {

	LibApi(BackendServer server) {
	}
}

package server;

/** The calls of the home tab, hot topics, health check readings and the HTML pages of the WebView screens. */
public final class HomeApi {

	HomeApi(BackendServer server) {
	}
}

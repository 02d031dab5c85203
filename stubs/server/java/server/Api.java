package server;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * The handler of one {@code xxx.do} call: returns a map/list/JsonElement (sent as JSON), a String (sent as text or HTML) or bytes.
 */
interface Api {
	Object handle(Request request) throws Exception;
}

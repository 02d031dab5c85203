package server;

/** The handler of one {@code xxx.do} call: returns a map/list/JsonElement (sent as JSON), a String (sent as text or HTML) or bytes. */
interface Api {
	Object handle(Request request) throws Exception;
}

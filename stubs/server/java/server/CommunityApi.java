package server;

/** The calls of the community board: topics, comments, likes, pictures. */
public final class CommunityApi {

	CommunityApi(BackendServer server) {
	}
}

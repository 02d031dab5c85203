package server;

/** The calls of the community board: topics, comments, likes, pictures. */
final class CommunityApi {

	CommunityApi(BackendServer server) {
	}
}

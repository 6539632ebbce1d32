/*
 * Part of the backend stand-in (stubs/server): the paths of the show-happiness feed and the photo albums.
 */
package server;

final class FeedApi {

	static void register(Backend backend) {
	}
}

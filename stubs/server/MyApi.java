/*
 * Part of the backend stand-in (stubs/server): the paths of the user centre, wallet, points mall and messages.
 */
package server;

final class MyApi {

	static void register(Backend backend) {
	}
}

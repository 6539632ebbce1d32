/*
 * Part of the backend stand-in (stubs/server): the paths of the discovery tab and its product lists.
 */
package server;

final class DiscoveryApi {

	static void register(Backend backend) {
	}
}

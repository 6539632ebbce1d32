/*
 * Part of the backend stand-in (stubs/server): the paths of cities, merchants and packages, stores, search (home entries).
 */
package server;

final class ShopApi {

	static void register(Backend backend) {
	}
}

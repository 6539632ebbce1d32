/*
 * Part of the backend stand-in (stubs/server): the paths of favourites, cart, orders and payment.
 */
package server;

final class OrderApi {

	static void register(Backend backend) {
	}
}

/*
 * Part of the backend stand-in (stubs/server): the paths of registry offices, the wedding notebook, invitations.
 */
package server;

final class HelperApi {

	static void register(Backend backend) {
	}
}

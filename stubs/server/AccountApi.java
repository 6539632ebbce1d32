/*
 * Part of the backend stand-in (stubs/server): the paths of log in, register, passwords, feedback (issue: account).
 */
package server;

final class AccountApi {

	static void register(Backend backend) {
	}
}

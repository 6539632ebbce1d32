/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): Volley's request queue.
 * start() starts the dispatchers once: the screens call it after every add(), and Volley's own
 * restart interrupts the dispatcher that has just taken the request; on this JVM the interrupted
 * thread then fails to read the host from stubs/hosts, and the request failed ("网络异常").
 */
package cn.zy.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue extends com.android.volley.RequestQueue {

	private boolean started;

	public RequestQueue(Cache cache, Network network) {
		super(cache, network);
	}

	@Override
	public synchronized void start() {
		if (!started) {
			super.start();
			started = true;
		}
	}

	@Override
	public synchronized void stop() {
		started = false;
		super.stop();
	}
}

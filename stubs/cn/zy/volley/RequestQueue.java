/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): Volley's request queue.
 * start() starts the dispatchers once: the screens call it after every add(), and restarting
 * would interrupt a dispatcher in the middle of a request (here, in the middle of looking up the
 * host name in stubs/hosts, which then fails).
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
	public void start() {
		if (!started) {
			super.start();
			started = true;
		}
	}

	@Override
	public void stop() {
		super.stop();
		started = false;
	}
}

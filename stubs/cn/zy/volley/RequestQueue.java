/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): Volley's request queue.
 */
package cn.zy.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue extends com.android.volley.RequestQueue {

	private boolean started;

	public RequestQueue(Cache cache, Network network) {
		super(cache, network);
	}

	/**
	 * The app calls start() after every add(). Volley's start() first stops the running dispatchers,
	 * interrupting a request one of them has already taken: on Android that request still goes
	 * through, but here the JDK's host lookup fails when interrupted. So the dispatchers start once.
	 */
	@Override
	public synchronized void start() {
		if (!started) {
			started = true;
			super.start();
		}
	}
}

/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): Volley's request queue.
 */
package cn.zy.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue extends com.android.volley.RequestQueue {

	public RequestQueue(Cache cache, Network network) {
		super(cache, network);
	}
}

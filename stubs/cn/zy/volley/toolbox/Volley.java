/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): builds a queue on Volley's own
 * disk cache and HTTP stack.
 */
package cn.zy.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import cn.zy.volley.RequestQueue;

public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}

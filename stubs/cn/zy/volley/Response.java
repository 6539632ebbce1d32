/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): the listener types that its
 * callers implement.
 */
package cn.zy.volley;

public class Response {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}

/*
 * Stand-in for cn.zy.volley, a repackaged Volley that is not served: a request of this package is a
 * com.android.volley request, and errors reach the caller's cn.zy.volley listener.
 */
package cn.zy.volley;

import java.util.Map;

public abstract class Request<T> extends com.android.volley.Request<T> {

	public Request(int method, String url, final Response.ErrorListener listener) {
		super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				listener.onErrorResponse(new VolleyError(error));
			}
		});
	}

	/** No parameters unless a request names them (as Volley); throws this package's error type. */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}
}

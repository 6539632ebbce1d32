/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): wraps Volley's error.
 */
package cn.zy.volley;

public class VolleyError extends com.android.volley.VolleyError {

	public VolleyError(Throwable cause) {
		super(cause);
	}
}

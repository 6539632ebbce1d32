/*
 * Stand-in for cn.zy.volley (a repackaged Volley that is not served): Volley's AuthFailureError.
 */
package cn.zy.volley;

public class AuthFailureError extends com.android.volley.AuthFailureError {
}

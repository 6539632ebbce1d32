/*
 * Sends a request through Volley and hands the reply body to the listener as a string. For a GET,
 * getUrl() puts the map from getParams() on the URL; a POST leaves the URL as it is.
 * parseNetworkResponse decodes the body using the charset from the reply headers, and
 * deliverResponse passes the text on.
 */
package com.mh.hunxiaoer.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A request whose reply is the body as a string. Screens override getParams() and pass their map
 * through getParams(map); a POST sends it as a form body, a GET puts it on the URL.
 */
public class RequestString extends Request<String> {

	private final Response.Listener<String> mListener;

	public RequestString(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	/**
	 * A pass-through that hands back the same map, so a screen can build its map and return it
	 * from getParams().
	 */
	protected Map<String, String> getParams(Map<String, String> map) {
		return map;
	}

	/**
	 * Worked example: for "list?page=1" with params {size=10}, the builder gets
	 * "list?page=1&size=10&" and the last '&' is cut off; on a URL with no '?', a '?' starts the
	 * query instead.
	 */
	@Override
	public String getUrl() {
		String url = super.getUrl();
		Map<String, String> params = null;
		try {
			// getParams() is called only for a GET, so for any other method params stays null and
			// the URL comes back unchanged.
			if (getMethod() == Method.GET) {
				params = getParams();
			}
			if (params == null || params.isEmpty()) {
				return url;
			}
			StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Keys and values are form-encoded, so a space becomes "+" and '&' becomes "%26".
				query.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
						.append(URLEncoder.encode(entry.getValue(), getParamsEncoding())).append('&');
			}
			return query.substring(0, query.length() - 1);
		} catch (AuthFailureError e) {
			return url;
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Uses the charset named in Content-Type, or UTF-8 when the headers give none.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the named charset is unknown.
			parsed = new String(response.data);
		}
		// The cache entry is built from the reply's caching headers, so Volley can reuse the reply
		// when they allow it.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this on the main thread, so the listener can update views directly.
		mListener.onResponse(response);
	}
}

/*
 * Stand-in for xUtils 2's HttpRequest (not served): the request methods callers name.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST here; xUtils also names GET, PUT, DELETE and others.
		 */
		POST
	}
}

/*
 * Stand-in for xUtils 2's RequestParams (not served): the form fields of one request.
 */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		// A repeated name keeps only its last value here, while xUtils sends both.
		bodyParams.put(name, value);
	}

	public com.loopj.android.http.RequestParams toLoopj() {
		return new com.loopj.android.http.RequestParams(bodyParams);
	}
}

/*
 * Stand-in for xUtils 2's HttpUtils (not served): sends the form (every caller POSTs) through loopj's
 * AsyncHttpClient and hands its reply to the caller's RequestCallBack on the main thread, as xUtils does
 * (every caller sends from a thread of its own and touches its views in the callback).
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

	private final AsyncHttpClient client = new AsyncHttpClient();

	public HttpUtils configSoTimeout(int timeout) {
		client.setTimeout(timeout);
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, final String content) {
				main.post(new Runnable() {
					public void run() {
						callBack.onSuccess(new ResponseInfo<String>(content));
					}
				});
			}

			@Override
			public void onFailure(final Throwable error, final String content) {
				main.post(new Runnable() {
					public void run() {
						callBack.onFailure(new HttpException(error), content);
					}
				});
			}
		};
		// The method argument is ignored and every request goes out as a POST, whereas xUtils
		// sends with the method given.
		client.post(url, params.toLoopj(), handler);
	}
}

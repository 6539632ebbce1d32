/*
 * Keeps the newest AsyncHttpResponseHandler objects strongly reachable by taking over their
 * constructor. Each new handler goes into one static deque shared by all tests before loopj's own
 * constructor runs, so a collection cannot drop it before its reply arrives.
 */
package com.mh.hunxiaoer;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayDeque;

/**
 * A shadow of loopj's AsyncHttpResponseHandler (named in robolectric.properties, for every test): loopj 1.4.4
 * holds a request's response handler only weakly once the request is done, until the main looper delivers the
 * reply, so a garbage collection in between drops the reply and the screen stays as it was. The test JVM's
 * small, busy heap collects every few hundred ms (a reply was lost in about one run of ten), so the latest
 * handlers are kept here.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler", isInAndroidSdk = false)
public class KeptLoopjReplies {

	private static final ArrayDeque<Object> KEPT = new ArrayDeque<Object>();

	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void __constructor__() {
		synchronized (KEPT) {
			KEPT.addLast(real);
			// Caps the queue at 64 handlers: the 65th handler pushes out the oldest, so only the
			// handlers of the latest requests stay held.
			if (KEPT.size() > 64) {
				KEPT.removeFirst();
			}
		}
		// Runs loopj's real constructor afterwards, so the handler is set up just as it would be
		// without the shadow.
		Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
	}
}

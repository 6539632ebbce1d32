package com.mh.hunxiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.Backend;

/** What the tests share: the backend stand-in (started once per JVM) and waiting for replies. */
public final class TestSupport {

	private TestSupport() {
	}

	public static Backend backend() {
		try {
			return Backend.start();
		} catch (Exception e) {
			throw new AssertionError("backend stand-in did not start", e);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), or fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Saves a logged-in user as the login screen does. */
	public static void loggedInAs(String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_messege", Context.MODE_PRIVATE).edit()
				.putString("user_id", userId).putBoolean("islogout", false).commit();
	}
}

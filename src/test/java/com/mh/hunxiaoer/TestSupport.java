/*
 * Holds the helpers the Robolectric tests share. One starts the backend and warms host lookups,
 * one pumps the main looper until a reply shows up, one decides what text a control shows, and one
 * writes a logged-in user into preferences. waitFor and wordOn touch the main looper and its
 * views, so they belong on the test thread.
 */
package com.mh.hunxiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.Backend;

/** What the tests share: the backend stand-in (started once per JVM) and waiting for replies. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the backend stand-in and looks up every host name of stubs/hosts once. The JVM keeps the
	 * answers (-Dsun.net.inetaddr.ttl=-1 in the pom): reading the hosts file fails on a thread that is
	 * interrupted, as Volley's request threads are when the app calls RequestQueue.start() again.
	 */
	public static Backend backend() {
		try {
			Backend backend = Backend.start();
			// Each line is split on whitespace and its second field is looked up. A line with
			// fewer than two fields, such as a blank one, throws and fails the start.
			for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
				InetAddress.getByName(line.split("\\s+")[1]);
			}
			return backend;
		} catch (Exception e) {
			// Any failure becomes an AssertionError: the backend not starting, a missing hosts
			// file, or an unknown name. The calling test then fails with the cause attached.
			throw new AssertionError("backend stand-in did not start", e);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), or fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline is checked only after the condition, so the condition is always tried at
		// least once. A condition that already holds after the first idle returns without any
		// sleep.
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

	/**
	 * Whether the control says the word: its own text, or a shown TextView of its screen (or of its row, laid
	 * out here when an adapter made it alone) whose middle lies on it.
	 */
	public static boolean wordOn(View control, String word) {
		if (control instanceof TextView && word.equals(((TextView) control).getText().toString())) {
			return true;
		}
		View root = control.getRootView();
		// A detached view, such as a row an adapter built on its own, has no layout yet. Its root
		// is measured 480 px wide with unbounded height and laid out, so positions exist for the
		// centre test.
		if (!control.isAttachedToWindow()) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		// The search starts at the root, not the control. A sibling label counts if its centre
		// falls on the control: a button spanning x 0..200 accepts a label centred at x 100.
		return wordWithin(root, word, onScreen(control));
	}

	/**
	 * Depth-first search; an INVISIBLE or GONE view cuts off its whole subtree, and only non-group
	 * views are matched.
	 */
	private static boolean wordWithin(View view, String word, Rect on) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (wordWithin(((ViewGroup) view).getChildAt(i), word, on)) {
					return true;
				}
			}
			return false;
		}
		Rect at = onScreen(view);
		// Rect.contains excludes the right and bottom edges, and an empty rect, as before layout,
		// contains nothing.
		return view instanceof TextView && word.equals(((TextView) view).getText().toString())
				&& on.contains(at.centerX(), at.centerY());
	}

	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** Saves a logged-in user as the login screen does. */
	public static void loggedInAs(String userId) {
		// Uses the same file and keys the app reads; commit() is synchronous, so activities built
		// afterwards see the user.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_messege", Context.MODE_PRIVATE).edit()
				.putString("user_id", userId).putBoolean("islogout", false).commit();
	}
}

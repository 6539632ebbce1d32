/*
 * Drives the app from its launcher activity through the screens it starts in turn. Each step
 * builds the activity that the previous one started, and print walks its view tree depth first
 * through collect, adding every visible non-empty text to one line.
 */
package com.mh.hunxiaoer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command of the README (mvn -q test -Dtest=LaunchApp): launches the app as Android does,
 * FirstMainActivity, against the backend stand-in, follows it to the main screen and prints each
 * screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		TestSupport.backend();
		Activity screen = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		print(screen);
		// Advances the main looper's clock four seconds so work the first screen posted within
		// that time runs; next relies on a screen having been started by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		screen = next(screen);
		// Only the welcome screen has to have its start button pressed before it starts the
		// following screen.
		if (screen instanceof WelcomeActivity) {
			screen.findViewById(R.id.start_Button).performClick();
			screen = next(screen);
		}
		TestSupport.waitFor(() -> true);
	}

	private static Activity next(Activity from) {
		// Takes the intent the screen started and builds that activity class from it, so the
		// launched screen receives its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) shadowOf(intent).getIntentClass();
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		print(screen);
		return screen;
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("[" + screen.getClass().getSimpleName() + "]" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden or gone view is skipped together with its whole subtree, so texts inside it
		// never print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels print as well; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent splashNext() {
		FirstMainActivity splash = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensTheGuideAndTheGuideEndsIt() {
		assertEquals(WelcomeActivity.class.getName(), splashNext().getComponent().getClassName());

		WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		guide.findViewById(R.id.start_Button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new Config(RuntimeEnvironment.getApplication()).getConfig().getBoolean("First", true));
	}

	@Test
	public void laterRunsOpenTheMainScreen() {
		new Config(RuntimeEnvironment.getApplication()).getConfig().edit().putBoolean("First", false).commit();
		assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
	}
}

/*
 * Checks the app's start path under Robolectric. The splash screen, FirstMainActivity, picks the
 * next activity from the "First" flag in Config, and the guide clears that flag when its start
 * button is pressed. The tests also drive the splash's city lookup: they plant a Geocoder answer,
 * simulate a network fix, then read the toast and the "dingwei" preferences. Robolectric gives
 * each test a fresh application, so "First" is unset unless a test writes it.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Builds and resumes the splash, then moves the main looper's clock 4 s ahead so any message
	 * it posted with a delay up to then runs. Returns the intent it started, or null if it started
	 * none.
	 */
	private Intent splashNext() {
		FirstMainActivity splash = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensTheGuideAndTheGuideEndsIt() {
		// With no saved "First" flag, the splash chooses the guide.
		assertEquals(WelcomeActivity.class.getName(), splashNext().getComponent().getClassName());

		WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		guide.findViewById(R.id.start_Button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The read defaults to true, so false proves the guide wrote the flag rather than the flag
		// being absent.
		assertFalse(new Config(RuntimeEnvironment.getApplication()).getConfig().getBoolean("First", true));
	}

	@Test
	public void laterRunsOpenTheMainScreen() {
		// commit() writes synchronously, so the splash built on the next line already sees false.
		new Config(RuntimeEnvironment.getApplication()).getConfig().edit().putBoolean("First", false).commit();
		assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
	}

	/**
	 * The Geocoder held in the "geocoder" field of mLocationManagerProxy answers with one Address
	 * whose locality is city, or with none when city is null. The coordinates only need to form
	 * some fix, since the geocoder's answer is fixed. Idling the looper lets the listener's work
	 * and its toast run.
	 */
	private static FirstMainActivity locate(String city) {
		FirstMainActivity splash = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		Geocoder geocoder = ReflectionHelpers.getField(splash.mLocationManagerProxy, "geocoder");
		shadowOf(geocoder).setFromLocation(city == null ? Collections.<Address>emptyList() : Collections.singletonList(address));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(34.41);
		fix.setLongitude(115.65);
		shadowOf((LocationManager) splash.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	@Test
	public void theSplashSavesTheLocatedCity() {
		// Both assertions expect the locality "商丘市" to come back without its trailing "市", in the
		// toast and in loc_city alike.
		FirstMainActivity splash = locate("商丘市");
		assertEquals("商丘", ShadowToast.getTextOfLatestToast());
		assertEquals("商丘", splash.getSharedPreferences("dingwei", Context.MODE_PRIVATE).getString("loc_city", null));
	}

	@Test
	public void aFixWithoutCityFailsTheLocation() {
		// An empty geocoder answer leaves the fix without a city, so the failure toast shows and
		// no loc_city is saved.
		FirstMainActivity splash = locate(null);
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertNull(splash.getSharedPreferences("dingwei", Context.MODE_PRIVATE).getString("loc_city", null));
	}
}

/*
 * Checks MainActivity's bottom tabs, its two-press back exit and the screens its home entries
 * open. The helpers read the support fragment manager's private added list by reflection to find
 * which fragment in the tab container is visible. tab clicks a radio button and then flushes
 * pending transactions, so asserts see the new fragment. Tests that need data first call
 * TestSupport.backend, and the tab test also logs a user in.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.mh.hunxiaoer.fragment.DiscoveryFragment;
import com.mh.hunxiaoer.fragment.HelperFragment;
import com.mh.hunxiaoer.fragment.MainFragment;
import com.mh.hunxiaoer.fragment.MyFragment;
import com.mh.hunxiaoer.fragment.ShowHappinessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The fragments added to the tab container. */
	private static List<Fragment> added(MainActivity main) {
		// Reads the private field mAdded by reflection, so this depends on the support library
		// keeping that field name.
		return ReflectionHelpers.getField(main.getSupportFragmentManager(), "mAdded");
	}

	/** The fragment of the tab container that shows, if one does. */
	private static Fragment shown(MainActivity main) {
		for (Fragment fragment : added(main)) {
			// Only fragments in the R.id.fragment container count, and among them only a visible
			// one; tabs hidden by switching stay added but are skipped.
			if (fragment.getId() == R.id.fragment && fragment.isVisible()) {
				return fragment;
			}
		}
		// Null makes the instanceof asserts fail instead of throwing.
		return null;
	}

	private static void tab(MainActivity main, int id) {
		((RadioButton) main.findViewById(id)).performClick();
		// A click only commits a transaction; without flushing it here, shown would still see the
		// previous tab.
		main.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void tabsSwitchTheirFragments() {
		TestSupport.backend();
		// The user is logged in because the fourth tab otherwise sends the user to login, as
		// myTabAsksForLoginWhenLoggedOut checks.
		TestSupport.loggedInAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof MainFragment);
		tab(main, R.id.radiobutton2);
		assertTrue(shown(main) instanceof ShowHappinessFragment);
		tab(main, R.id.radiobutton3);
		assertTrue(shown(main) instanceof DiscoveryFragment);
		tab(main, R.id.radiobutton4);
		assertTrue(shown(main) instanceof MyFragment);
		tab(main, R.id.radiobutton5);
		assertTrue(shown(main) instanceof HelperFragment);
		tab(main, R.id.radiobutton1);
		assertTrue(shown(main) instanceof MainFragment);
	}

	@Test
	public void aTabTappedAgainShowsTheFragmentItHad() {
		TestSupport.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment home = shown(main);
		tab(main, R.id.radiobutton2);
		Fragment happiness = shown(main);
		tab(main, R.id.radiobutton1);
		assertSame(home, shown(main));
		tab(main, R.id.radiobutton2);
		assertSame(happiness, shown(main));
		// Two tabs visited twice still add only two fragments, so going back to a tab reuses its
		// fragment instead of adding a new one.
		assertEquals(2, added(main).size());
	}

	@Test
	public void myTabAsksForLoginWhenLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, R.id.radiobutton4);
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivty2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The checked tab falls back to the first one, and the home fragment stays shown.
		assertTrue(((RadioButton) main.findViewById(R.id.radiobutton1)).isChecked());
		assertTrue(shown(main) instanceof MainFragment);
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the hint toast and leaves the activity open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		SecurityManager before = System.getSecurityManager();
		// Permits everything except System.exit, which becomes an exception carrying the status,
		// so the second press cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restores the previous manager even when an assert fails, so later tests run under
			// the usual rules.
			System.setSecurityManager(before);
		}
		// This holds both when the exit threw and when the press returned without exiting.
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachHomeEntryOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Pairs of a clickable view id and the activity class its click must start.
		Object[][] entries = { { R.id.main_district, Address_city_act.class }, { R.id.dangqian_district, AreaActivity.class },
				{ R.id.serach_re, searchActivity.class }, { R.id.xiaoxi_ll, MessegeActivity.class },
				{ R.id.hunli_cehua_ll, MarryPlanActivty.class }, { R.id.marry_camera_ll, MarryCameraActivity.class },
				{ R.id.marry_anstaurant_ll, MarryAnstaurantActivity.class }, { R.id.marry_rent_ll, MarryRentActivity.class },
				{ R.id.miyuexing_ll, HoneyMoonActivity.class }, { R.id.xiangqin_ll, ConfimOtherHalfActivity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity also removes the intent it returns, so each entry is checked
			// only against the start its own click made.
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

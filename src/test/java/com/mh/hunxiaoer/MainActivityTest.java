package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The fragment on top of the tab container, if it shows. */
	private static Fragment shown(MainActivity main) {
		Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
		return top != null && top.isVisible() ? top : null;
	}

	private static void tab(MainActivity main, int id) {
		((RadioButton) main.findViewById(id)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void tabsSwitchTheirFragments() {
		TestSupport.backend();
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
	public void myTabAsksForLoginWhenLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, R.id.radiobutton4);
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivty2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((RadioButton) main.findViewById(R.id.radiobutton1)).isChecked());
		assertTrue(shown(main) instanceof MainFragment);
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		SecurityManager before = System.getSecurityManager();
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
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}
}

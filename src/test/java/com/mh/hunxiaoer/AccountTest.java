/*
 * Drives the account screens under Robolectric and checks what each one shows, what it writes to
 * the app's shared preferences, and what the backend's store holds afterwards. Small helpers start
 * a screen, type into and click views by id, and wait for a toast, a started screen or a stored
 * code, so each test reads as a row of user steps. Rows added to the store can be seen by other
 * tests, so tests that change passwords make their own user with newUser and leave the seeded user
 * 1 as it is. Screens that go on to another screen are checked through the intent they started,
 * which each started() call takes off the queue in order.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** The account: log in, auto log-in, register, forgotten and changed passwords, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Every store lookup goes through the backend that TestSupport.backend() returns, so the
	 * helpers read the same rows the screens write.
	 */
	private static Store store() {
		return TestSupport.backend().store;
	}

	/** A user of its own for a test that changes passwords (user 1 stays as seeded for everyone). */
	private static String newUser(String password) {
		// Picks the first free number from 13900000100 upward: if ...100 and ...101 are already
		// users, the loop stops at 13900000102. The loop is needed because users made by earlier
		// tests stay in the store.
		long phone = 13900000100L;
		while (store().find("users", "phone", String.valueOf(phone)) != null) {
			phone++;
		}
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		// The phone also serves as the username; the tests log in with this phone.
		user.put("username", String.valueOf(phone));
		user.put("phone", String.valueOf(phone));
		user.put("password", password);
		store().insert("users", user);
		return String.valueOf(phone);
	}

	private static String serverPassword(String phone) {
		return String.valueOf(store().find("users", "phone", phone).get("password"));
	}

	private static SharedPreferences prefs(String name) {
		// These are the same named preference files the activities write, read from the
		// Robolectric application.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T start(Class<T> type) {
		// setup() runs the lifecycle through resume, so the views exist and are laid out before
		// the test touches them.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		// The click listener runs at once on the test thread; any reply that comes later is
		// awaited by the helpers below.
		screen.findViewById(id).performClick();
	}

	private static void waitToast(String text) {
		try {
			// Waits until the latest toast equals the text; on time-out the rethrown error names
			// the toast actually shown, such as a wrong-password toast where a success was
			// expected.
			TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("no toast " + text + ", the last was " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The screen that the given one started, once it has started one. */
	private static String started(Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		// peek only looks, so the wait leaves the intent queued; getNextStartedActivity then
		// removes it, and the next call sees the screen started after it. Two links clicked in a
		// row are therefore checked in the order they were clicked.
		TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	/** Gives pending replies time to arrive, for checks that nothing came. */
	private static void settle() {
		// Ten rounds of idling the main looper with 50 ms sleeps between them give background
		// replies about half a second to post their results.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the test as a failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		// One more idle runs anything posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String sentCode(String phone) {
		// Waits for the backend to hold a code for this phone, then reads it, so the test types
		// the very code the server checks.
		TestSupport.waitFor(() -> store().find("sms_codes", "phone", phone) != null);
		return String.valueOf(store().find("sms_codes", "phone", phone).get("code"));
	}

	// job 1
	@Test
	public void loginSavesTheUserAndGoesBack() {
		// Called only for its effect: the backend must exist before the screen sends its first
		// request.
		TestSupport.backend();
		LoginActivty2 login = start(LoginActivty2.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_tv);
		// The preference checks below run only after the screen has finished, which this test
		// takes as the end of the login.
		TestSupport.waitFor(login::isFinishing);

		SharedPreferences user = prefs("user_messege");
		assertEquals("1", user.getString("user_id", ""));
		assertEquals("13800000001", user.getString("username", ""));
		assertEquals("123456", user.getString("password", ""));
		assertEquals("13800000001", user.getString("phone", ""));
		assertEquals("http://service.example/app/upload/head/1.png", user.getString("user_head_img", ""));
		// The default true makes the check fail if the flag was never written.
		assertFalse(user.getBoolean("islogout", true));
		assertEquals("小二", prefs("update_user_messege").getString("nickname", ""));
		assertEquals("商丘", prefs("update_user_messege").getString("user_town", ""));
		// The amount is kept as text, so 200.0 is compared as a string.
		assertEquals("200.0", prefs("user_total_amount").getString("total_amount", ""));
	}

	@Test
	public void loginRefusesWrongPasswordsAndChecksTheLength() {
		TestSupport.backend();
		LoginActivty2 login = start(LoginActivty2.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_tv);
		waitToast("密码错误");
		// A refused login leaves the screen open and writes no user id.
		assertFalse(login.isFinishing());
		assertEquals("", prefs("user_messege").getString("user_id", ""));

		// Cleared so the unknown-user toast cannot be mistaken for the earlier one.
		ShadowToast.reset();
		type(login, R.id.login_phone, "13800009999");
		click(login, R.id.login_tv);
		waitToast("该用户不存在");

		// The length checks are read straight after the click with no wait, so they are answered
		// on the device: an empty password is under six.
		type(login, R.id.login_password, "");
		click(login, R.id.login_tv);
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
		// Seventeen digits are one over the sixteen allowed.
		type(login, R.id.login_password, "12345678901234567");
		click(login, R.id.login_tv);
		assertEquals("密码不能超过16位", ShadowToast.getTextOfLatestToast());
		// a Chinese character counts as two: three of them are long enough to be sent
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "婚小二");
		click(login, R.id.login_tv);
		waitToast("密码错误");
		// The screen stays open after this refusal too.
		assertFalse(login.isFinishing());
	}

	// job 2
	@Test
	public void autoLoginSendsTheSavedUserAgainAndRefreshesIt() {
		TestSupport.backend();
		// The First flag of the Config preferences is set false before the splash starts, as in
		// every start-up test here.
		new Config(RuntimeEnvironment.getApplication()).getConfig().edit().putBoolean("First", false).commit();
		// A saved user with islogout false is what the splash sends again; the old nickname lets
		// the test see it replaced by the server's.
		prefs("user_messege").edit().putString("user_id", "1").putString("username", "13800000001")
				.putString("password", "123456").putBoolean("islogout", false).commit();
		prefs("update_user_messege").edit().putString("nickname", "旧名字").commit();

		FirstMainActivity splash = start(FirstMainActivity.class);
		// idleFor moves the looper's clock on four seconds, so the splash's delayed steps run at
		// once instead of in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MainActivity.class.getName(), started(splash));
		// Nickname and score come from the server's reply, while the saved password stays as it
		// was.
		assertEquals("小二", prefs("update_user_messege").getString("nickname", ""));
		assertEquals("500", prefs("update_user_messege").getString("total_score", ""));
		assertEquals("123456", prefs("user_messege").getString("password", ""));
	}

	@Test
	public void aRefusedAutoLoginDropsTheSavedUserAndOpensTheMainScreen() {
		TestSupport.backend();
		new Config(RuntimeEnvironment.getApplication()).getConfig().edit().putBoolean("First", false).commit();
		// This saved password does not match user 1's seeded one, so the server refuses the
		// automatic login.
		prefs("user_messege").edit().putString("user_id", "1").putString("username", "13800000001")
				.putString("password", "changed").putBoolean("islogout", false).commit();

		FirstMainActivity splash = start(FirstMainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Even after the refusal the splash goes on to the main screen.
		assertEquals(MainActivity.class.getName(), started(splash));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// The saved id is cleared and islogout set, so the next start sends nothing.
		assertEquals("", prefs("user_messege").getString("user_id", ""));
		assertTrue(prefs("user_messege").getBoolean("islogout", false));
	}

	@Test
	public void afterLogoutTheStartSendsNothing() {
		TestSupport.backend();
		new Config(RuntimeEnvironment.getApplication()).getConfig().edit().putBoolean("First", false).commit();
		// No user id and islogout true: the state a logout leaves.
		prefs("user_messege").edit().putString("username", "13800000001").putString("password", "123456")
				.putBoolean("islogout", true).commit();

		FirstMainActivity splash = start(FirstMainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Taken with no wait, because the splash has already started the main screen within the
		// four idled seconds.
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// settle gives any login that was sent time to reply; the empty id and nickname below show
		// none came.
		settle();
		assertEquals("", prefs("user_messege").getString("user_id", ""));
		assertEquals("", prefs("update_user_messege").getString("nickname", ""));
	}

	// job 3
	@Test
	public void loginActivityWaitsForTheUserAndLogsInWithWhatIsTyped() {
		TestSupport.backend();
		// A city chosen earlier, checked below to be kept once the screen has started.
		prefs("city_select").edit().putString("name", "郑州市").putString("code_id", "410100").commit();
		LoginActivity login = start(LoginActivity.class);
		// After settling there is neither a toast nor a started screen: this screen sends nothing
		// until the user acts.
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// the city chosen before stays
		assertEquals("郑州市", prefs("city_select").getString("name", ""));

		// Each started() call takes the next intent, so these two links are checked in the order
		// they were clicked.
		click(login, R.id.zhuce_tv);
		assertEquals(RegisterActivity.class.getName(), started(login));
		click(login, R.id.forget_password_tv);
		assertEquals(VerifyActivity.class.getName(), started(login));

		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_tv);
		// Unlike LoginActivty2, this screen goes on to the main screen after a successful login.
		assertEquals(MainActivity.class.getName(), started(login));
		assertEquals("1", prefs("user_messege").getString("user_id", ""));
		assertEquals("123456", prefs("user_messege").getString("password", ""));
		assertEquals("小二", prefs("update_user_messege").getString("nickname", ""));
	}

	@Test
	public void verifyChecksThePhoneAndKeepsIt() {
		VerifyActivity verify = start(VerifyActivity.class);
		// Seven digits are refused as a phone before anything is sent, and no screen starts.
		type(verify, R.id.findpassword_phone_et, "1380000");
		click(verify, R.id.find_password_nextstep);
		assertEquals("手机号有误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(verify).getNextStartedActivity());

		type(verify, R.id.findpassword_phone_et, "13800000001");
		click(verify, R.id.find_password_nextstep);
		assertEquals(SecondFindPasswordActivty.class.getName(), started(verify));
		// The phone is kept under phonenumber, which is where the find-password tests below put it
		// themselves.
		assertEquals("13800000001", prefs("phonenumber").getString("phone", ""));
	}

	// job 4
	@Test
	public void registerCreatesTheUserAndTheLoginScreenLogsIn() {
		TestSupport.backend();
		LoginActivty2 login = start(LoginActivty2.class);
		click(login, R.id.zhuce_tv);
		// The register screen is asked for with a result; the intent is kept so the result can be
		// handed back at the end.
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), asked.intent.getComponent().getClassName());

		String phone = "13700000021";
		// Robolectric does not start the asked-for screen, so the test builds one itself.
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.register_phone_et, phone);
		click(register, R.id.register_sendCode_tv);
		waitToast("验证码已发送");
		type(register, R.id.register_code_et, sentCode(phone));
		type(register, R.id.register_password, "abc123");
		click(register, R.id.register_tv);
		TestSupport.waitFor(register::isFinishing);
		// RESULT_OK is the result the login screen receives below.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("abc123", serverPassword(phone));
		// The new phone and password are also left in the register preferences.
		assertEquals(phone, prefs("register").getString("phone", ""));
		assertEquals("abc123", prefs("register").getString("password", ""));

		// Handing RESULT_OK back makes the login screen log in as the new user and finish.
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
		TestSupport.waitFor(login::isFinishing);
		// The id is read from the store because it is assigned only when the row is inserted.
		String id = String.valueOf(store().find("users", "phone", phone).get("id"));
		assertEquals(id, prefs("user_messege").getString("user_id", ""));
		assertEquals(phone, prefs("user_messege").getString("phone", ""));
		// a new user has a head image too
		assertEquals("http://service.example/app/upload/head/" + id + ".png", prefs("user_messege").getString("user_head_img", ""));
	}

	@Test
	public void registerRefusesWrongCodesAndTakenPhones() {
		TestSupport.backend();
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.register_phone_et, "13800000001");
		click(register, R.id.register_sendCode_tv);
		// A phone that is already registered is refused before any code is sent.
		waitToast("该手机号已注册");

		String phone = "13700000022";
		type(register, R.id.register_phone_et, phone);
		type(register, R.id.register_password, "abc123");
		click(register, R.id.register_tv);
		// A missing code is refused on the spot, so the toast is read with no wait.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click(register, R.id.register_sendCode_tv);
		waitToast("验证码已发送");
		String code = sentCode(phone);
		// Types a code that cannot match the one sent: if the sent code is 123456 it types 654321,
		// and otherwise 123456.
		type(register, R.id.register_code_et, code.equals("123456") ? "654321" : "123456");
		click(register, R.id.register_tv);
		waitToast("验证码错误");
		assertFalse(register.isFinishing());
		// No user row shows that the refused registration changed nothing on the server.
		assertNull(store().find("users", "phone", phone));

		// backing out of the register screen leaves the login screen as it was, and sends nothing
		LoginActivty2 login = start(LoginActivty2.class);
		type(login, R.id.login_phone, "13800000001");
		click(login, R.id.zhuce_tv);
		// Cleared before the cancel is handed back, so a null latest toast proves that no reply
		// came.
		ShadowToast.reset();
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.login_phone)).getText().toString());
		assertFalse(login.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// job 5
	@Test
	public void forgottenPasswordIsReplacedAfterTheCode() {
		String phone = newUser("old111");
		// The phone is put where VerifyActivity leaves it; the next screen sends its code to this
		// number as soon as it starts.
		prefs("phonenumber").edit().putString("phone", phone).commit();
		SecondFindPasswordActivty second = start(SecondFindPasswordActivty.class);
		// The code goes out when the screen starts, without any click.
		waitToast("验证码已发送");
		assertEquals("验证码将发送至：" + phone, ((TextView) second.findViewById(R.id.second_find_phone_tv)).getText().toString());
		type(second, R.id.second_find_code_et, sentCode(phone));
		click(second, R.id.laststep_tv);
		assertEquals(ForgetPasswordActivty.class.getName(), started(second));

		ForgetPasswordActivty reset = start(ForgetPasswordActivty.class);
		// The password contains & and +, so the exact comparison below checks that both reach the
		// server unchanged.
		type(reset, R.id.input_new_password, "new&22+x");
		type(reset, R.id.confirm_input_new_password, "new&22+x");
		click(reset, R.id.confirm_xiugai);
		assertEquals(LoginActivity.class.getName(), started(reset));
		assertEquals("new&22+x", serverPassword(phone));

		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		// The old password is now refused and the new one logs in.
		type(login, R.id.login_password, "old111");
		click(login, R.id.login_tv);
		waitToast("密码错误");
		type(login, R.id.login_password, "new&22+x");
		click(login, R.id.login_tv);
		assertEquals(MainActivity.class.getName(), started(login));
	}

	@Test
	public void findingAPasswordRefusesWrongCodesUnknownPhonesAndUnequalPasswords() {
		String phone = newUser("old222");
		prefs("phonenumber").edit().putString("phone", phone).commit();
		SecondFindPasswordActivty second = start(SecondFindPasswordActivty.class);
		String code = sentCode(phone);
		// Again a code that cannot match the one sent.
		type(second, R.id.second_find_code_et, code.equals("123456") ? "654321" : "123456");
		click(second, R.id.laststep_tv);
		waitToast("验证码错误");
		assertNull(shadowOf(second).getNextStartedActivity());

		ForgetPasswordActivty reset = start(ForgetPasswordActivty.class);
		type(reset, R.id.input_new_password, "new333");
		type(reset, R.id.confirm_input_new_password, "new334");
		click(reset, R.id.confirm_xiugai);
		// Unequal passwords get the new-password prompt, and the server keeps old222.
		waitToast("请输入新密码");
		assertEquals("old222", serverPassword(phone));
		assertNull(shadowOf(reset).getNextStartedActivity());

		// An unknown phone is refused as the screen starts, before any code is sent.
		prefs("phonenumber").edit().putString("phone", "13600000099").commit();
		start(SecondFindPasswordActivty.class);
		waitToast("该手机号未注册");
	}

	// job 6
	@Test
	public void changingThePasswordChecksTheOldOneAndKeepsTheNewOne() {
		String phone = newUser("first1");
		// user_id 1 is paired with the new user's phone; the checks below look at the server
		// password of the user with this phone.
		prefs("user_messege").edit().putString("user_id", "1").putString("phone", phone).putString("password", "first1")
				.putBoolean("islogout", false).commit();
		Updata_password change = start(Updata_password.class);
		type(change, R.id.oldPassword_et, "first2");
		type(change, R.id.newPassword_et, "second2");
		type(change, R.id.confirmPassword_et, "second2");
		click(change, R.id.update_password_next_bt);
		// Both refusals are read with no wait, so they are decided on the device: the old password
		// against the saved first1, and the new one against its confirmation.
		assertEquals("您的原始密码输入错误", ShadowToast.getTextOfLatestToast());
		type(change, R.id.oldPassword_et, "first1");
		type(change, R.id.confirmPassword_et, "second3");
		click(change, R.id.update_password_next_bt);
		assertEquals("2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// settle gives any request time to arrive; the unchanged first1 shows that none did.
		settle();
		assertEquals("first1", serverPassword(phone));

		type(change, R.id.confirmPassword_et, "second2");
		click(change, R.id.update_password_next_bt);
		assertEquals(LoginActivity.class.getName(), started(change));
		assertEquals("second2", serverPassword(phone));
		// The saved password is updated along with the server's.
		assertEquals("second2", prefs("user_messege").getString("password", ""));

		// the next change starts from the new password
		change = start(Updata_password.class);
		type(change, R.id.oldPassword_et, "second2");
		type(change, R.id.newPassword_et, "third3");
		type(change, R.id.confirmPassword_et, "third3");
		click(change, R.id.update_password_next_bt);
		assertEquals(LoginActivity.class.getName(), started(change));
		assertEquals("third3", serverPassword(phone));
	}

	// job 7
	@Test
	public void settingsOpenTheirScreensAndFeedbackIsStored() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		// The username and phone are added because the stored feedback carries the phone.
		prefs("user_messege").edit().putString("username", "13800000001").putString("phone", "13800000001").commit();
		ShezhiActivity settings = start(ShezhiActivity.class);
		click(settings, R.id.shezhi_update_mima_ll);
		assertEquals(Updata_password.class.getName(), started(settings));
		click(settings, R.id.shezhi_aboutHunxiaoer_ll);
		assertEquals(AboutHunxiaoer.class.getName(), started(settings));
		click(settings, R.id.shezhi_yijian_ll);
		assertEquals(Advice_feedback_act.class.getName(), started(settings));

		AboutHunxiaoer about = start(AboutHunxiaoer.class);
		assertEquals("关于婚小二", ((TextView) about.findViewById(R.id.top_head_tv)).getText().toString());

		Advice_feedback_act feedback = start(Advice_feedback_act.class);
		click(feedback, R.id.advise_commit);
		// Empty feedback is refused at once, without a request.
		assertEquals("您输入的意见不能为空.", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.advise_content, "希望多些商丘的婚纱店");
		click(feedback, R.id.advise_commit);
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> stored = store().where("feedback", "content", "希望多些商丘的婚纱店");
		// Exactly one row holds this text, tied to user 1 and to the saved phone.
		assertEquals(1, stored.size());
		assertEquals("1", stored.get(0).get("userid"));
		assertEquals("13800000001", stored.get(0).get("phone"));
	}

	@Test
	public void logoutClearsTheUserAndTheNextStartStaysLoggedOut() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		prefs("user_messege").edit().putString("username", "13800000001").putString("password", "123456").commit();
		prefs("update_user_messege").edit().putString("nickname", "小二").commit();
		ShezhiActivity settings = start(ShezhiActivity.class);
		click(settings, R.id.shezhi_tuichu_button);
		// Logout finishes the screen at once, with no reply to wait for.
		assertTrue(settings.isFinishing());
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP is checked by masking the intent's flags.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The saved id, password and nickname are cleared and islogout is set: the state
		// afterLogoutTheStartSendsNothing starts from.
		assertEquals("", prefs("user_messege").getString("user_id", ""));
		assertEquals("", prefs("user_messege").getString("password", ""));
		assertTrue(prefs("user_messege").getBoolean("islogout", false));
		assertEquals("", prefs("update_user_messege").getString("nickname", ""));
	}
}

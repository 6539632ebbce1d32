/*
 * Drives the My tab and the screens it opens (user centre, avatar upload, profile editing, wallet,
 * withdrawal, top-up and points mall) through Robolectric against the shared `server.Store`. Each
 * test creates its own user row with `newUser`, and `logIn` writes the preferences a real login
 * would leave. The test then clicks views and follows each started intent with `next` and `start`.
 * Server replies arrive asynchronously, so results are awaited with `TestSupport.waitFor`, not
 * asserted at once. The row maps are read and written under the store's lock because the backend
 * touches them from its own threads.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.fragment.MyFragment;
import com.mh.hunxiaoer.view.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** The My tab and what it opens: user centre, profile, wallet and points mall (messages: MessagesTest). */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	/** A user of its own for each test (the server outlives the tests), with the given points and balance. */
	static Map<String, Object> newUser(String score, String amount) {
		// The store outlives every test, so each caller gets a fresh row and never sees points or
		// balances that another test spent.
		Store store = TestSupport.backend().store;
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("password", "123456");
		u.put("nickname", "小二");
		u.put("head_images", "/upload/head/1.png");
		u.put("delivery_address", "商丘市梁园区凯旋路1号");
		// Points and balance are stored as text, and later checks compare them as text, for
		// example "200.0" minus a 50 withdrawal read back as "150.0".
		u.put("total_score", score);
		u.put("total_amount", amount);
		u.put("wedding_day", "2027-05-20");
		u.put("individual_resume", "");
		u.put("hometown", "商丘");
		u.put("sex", "女");
		u.put("age", "26");
		// The lock covers both the insert and the fields derived from the id the insert assigns,
		// so no server thread sees the row half filled.
		synchronized (store) {
			store.insert("users", u);
			// The id is zero-padded to eight digits behind the fixed prefix, so id 42 gives
			// username "13700000042". This expects `insert` to have put a Number under "id".
			u.put("username", "137" + String.format("%08d", ((Number) u.get("id")).longValue()));
			// The phone equals the username; `logIn` copies it into the prefs, and the My tab
			// shows it in `phone_user`.
			u.put("phone", u.get("username"));
		}
		return u;
	}

	/**
	 * A missing or null key becomes "", so the prefs never hold the text "null".
	 */
	private static String s(Map<String, Object> u, String key) {
		return u.get(key) == null ? "" : String.valueOf(u.get(key));
	}

	/** What a login leaves in the prefs (LoginActivty2). */
	static void logIn(Map<String, Object> u) {
		String id = String.valueOf(u.get("id"));
		TestSupport.loggedInAs(id);
		Context app = RuntimeEnvironment.getApplication();
		// The preference file and key names are the ones the app reads, spelled as they stand.
		app.getSharedPreferences("user_messege", 0).edit().putString("phone", s(u, "phone")).commit();
		// The head URL written here uses a different base from the one the My-tab test expects
		// later, so that test can tell whether the centre fetch rewrote this preference.
		app.getSharedPreferences("update_user_messege", 0).edit()
				.putString("update_user_head_img", "http://service.example/app" + u.get("head_images"))
				.putString("nickname", s(u, "nickname")).putString("delivery_address", s(u, "delivery_address"))
				.putString("total_score", s(u, "total_score")).putString("wedding_day", s(u, "wedding_day"))
				.putString("user_town", s(u, "hometown")).putString("user_te_gender", s(u, "sex"))
				.putString("user_te_age", s(u, "age")).commit();
		// The balance lives in its own file, which the wallet and withdrawal screens read.
		app.getSharedPreferences("user_total_amount", 0).edit().putString("total_amount", s(u, "total_amount")).commit();
	}

	/**
	 * Reads happen under the store's lock because server threads may be writing the same row map
	 * at that moment.
	 */
	static Object field(Map<String, Object> row, String key) {
		synchronized (TestSupport.backend().store) {
			return row.get(key);
		}
	}

	/**
	 * Returns null when the key was never written.
	 */
	static String pref(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, null);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * `getNextStartedActivity` removes the intent it returns, so successive calls walk the started
	 * intents in order. If nothing was started, the intent is null and the `getComponent` call
	 * throws.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		// `setup()` runs create, start and resume, so the returned activity is already showing.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Kept in a field so the helpers and the `waitFor` lambdas can read the current MainActivity's
	 * views.
	 */
	private MainActivity main;

	private MyFragment openMyTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radiobutton4)).performClick();
		// Runs the fragment switch now, so the lookup on the next line finds the My fragment and
		// not an earlier one.
		main.getSupportFragmentManager().executePendingTransactions();
		return (MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	@Test
	public void myTabShowsTheUserCentreAndUploadsANewAvatar() throws Exception {
		final Map<String, Object> u = newUser("500", "200.0");
		logIn(u);
		// The account fields are set only on the server after login, so they can reach the
		// `user_account` prefs only through the centre fetch the My tab makes.
		synchronized (TestSupport.backend().store) {
			u.put("account_number", "xiaoer@example.com");
			u.put("account_name", "王小二");
		}
		MyFragment my = openMyTab();
		assertEquals(u.get("phone"), text(main, R.id.phone_user));
		TestSupport.waitFor(() -> text(main, R.id.set_marry_date).equals("婚期：2027-05-20"));
		assertEquals("xiaoer@example.com", pref("user_account", "account_number"));
		assertEquals("王小二", pref("user_account", "account_name"));
		assertEquals("200.0", pref("user_total_amount", "total_amount"));
		// This base differs from the one `logIn` wrote, which proves the fetched centre replaced
		// the login value.
		assertEquals("http://wedding.example/app/upload/head/1.png", pref("update_user_messege", "update_user_head_img"));

		// a photo from the camera goes to the crop screen, which still finds it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main.findViewById(R.id.touxiang_pic).performClick();
		// Item 1 of the avatar dialog is the camera, as the `EXTRA_OUTPUT` check on the next
		// intent shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File photo = new File(Environment.getExternalStorageDirectory(), "temp_photoo.jpg");
		assertEquals(Uri.fromFile(photo), shadowOf(main).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Creating the file stands for the camera writing the photo; `createNewFile` returns true
		// only if the file was absent before.
		assertTrue(photo.createNewFile());
		// Request code 1 is the camera result, and its data is null because the photo went to
		// `EXTRA_OUTPUT`; the fragment must then start cropping on that same file.
		my.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(photo), shadowOf(main).getNextStartedActivity().getData());
		// The photo must still exist after the crop screen is started, since the crop screen reads
		// it.
		assertTrue(photo.exists());
		// the crop screen hands back the picture: it is sent as Base64 and the centre is fetched again
		Bitmap picked = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		// Request code 3 is the crop result, with the bitmap under "data".
		my.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String head = (String) field(u, "head_images");
		// The stored path is the user id, an underscore, digits and .png, so id 42 gives
		// "/upload/head/42_" followed by digits and ".png".
		assertTrue(head, head.matches("/upload/head/" + u.get("id") + "_\\d+\\.png"));
		TestSupport.waitFor(() -> ("http://wedding.example/app" + head).equals(pref("update_user_messege", "update_user_head_img")));
	}

	@Test
	public void theCentreThatArrivesAfterLeavingIsStillSaved() {
		Map<String, Object> u = newUser("500", "200.0");
		logIn(u);
		synchronized (TestSupport.backend().store) {
			// The wedding day is changed only on the server, so the pref can take this value only
			// from the late reply.
			u.put("wedding_day", "2027-06-01");
		}
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) left.get().findViewById(R.id.radiobutton4)).performClick();
		left.get().getSupportFragmentManager().executePendingTransactions();
		left.pause().stop().destroy();
		TestSupport.waitFor(() -> "2027-06-01".equals(pref("update_user_messege", "wedding_day")));
	}

	@Test
	public void myTabEntriesOpenTheirScreens() {
		logIn(newUser("500", "200.0"));
		openMyTab();
		// Each pair is a view id and the screen it must start. Because `next` consumes each
		// intent, every click's intent is at the head when it is checked.
		Object[][] entries = { { R.id.bianji_ziliao, EditMessegeActivity.class }, { R.id.set_marry_date, EditMessegeActivity.class },
				{ R.id.hunquan_ll, MarryCertificateActivity.class }, { R.id.youhuiquan_ll, MarryCertificateActivity.class },
				{ R.id.shopping_car_ll, ShoppingCarActivity.class }, { R.id.collect_ll, CollectActivty.class },
				{ R.id.xiaoer_qianbao_ll, XiaoerWalletActivity.class }, { R.id.jifenshangcheng_ll, JifenShangchengActivity.class },
				{ R.id.my_fragment_shezhi_ll, ShezhiActivity.class } };
		for (Object[] e : entries) {
			main.findViewById((Integer) e[0]).performClick();
			next(main, (Class<?>) e[1]);
		}
		int[] orders = { R.id.daifukuan_ll, R.id.daishiyong_ll, R.id.daipingjia_ll, R.id.tuikuan_ll };
		for (int i = 0; i < orders.length; i++) {
			main.findViewById(orders[i]).performClick();
			next(main, MyOrderActivity.class);
			// The i-th order entry writes i + 1 under `myorder/daifukuan`, which MyOrderActivity
			// reads to pick its first tab (tabs 1 to 4 after "all").
			assertEquals(i + 1, main.getSharedPreferences("myorder", 0).getInt("daifukuan", 0));
		}
		main.findViewById(R.id.hunli_hehuoren_ll).performClick();
		assertEquals("http://wedding.example/app/view/user/partner.jsp", next(main, SharedActivity.class).getStringExtra("url"));

		main.findViewById(R.id.lianxi_xiaoer_ll).performClick();
		// The contact entry opens a dialog showing the number; its positive button dials that
		// number with `ACTION_CALL`.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("400-000-00", ((TextView) call.findViewById(R.id.txt_msg)).getText().toString());
		call.findViewById(R.id.btn_pos).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:400-000-00", dial.getDataString());
	}

	@Test
	public void editedProfileIsSavedAndTheMyTabRefreshes() {
		final Map<String, Object> u = newUser("500", "200.0");
		logIn(u);
		openMyTab();
		TestSupport.waitFor(() -> text(main, R.id.set_marry_date).equals("婚期：2027-05-20"));
		main.findViewById(R.id.bianji_ziliao).performClick();
		final EditMessegeActivity edit = start(EditMessegeActivity.class, next(main, EditMessegeActivity.class));
		assertEquals("小二", text(edit, R.id.et_nickname));
		assertEquals("商丘", text(edit, R.id.home_town_tv));

		// A non-numeric age is refused on the device: a toast appears, the screen stays open, and
		// the server age stays "26".
		type(edit, R.id.age_tv, "二十");
		edit.findViewById(R.id.save_user_ziliao).performClick();
		TestSupport.waitFor(() -> "年龄请填写数字".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("26", field(u, "age"));

		type(edit, R.id.et_nickname, "阿珍");
		type(edit, R.id.age_tv, "27");
		type(edit, R.id.hunqi_text, "2027-10-01");
		type(edit, R.id.shouhuo_address_tv, "郑州市金水路2号");
		edit.findViewById(R.id.save_user_ziliao).performClick();
		// The screen finishes only after the server accepted the save.
		TestSupport.waitFor(edit::isFinishing);
		assertEquals("阿珍", field(u, "nickname"));
		assertEquals("2027-10-01", field(u, "wedding_day"));
		// The address is checked in the prefs, because that is where the edit screen leaves it for
		// the My tab.
		assertEquals("郑州市金水路2号", pref("update_user_messege", "delivery_address"));
		// the broadcast makes the My tab fetch the centre again
		TestSupport.waitFor(() -> text(main, R.id.set_marry_date).equals("婚期：2027-10-01"));
	}

	@Test
	public void walletBindsAnAccountWithdrawsAndTopsUp() {
		final Map<String, Object> u = newUser("500", "200.0");
		logIn(u);
		XiaoerWalletActivity wallet = start(XiaoerWalletActivity.class, null);
		// The balance comes from the `user_total_amount` pref that `logIn` wrote.
		assertEquals("账户余额：200.0", text(wallet, R.id.tv_account_balance));

		// no account yet: withdrawing asks to bind one first
		wallet.findViewById(R.id.tixian_ll).performClick();
		assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());
		final BindCardActivity bind = start(BindCardActivity.class, next(wallet, BindCardActivity.class));
		type(bind, R.id.yinhangka_number, "xiaoer@example.com");
		type(bind, R.id.yinhangka_user_name, "王小二");
		bind.findViewById(R.id.tijiao).performClick();
		TestSupport.waitFor(bind::isFinishing);
		assertEquals("xiaoer@example.com", field(u, "account_number"));
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		// `receiveResult` hands the bind screen's result to the wallet as `onActivityResult`
		// would, so the wallet shows the new account.
		shadowOf(wallet).receiveResult(new Intent(wallet, BindCardActivity.class), Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		assertEquals("xiaoer@example.com", text(wallet, R.id.xiaoer_wallet_zhanghu_tv));

		wallet.findViewById(R.id.tixian_ll).performClick();
		final TixianActivity tixian = start(TixianActivity.class, next(wallet, TixianActivity.class));
		// The hint is built from the balance, here 200.0.
		assertEquals("本次可转出200.0元", ((EditText) tixian.findViewById(R.id.tixian_act_myMoney_TV)).getHint().toString());
		assertEquals("王小二", text(tixian, R.id.tixian_act_name_ET));
		tixian.findViewById(R.id.zhuanchu_tixian).performClick();
		// An empty amount is refused without any request, so the toast is checked at once.
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(tixian, R.id.tixian_act_myMoney_TV, "50");
		tixian.findViewById(R.id.zhuanchu_tixian).performClick();
		TestSupport.waitFor(tixian::isFinishing);
		// The balance was 200.0, and withdrawing 50 leaves 150.0 both on the server and in the
		// result extra "yue".
		assertEquals("150.0", field(u, "total_amount"));
		assertEquals("150.0", shadowOf(tixian).getResultIntent().getStringExtra("yue"));
		shadowOf(wallet).receiveResult(new Intent(wallet, TixianActivity.class), Activity.RESULT_OK, shadowOf(tixian).getResultIntent());
		assertEquals("账户余额：150.0", text(wallet, R.id.tv_account_balance));

		// a top-up is an order paid with WeChat (the stand-in answers unpaid): the balance stays
		wallet.findViewById(R.id.xiaoer_wallet_chongzhi_LL).performClick();
		final Chongzhi_act chongzhi = start(Chongzhi_act.class, next(wallet, Chongzhi_act.class));
		type(chongzhi, R.id.chongzhi_myMoney_et, "100");
		chongzhi.findViewById(R.id.chongzhi_commit_tv).performClick();
		// The recharge order is created by a request, so the test waits until the pay screen has
		// been started.
		TestSupport.waitFor(() -> shadowOf(chongzhi).peekNextStartedActivity() != null);
		assertEquals("充值订单已生成，请完成支付", ShadowToast.getTextOfLatestToast());
		next(chongzhi, com.mh.hunxiaoer.wxapi.WXPayEntryActivity.class);
		List<Map<String, Object>> orders = TestSupport.backend().store.where("recharges", "user_id", u.get("id"));
		assertEquals(1, orders.size());
		// Payment status "0" means the recharge is unpaid, so the balance stays 150.0.
		assertEquals("0", field(orders.get(0), "payment_status"));
		assertEquals("150.0", field(u, "total_amount"));
		// a test makes WeChat answer paid: its notice credits the amount
		com.tencent.mm.sdk.openapi.WXAPIFactory.setPayAnswer(0);
		chongzhi.findViewById(R.id.chongzhi_commit_tv).performClick();
		TestSupport.waitFor(() -> "250.0".equals(field(u, "total_amount")));
	}

	@Test
	public void withdrawRefusesWhatTheBalanceDoesNotCover() {
		final Map<String, Object> u = newUser("500", "200.0");
		logIn(u);
		// The account is bound both in the prefs and on the server, so the withdrawal screen does
		// not stop at binding.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_account", 0).edit()
				.putString("account_number", "xiaoer@example.com").commit();
		synchronized (TestSupport.backend().store) {
			u.put("account_number", "xiaoer@example.com");
		}
		TixianActivity tixian = start(TixianActivity.class, null);
		EditText amount = (EditText) tixian.findViewById(R.id.tixian_act_myMoney_TV);
		// the amount filter keeps digits, one point and two decimals
		for (char c : "1a2.3.45".toCharArray()) {
			amount.append(String.valueOf(c));
		}
		assertEquals("12.34", amount.getText().toString());
		// A leading point is refused outright, which leaves the field empty.
		amount.setText(".5");
		assertEquals("", amount.getText().toString());

		amount.setText("200.01");
		// 200.01 is more than the 200.0 balance, so the refusal is shown at once without a
		// request.
		tixian.findViewById(R.id.zhuanchu_tixian).performClick();
		assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		tixian.findViewById(R.id.zhuanchu_tixian).performClick();
		// A zero amount passes the local check and is refused by the server, so the test waits for
		// that toast.
		TestSupport.waitFor(() -> "请输入正确的提现金额".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(tixian.isFinishing());
		assertEquals("200.0", field(u, "total_amount"));
	}

	@Test
	public void pointsMallExchangesAGiftUntilThePointsRunOut() {
		final Map<String, Object> u = newUser("500", "200.0");
		logIn(u);
		final JifenShangchengActivity mall = start(JifenShangchengActivity.class, null);
		assertEquals("500积分", text(mall, R.id.tv_Integral));
		final GridView gifts = (GridView) mall.findViewById(R.id.remen_tuijian_gv);
		// The gift grid is filled from the server with ten gifts.
		TestSupport.waitFor(() -> gifts.getAdapter().getCount() == 10);
		// The banner exists only once its three pictures have loaded.
		TestSupport.waitFor(() -> mall.bpics.size() == 3 && mall.viewPager != null);
		CustomViewPager banner = mall.viewPager;
		assertEquals(150, banner.getCurrentItem());
		// the timer turns the banner on screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JifenShangchengActivity.PHOTO_CHANGE_TIME));
		ListView list = (ListView) mall.findViewById(R.id.pager_lv);
		// The banner lives in the first child of the list, so it scrolls with the gifts.
		assertSame(mall.viewPager, list.getChildAt(0).findViewById(R.id.viewpagery));
		assertEquals(151, mall.viewPager.getCurrentItem());

		JewelryBean sweets = (JewelryBean) gifts.getAdapter().getItem(0);
		assertEquals("喜糖礼盒", sweets.getJewelry_name());
		gifts.performItemClick(null, 0, 0);
		final jifenshangchengDetailActivity detail = start(jifenshangchengDetailActivity.class, next(mall, jifenshangchengDetailActivity.class));
		// The first gift costs 300 points, so the exchange leaves 500 - 300 = 200.
		assertEquals("300", text(detail, R.id.jifenshangcheng_detail_scoreTV));
		detail.findViewById(R.id.jifenshangcheng_detail_duihuanTV).performClick();
		TestSupport.waitFor(() -> "恭喜您，兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("200", field(u, "total_score"));
		// The gift order takes the user's delivery address from the server row.
		assertEquals("商丘市梁园区凯旋路1号", TestSupport.backend().store.where("gift_orders", "user_id", u.get("id")).get(0).get("address"));

		// the screen still counts 500 points; the server refuses with its message
		detail.findViewById(R.id.jifenshangcheng_detail_duihuanTV).performClick();
		TestSupport.waitFor(() -> "积分不足，无法兑换该礼品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("200", field(u, "total_score"));
	}

	@Test
	public void giftExchangeAsksOnlyLoggedOutUsersToLogIn() {
		Store store = TestSupport.backend().store;
		Map<String, Object> seven;
		synchronized (store) {
			// Reuses the row with id 7 if one exists, and otherwise makes a user and re-keys it to
			// 7. Either way the points and address are reset, because an earlier run may have
			// spent them.
			seven = store.find("users", "id", 7);
			if (seven == null) {
				seven = newUser("500", "0");
				seven.put("id", 7L);
			}
			seven.put("total_score", "500");
			seven.put("delivery_address", "商丘市梁园区凯旋路1号");
		}
		logIn(seven);
		JewelryBean gift = new JewelryBean();
		gift.setId(3);
		gift.setJewelry_name("红包封套");
		gift.setJewelry_price("100");
		gift.setJewelry_pic("upload/gift/3.jpg");
		// The gift is built here and passed under "product"; at 100 points it takes the user from
		// 500 to 400.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), jifenshangchengDetailActivity.class).putExtra("product", gift);
		jifenshangchengDetailActivity detail = start(jifenshangchengDetailActivity.class, intent);
		detail.findViewById(R.id.jifenshangcheng_detail_duihuanTV).performClick();
		TestSupport.waitFor(() -> "恭喜您，兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("400", field(seven, "total_score"));

		// logged out
		RuntimeEnvironment.getApplication().getSharedPreferences("user_messege", 0).edit().putString("user_id", "").commit();
		detail.findViewById(R.id.jifenshangcheng_detail_duihuanTV).performClick();
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		next(detail, LoginActivty2.class);
		assertEquals("400", field(seven, "total_score"));
		// a guest who never logged in has no points stored
		RuntimeEnvironment.getApplication().getSharedPreferences("update_user_messege", 0).edit().clear().commit();
		detail.findViewById(R.id.jifenshangcheng_detail_duihuanTV).performClick();
		next(detail, LoginActivty2.class);
	}

	@Test
	public void pointsMallBannerShowsOneOrNoPictureAndStopsWhenLeft() {
		logIn(newUser("500", "200.0"));
		Store store = TestSupport.backend().store;
		// The ads are moved out of the city by setting it to "0", so each round shows 3, 1 and
		// then 0 pictures. The finally block restores every ad for the other tests.
		List<Map<String, Object>> ads = store.where("mall_adv", "city", "412300");
		try {
			for (int shown : new int[] { 3, 1, 0 }) {
				synchronized (store) {
					for (int i = 0; i < ads.size(); i++) {
						ads.get(i).put("city", i < shown ? "412300" : "0");
					}
				}
				final JifenShangchengActivity mall = start(JifenShangchengActivity.class, null);
				TestSupport.waitFor(() -> mall.viewPager != null);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JifenShangchengActivity.PHOTO_CHANGE_TIME));
				// The banner holds exactly as many pages as there are ads shown.
				assertEquals(shown, mall.viewPager.getChildCount());
				int at = mall.viewPager.getCurrentItem();
				// After leaving the screen, a full timer period must not move the banner.
				mall.findViewById(R.id.head_back_ll).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JifenShangchengActivity.PHOTO_CHANGE_TIME));
				assertEquals(at, mall.viewPager.getCurrentItem());
			}
		} finally {
			synchronized (store) {
				for (Map<String, Object> ad : ads) {
					ad.put("city", "412300");
				}
			}
		}
	}
}

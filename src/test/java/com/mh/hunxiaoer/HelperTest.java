/*
 * Exercises the helper tab and the screens it leads to under Robolectric, with a fresh Backend for
 * each test. Those screens are the registry offices, the wedding notebook and its add-guest form,
 * electronic invitations with their date wheels and photo, and the blind-date pager. Tests drive
 * views with clicks and synthetic touch events. They read started intents from activity shadows
 * and check effects through the backend store or toasts. The XListView helpers unwrap the
 * HeaderViewListAdapter so positions count data rows only, while loadMore and pullDown act on the
 * footer and the pull gesture. Screens reached through an intent are then built directly with
 * buildActivity and tested on their own.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.fragment.TheOtherHalfFragment;
import com.mh.hunxiaoer.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import drag.view.ex.EditView;
import kankan.wheel.widget.WheelView;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	/** The data rows of an XListView (its header and footer left out). */
	private static ListAdapter rows(XListView xlv) {
		// The wrapped adapter counts data rows only, so position 0 is the first item; in the outer
		// adapter, position 0 is the header.
		return ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity act, int id) {
		// Searches the whole decor view, so ids in the activity's head bar are found too.
		return text(act.getWindow().getDecorView(), id);
	}

	private static String rowText(XListView xlv, int position, int id) {
		// Builds a fresh view for the data row, so its text reflects the adapter's current data.
		return text(rows(xlv).getView(position, null, xlv), id);
	}

	/** Taps the list's footer, as a user asks for the next page. */
	private static void loadMore(XListView xlv) {
		HeaderViewListAdapter all = (HeaderViewListAdapter) xlv.getAdapter();
		// The outer adapter's last position is the footer, and clicking it asks for the next page.
		all.getView(all.getCount() - 1, null, xlv).performClick();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each call sends one event of the given action at (x, y), with down and event time equal.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Pulls the list down past its header's height and lets go. */
	private static void pullDown(XListView xlv) {
		touch(xlv, MotionEvent.ACTION_DOWN, 50, 20);
		// A single 300-pixel move, then release at the same point.
		touch(xlv, MotionEvent.ACTION_MOVE, 50, 320);
		touch(xlv, MotionEvent.ACTION_UP, 50, 320);
	}

	/** Drags a wheel by whole items: up (positive) to later items. */
	private static void turn(WheelView wheel, int items) {
		// Treats each wheel item as 40 dp tall; at density 1.5, one item is 60 pixels.
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		touch(wheel, MotionEvent.ACTION_DOWN, 10, 400);
		// Moves by whole steps plus one extra pixel in the direction of travel. For example, items
		// 2 at density 1 gives 400 - 80 - 1 = 319, and items -1 gives 400 + 40 + 1 = 441.
		float y = 400 - items * step - (items > 0 ? 1 : -1);
		touch(wheel, MotionEvent.ACTION_MOVE, 10, y);
		touch(wheel, MotionEvent.ACTION_UP, 10, y);
	}

	private static String next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Returns null when nothing was started; otherwise it consumes that intent, so the next
		// call sees the following one.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static MainActivity helperTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radiobutton5)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	private static List<Map<String, Object>> bills(String userId) {
		return TestSupport.backend().store.where("bills", "userid", userId);
	}

	/**
	 * Adds every bill's amount as a long, giving 0 for no bills; each amount must be a Number.
	 */
	private static long sum(List<Map<String, Object>> bills) {
		long sum = 0;
		for (Map<String, Object> bill : bills) {
			sum += ((Number) bill.get("amount")).longValue();
		}
		return sum;
	}

	// Job 1: the helper tab.

	@Test
	public void helperTabEntriesOpenTheirScreens() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		MainActivity main = helperTab();
		// entries and screens are parallel arrays: clicking each entry must start the screen at
		// the same index.
		int[] entries = { R.id.happy_shiguang_ll, R.id.dianzi_qingtie, R.id.hunyin_dengji_ll, R.id.hunyin_jizhangben_ll,
				R.id.jiehunjiri_ll };
		Class<?>[] screens = { HappyTimeActivity.class, ElecticInvatationActivity.class, HunyinDengjiActivity.class,
				HinYinJiShiBenActivity.class, MarryGoodTimeActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
		assertEquals("分享应用", text(main, R.id.right_head_tv));
		main.findViewById(R.id.right_head_tv).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		// The share button passes the page address in the url extra.
		assertEquals("http://www.mob.com/#/", share.getStringExtra("url"));

		MarryGoodTimeActivity days = Robolectric.buildActivity(MarryGoodTimeActivity.class).setup().get();
		// The good-days screen has a single content child, and its title is searched across the
		// whole window.
		assertEquals(1, ((android.view.ViewGroup) days.findViewById(android.R.id.content)).getChildCount());
		assertTrue(shadowOf(days.getWindow().getDecorView()).innerText().contains("结婚吉日"));
	}

	@Test
	public void loggedOutHelperAsksForLoginOnlyWhereTheCodeDoes() {
		TestSupport.backend();
		MainActivity main = helperTab();
		// Only these three entries need login: each shows the prompt and starts LoginActivty2,
		// while the registry and good-days entries open without it.
		for (int id : new int[] { R.id.happy_shiguang_ll, R.id.dianzi_qingtie, R.id.hunyin_jizhangben_ll }) {
			// Clears earlier toasts so each round's assert sees only the toast from this click.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivty2.class.getName(), next(main));
		}
		main.findViewById(R.id.hunyin_dengji_ll).performClick();
		assertEquals(HunyinDengjiActivity.class.getName(), next(main));
		main.findViewById(R.id.jiehunjiri_ll).performClick();
		assertEquals(MarryGoodTimeActivity.class.getName(), next(main));
	}

	// Job 2: registry offices.

	@Test
	public void registryOfficesOfTheCityPageByPageWithTheirRoute() {
		TestSupport.backend();
		HunyinDengjiActivity act = Robolectric.buildActivity(HunyinDengjiActivity.class).setup().get();
		assertEquals("婚姻登记处", text(act, R.id.top_head_tv));
		final XListView xlv = (XListView) act.findViewById(R.id.xlv_marriage_register);
		// The first page holds 10 offices; the texts of the third row come from the seeded store.
		TestSupport.waitFor(() -> rows(xlv).getCount() == 10);
		assertEquals("睢阳区婚姻登记处", rowText(xlv, 2, R.id.tv_name_registry));
		assertEquals("商丘市睢阳区南京路25号", rowText(xlv, 2, R.id.tv_address_registry));
		assertEquals("时间：周一至周五 8:30-17:30", rowText(xlv, 2, R.id.tv_servetime_registry));

		final ImageView route = (ImageView) act.findViewById(R.id.iv_marriage_registry);
		// There is no route picture before the tap, and tapping a row's route shows one
		// asynchronously.
		assertNull(route.getDrawable());
		rows(xlv).getView(2, null, xlv).findViewById(R.id.tv_route_registry).performClick();
		TestSupport.waitFor(() -> route.getDrawable() != null);
	}

	@Test
	public void registryLoadMoreAddsTheRestOnlyOnceAndRefreshStartsOver() {
		TestSupport.backend();
		HunyinDengjiActivity act = Robolectric.buildActivity(HunyinDengjiActivity.class).setup().get();
		final XListView xlv = (XListView) act.findViewById(R.id.xlv_marriage_register);
		TestSupport.waitFor(() -> rows(xlv).getCount() == 10);
		loadMore(xlv);
		// The second page adds two offices, for 12 in all.
		TestSupport.waitFor(() -> rows(xlv).getCount() == 12);
		// Only the offices of city 412300, the one the screen asks for; none twice.
		assertEquals("商丘示范区婚姻登记处", rowText(xlv, 11, R.id.tv_name_registry));
		loadMore(xlv);
		// A further load adds nothing. act.current reaching 4 marks that the request finished, and
		// the count staying at 12 shows nothing was added twice.
		TestSupport.waitFor(() -> act.current == 4);
		assertEquals(12, rows(xlv).getCount());

		pullDown(xlv);
		// A refresh brings act.current back to 2 and keeps only the first page of 10, starting
		// with the same first office.
		TestSupport.waitFor(() -> act.current == 2);
		assertEquals(10, rows(xlv).getCount());
		assertEquals("商丘市民政局婚姻登记处", rowText(xlv, 0, R.id.tv_name_registry));
	}

	// Job 4: the wedding notebook.

	@Test
	public void notebookListsGiftsWithTheirSumAndShowsAnAddedGuest() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		HinYinJiShiBenActivity book = Robolectric.buildActivity(HinYinJiShiBenActivity.class).setup().get();
		final XListView xlv = (XListView) book.findViewById(R.id.xlv_friend_money);
		final int before = bills("1").size();
		// The list shows at most 10 of the user's bills, while the header counts and sums all of
		// them.
		TestSupport.waitFor(() -> rows(xlv).getCount() == Math.min(before, 10));
		// The expected text has two spaces after the first word and must match the screen's format
		// exactly.
		assertEquals("总共  " + before + " 份礼金", text(book, R.id.tv_cash_number));
		assertEquals("总金额: ¥" + sum(bills("1")), text(book, R.id.tv_cash_amount));

		// A tap on the floating + opens the form.
		EditView plus = (EditView) book.findViewById(R.id.editView);
		// A down and an up at one point count as a tap on the draggable button. Idling the main
		// looper for 500 ms lets delayed handling run before the started activity is read.
		touch(plus, MotionEvent.ACTION_DOWN, 10, 10);
		touch(plus, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(AddCustomerActivity.class.getName(), next(book));

		// Built fresh rather than from the started intent; it saves under user 1, who is logged
		// in.
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
		assertEquals("添加宾客", text(add, R.id.top_head_tv));
		((EditText) add.findViewById(R.id.et_friends_name)).setText("郑新");
		((EditText) add.findViewById(R.id.et_friends_money)).setText("888");
		((EditText) add.findViewById(R.id.et_remarks)).setText("老同学");
		add.findViewById(R.id.with_iv_right_head_act).performClick();
		TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The last stored bill of user 1 is taken as the one just added.
		Map<String, Object> saved = bills("1").get(bills("1").size() - 1);
		assertEquals("郑新", saved.get("name"));
		// The money entered as text must be stored as the number 888.
		assertEquals(888L, ((Number) saved.get("amount")).longValue());
		assertEquals("老同学", saved.get("remark"));

		// A refresh puts the new guest first and updates both the count and the total.
		pullDown(xlv);
		TestSupport.waitFor(() -> text(book, R.id.tv_cash_number).equals("总共  " + (before + 1) + " 份礼金"));
		assertEquals("总金额: ¥" + sum(bills("1")), text(book, R.id.tv_cash_amount));
		assertEquals("郑新", rowText(xlv, 0, R.id.tv_friend_name));
		assertEquals("¥888", rowText(xlv, 0, R.id.tv_friend_money));
	}

	@Test
	public void notebookPagesEachUsersGiftsAndItsPlusDragsWithoutOpeningTheForm() {
		Backend backend = TestSupport.backend();
		Map<String, Object> user = new java.util.LinkedHashMap<String, Object>();
		user.put("username", "13800000999");
		// A new user gets exactly these 12 bills, so page sizes and sums are known; the id comes
		// from the inserted row.
		String id = String.valueOf(backend.store.insert("users", user).get("id"));
		for (int i = 1; i <= 12; i++) {
			Map<String, Object> bill = new java.util.LinkedHashMap<String, Object>();
			bill.put("userid", Long.valueOf(id));
			bill.put("name", "宾客" + i);
			// Amounts run from 100 to 1200 in steps of 100, so they sum to 100 × 78 = 7800, the
			// total asserted below.
			bill.put("amount", 100L * i);
			backend.store.insert("bills", bill);
		}
		TestSupport.loggedInAs(id);
		HinYinJiShiBenActivity book = Robolectric.buildActivity(HinYinJiShiBenActivity.class).setup().get();
		final XListView xlv = (XListView) book.findViewById(R.id.xlv_friend_money);
		TestSupport.waitFor(() -> rows(xlv).getCount() == 10);
		assertEquals("总共  12 份礼金", text(book, R.id.tv_cash_number));
		assertEquals("总金额: ¥7800", text(book, R.id.tv_cash_amount));
		// Newest first: guest 12 leads, and after loading more, guest 1 is the twelfth row, at
		// index 11.
		assertEquals("宾客12", rowText(xlv, 0, R.id.tv_friend_name));
		loadMore(xlv);
		TestSupport.waitFor(() -> rows(xlv).getCount() == 12);
		assertEquals("宾客1", rowText(xlv, 11, R.id.tv_friend_name));

		// Dragged past the screen's corner, the + stops at it and stays there, its word on it, and no form opens.
		EditView plus = (EditView) book.findViewById(R.id.editView);
		touch(plus, MotionEvent.ACTION_DOWN, 10, 10);
		// Moving far past the top-left stops the button at the parent's left edge, 0.
		touch(plus, MotionEvent.ACTION_MOVE, -1000, -1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, plus.getLeft());
		assertTrue(TestSupport.wordOn(plus, "添加"));
		// Releasing after a drag is not a tap, so no activity starts, and the layout margins keep
		// the dragged place.
		touch(plus, MotionEvent.ACTION_UP, -1000, -1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		RelativeLayout.LayoutParams kept = (RelativeLayout.LayoutParams) plus.getLayoutParams();
		assertEquals(0, kept.leftMargin);
		assertEquals(0, kept.topMargin);
		assertTrue(TestSupport.wordOn(plus, "添加"));
		assertNull(next(book));
	}

	@Test
	public void addGuestWantsNameAndMoneyAndAKnownUser() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		int before = bills("1").size();
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
		View save = add.findViewById(R.id.with_iv_right_head_act);
		// Validation runs before any request: an empty name and then an empty amount each bring
		// their own toast, and nothing is saved.
		save.performClick();
		assertEquals("请输入宾客姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_friends_name)).setText("郑新");
		save.performClick();
		assertEquals("请输入宾客礼金", ShadowToast.getTextOfLatestToast());
		// Idles so any delayed work has run before the store is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(before, bills("1").size());

		// The server refuses a user it doesn't know, and the screen shows why.
		TestSupport.loggedInAs("999");
		((EditText) add.findViewById(R.id.et_friends_money)).setText("200");
		// Logged in as user 999, whom the store lacks, the save is refused and the reason is
		// shown; neither user's bills change.
		save.performClick();
		TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(bills("999").isEmpty());
		assertEquals(before, bills("1").size());
		add.findViewById(R.id.head_back_ll).performClick();
		// The back button finishes the screen.
		assertTrue(add.isFinishing());
	}

	// Job 5: electronic invitations.

	@Test
	public void invitationFromTheHelperTabThroughATemplateToItsDateAndPhoto() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		MainActivity main = helperTab();
		main.findViewById(R.id.dianzi_qingtie).performClick();
		assertEquals(ElecticInvatationActivity.class.getName(), next(main));

		ElecticInvatationActivity entry = Robolectric.buildActivity(ElecticInvatationActivity.class).setup().get();
		entry.findViewById(R.id.chuangjian_qingtie).performClick();
		assertEquals(CreateElectricInvitationActivitty.class.getName(), next(entry));

		CreateElectricInvitationActivitty templates = Robolectric.buildActivity(CreateElectricInvitationActivitty.class).setup().get();
		assertEquals("模板选择", text(templates, R.id.top_head_tv));
		GridView gv = (GridView) templates.findViewById(R.id.qingtie_gv);
		// There are four templates; tapping use on the second opens InvatitionUseActivity.
		assertEquals(4, gv.getAdapter().getCount());
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.qingtie_use).performClick();
		assertEquals(InvatitionUseActivity.class.getName(), next(templates));

		InvatitionUseActivity use = Robolectric.buildActivity(InvatitionUseActivity.class).setup().get();
		TextView date = (TextView) use.findViewById(R.id.hunli_time_TV);
		// Tapping the date puts the wheel picker into the frame, which holds one child while the
		// picker is open.
		date.performClick();
		FrameLayout fram = (FrameLayout) use.findViewById(R.id.hunyan_wheel_fram);
		assertEquals(1, fram.getChildCount());
		// Turning year by 1, month by 4 and day by 19 from their first items picks next year, the
		// fifth month and the 20th.
		turn((WheelView) fram.findViewById(R.id.id_year), 1);
		turn((WheelView) fram.findViewById(R.id.id_month), 4);
		turn((WheelView) fram.findViewById(R.id.id_day), 19);
		fram.findViewById(R.id.date_confirm).performClick();
		String chosen = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "年5月20日";
		assertEquals("当前选中:" + chosen, ShadowToast.getTextOfLatestToast());
		assertEquals(chosen, date.getText().toString());
		// The chosen date is saved in the date_hunqi preferences under user_hunqi, and confirming
		// removes the picker from the frame.
		assertEquals(chosen, use.getSharedPreferences("date_hunqi", Context.MODE_PRIVATE).getString("user_hunqi", null));
		assertEquals(0, fram.getChildCount());

		use.findViewById(R.id.hunyin_dengji_img_IV).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Dialog item 1 picks from the gallery; item 0, used by takePhoto, goes to the camera.
		shadowOf(choose).clickOnItem(1);
		Intent pick = shadowOf(use).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The picked Uri is passed on to a crop request asking for 350 by 350 returned inside the
		// result intent.
		shadowOf(use).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(use).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		assertEquals(350, crop.getIntExtra("outputX", 0));
		assertEquals(350, crop.getIntExtra("outputY", 0));
		assertTrue(crop.getBooleanExtra("return-data", false));
		Bitmap photo = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
		// The cropped bitmap from the data extra becomes the image's drawable, and its background
		// is cleared.
		shadowOf(use).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView image = (ImageView) use.findViewById(R.id.hunyin_dengji_img_IV);
		assertNull(image.getBackground());
		assertEquals(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void dateWheelsCascadeAndCancelKeepsTheDate() {
		TestSupport.backend();
		InvatitionUseActivity use = Robolectric.buildActivity(InvatitionUseActivity.class).setup().get();
		TextView date = (TextView) use.findViewById(R.id.hunli_time_TV);
		date.performClick();
		FrameLayout fram = (FrameLayout) use.findViewById(R.id.hunyan_wheel_fram);
		WheelView year = (WheelView) fram.findViewById(R.id.id_year);
		WheelView month = (WheelView) fram.findViewById(R.id.id_month);
		WheelView day = (WheelView) fram.findViewById(R.id.id_day);
		// February has 29 days: dragging far past its end stops at the 29th.
		turn(month, 1);
		turn(day, 40);
		assertEquals(28, day.getCurrentItem());
		// A new month starts its days over; a new year starts its months and days over.
		turn(month, 1);
		// A new month resets day to index 0, and a new year resets month and day, so confirming
		// gives 1 January two years ahead.
		assertEquals(0, day.getCurrentItem());
		turn(day, 9);
		turn(year, 2);
		assertEquals(0, month.getCurrentItem());
		assertEquals(0, day.getCurrentItem());
		fram.findViewById(R.id.date_confirm).performClick();
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 2) + "年1月1日", date.getText().toString());

		date.performClick();
		turn(year, -1);
		// Cancel removes the picker and leaves the text at the last confirmed date.
		fram.findViewById(R.id.date_cancel).performClick();
		assertEquals(0, fram.getChildCount());
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 2) + "年1月1日", date.getText().toString());
		assertFalse(use.isFinishing());
		use.findViewById(R.id.with_iv_right_head_act).performClick();
		// The header save button shows this toast, and the screen was still open just before it.
		assertEquals("保存成功，等待完善", ShadowToast.getTextOfLatestToast());
	}

	private static ShadowActivity.IntentForResult takePhoto(InvatitionUseActivity use) {
		// Opens the photo dialog, chooses the camera item and returns the started request, or null
		// when nothing was started.
		use.findViewById(R.id.hunyin_dengji_img_IV).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		return shadowOf(use).getNextStartedActivityForResult();
	}

	@Test
	public void invitationPhotoFromTheCameraOnlyWhenTakenAndKeptWhileTheScreenIsMadeAgain() {
		TestSupport.backend();
		ActivityController<InvatitionUseActivity> screen = Robolectric.buildActivity(InvatitionUseActivity.class).setup();
		// no folder for the photo file: no camera, and the user is told
		assertNull(takePhoto(screen.get()));
		assertEquals("无法创建照片文件", ShadowToast.getTextOfLatestToast());

		File folder = new File("mnt/sdcard/DCIM/Camera");
		// mkdirs must create the folder fresh, so the finally block may delete every level it
		// made.
		assertTrue(folder.mkdirs());
		try {
			ShadowActivity.IntentForResult camera = takePhoto(screen.get());
			shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
			// A cancelled camera result must not start a crop.
			assertNull(shadowOf(screen.get()).getNextStartedActivityForResult()); // nothing to crop

			// the screen is made again while the camera is open: its photo is still cropped
			camera = takePhoto(screen.get());
			// recreate gives a new activity instance, and the result reaches it with the old
			// request code and no data. The crop still uses the camera's output Uri, so the photo
			// location must survive recreation.
			InvatitionUseActivity use = screen.recreate().get();
			shadowOf(use).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
			Intent crop = shadowOf(use).getNextStartedActivityForResult().intent;
			assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
			shadowOf(use).receiveResult(crop, Activity.RESULT_CANCELED, null); // the picture stays
			// Cancelling the crop leaves the image's background set.
			assertNotNull(((ImageView) use.findViewById(R.id.hunyin_dengji_img_IV)).getBackground());
		} finally {
			// Files go first because File.delete cannot remove a directory that still has
			// contents.
			for (File f : folder.listFiles()) {
				f.delete();
			}
			for (File f = folder; f != null; f = f.getParentFile()) {
				f.delete(); // up to mnt, made here
			}
		}
	}

	// Job 6: blind date.

	@Test
	public void blindDateFromTheHomeTabPagesThroughItsThreePages() {
		TestSupport.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tab's blind-date entry opens ConfimOtherHalfActivity.
		main.findViewById(R.id.xiangqin_ll).performClick();
		assertEquals(ConfimOtherHalfActivity.class.getName(), next(main));

		ConfimOtherHalfActivity act = Robolectric.buildActivity(ConfimOtherHalfActivity.class).setup().get();
		assertEquals("相亲", text(act, R.id.top_head_tv));
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// After moving to the third of three pages and idling, that page is a TheOtherHalfFragment
		// whose view exists.
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		assertTrue(page instanceof TheOtherHalfFragment);
		assertNotNull(page.getView());
		assertEquals(2, pager.getCurrentItem());
		// The back button finishes the screen.
		act.findViewById(R.id.head_back_ll).performClick();
		assertTrue(act.isFinishing());
	}
}

/*
 * Tests the order screens end to end: My orders with its five tabs, cancelling, paging, WeChat
 * pay, wedding coupons, the cart, placing orders, discount pay and favourites. Most tests make a
 * fresh logged-in user with `newUser` and seed rows directly into the shared `Store` with `order`,
 * `inCart` and `favourite`. They then build the activities, find each tab's list through its pager
 * fragment tag, and wait with `waitRows` until the asynchronous load shows the expected number of
 * rows. Some tests change a store row after a screen has loaded to see how the server's refusal is
 * shown. Two tests instead read the data already seeded for user "1".
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.view.MyCustomSimpleCornerDialog;
import com.mh.hunxiaoer.view.XListView;
import com.mh.hunxiaoer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** My orders (the five tabs), cancelling, WeChat pay and the wedding coupons, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {


	private static Store store() {
		return TestSupport.backend().store;
	}

	/** A new user of its own, logged in, so that the orders a test makes are its own. */
	private static String newUser() {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		// The username takes the clock's nanoseconds modulo 10^8, up to eight digits behind "139",
		// so each test gets a different user.
		user.put("username", "139" + System.nanoTime() % 100000000);
		user.put("password", "123456");
		user.put("delivery_address", "商丘市睢阳区南京路8号");
		// `insert` returns the row with its assigned id, which becomes the logged-in user.
		String id = String.valueOf(store().insert("users", user).get("id"));
		TestSupport.loggedInAs(id);
		return id;
	}

	/**
	 * Status "0" is unpaid and "2" is paid, as the tab and cancel checks below show.
	 */
	private static Map<String, Object> order(String userid, String status, String name, String amount) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("userid", userid);
		o.put("product_name", name);
		o.put("mainpro_pirture", "upload/order/t.jpg");
		o.put("introduce", name + "的介绍");
		o.put("phone", "0370-3000000");
		o.put("amount", amount);
		o.put("payment_status", status);
		o.put("time", "2027-04-01 10:00:00");
		o.put("order_date", "2028-04-01");
		o.put("order_password", "12345678");
		store().insert("orders", o);
		// The number is a fixed prefix plus the id padded to four digits, so id 7 ends in "0007".
		// This needs an integer id. Later lookups by `order_number` depend on the store holding
		// this same map, which is updated here after the insert.
		o.put("order_number", "20270401100000" + String.format("%04d", o.get("id")));
		return o;
	}

	/** My orders opened as MyFragment opens it: myorder/daifukuan picks the first tab. */
	private static MyOrderActivity myOrders(int daifukuan) {
		// The preference must be written before the activity is built, because the screen reads it
		// when created.
		RuntimeEnvironment.getApplication().getSharedPreferences("myorder", Context.MODE_PRIVATE).edit()
				.putInt("daifukuan", daifukuan).commit();
		return Robolectric.buildActivity(MyOrderActivity.class).setup().get();
	}

	private static ListView page(MyOrderActivity screen, int position) {
		// Pager pages are found by the "android:switcher:<pager id>:<position>" tag that the
		// fragment pager adapter gives them. Page 0 uses its own list id and the other four share
		// one.
		Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return (ListView) page.getView().findViewById(position == 0 ? R.id.all_order_xlv : R.id.fragment_secretmessege_xlv);
	}

	private static ListAdapter rows(ListView list) {
		// The list wraps its adapter for the XListView header, so the wrapped adapter counts only
		// order rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The list once it holds this many rows. */
	private static ListAdapter waitRows(final ListView list, final int count) {
		// Loads are asynchronous; this waits until the row count matches exactly, so an unexpected
		// count times out rather than passing.
		TestSupport.waitFor(() -> rows(list).getCount() == count);
		return rows(list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tab(MyOrderActivity screen, int id) {
		((RadioButton) screen.findViewById(id)).performClick();
	}

	private static void confirm(Dialog dialog) {
		dialog.findViewById(R.id.tv_dialog_confirm).performClick();
	}

	@Test
	public void myOrdersShowEachTabsOrders() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		MyOrderActivity screen = myOrders(1);
		ListView waitPay = page(screen, 1);
		ListAdapter rows = waitRows(waitPay, 1);
		// The price is shown with two decimals, as the seeded "2999.00".
		assertEquals("韩式唯美婚纱照", text(rows.getView(0, null, waitPay), R.id.tv_orderName));
		assertEquals("2999.00", text(rows.getView(0, null, waitPay), R.id.tv_order_price));

		tab(screen, R.id.radiobutton1);
		ListView all = page(screen, 0);
		rows = waitRows(all, 4);
		assertEquals("三亚五日蜜月", text(rows.getView(0, null, all), R.id.tv_orderName_allorder));
		// In "all", a refund order shows its refund label in the pay slot, and a paid order (row
		// 2) shows "已付款" where the cancel button would be.
		assertEquals("退款/售后", text(rows.getView(0, null, all), R.id.tv_pay_allorder));
		assertEquals("已付款", text(rows.getView(2, null, all), R.id.tv_cancel_order_allorder));
		assertEquals("韩式唯美婚纱照", text(rows.getView(3, null, all), R.id.tv_orderName_allorder));

		tab(screen, R.id.radiobutton3);
		ListView waitUse = page(screen, 2);
		// Tabs 3 to 5 map to pager positions 2 to 4 and reuse the same row layout ids.
		assertEquals("奔驰S级头车", text(waitRows(waitUse, 1).getView(0, null, waitUse), R.id.tv_orderName_daishiyong));
		tab(screen, R.id.radiobutton4);
		ListView waitComment = page(screen, 3);
		assertEquals("铂金对戒", text(waitRows(waitComment, 1).getView(0, null, waitComment), R.id.tv_orderName_daishiyong));
		tab(screen, R.id.radiobutton5);
		ListView refunds = page(screen, 4);
		assertEquals("三亚五日蜜月", text(waitRows(refunds, 1).getView(0, null, refunds), R.id.tv_orderName_daishiyong));
	}

	@Test
	public void tabsFollowASwipeAndARotation() {
		String user = newUser();
		order(user, "0", "婚礼跟拍", "1500.00");
		ActivityController<MyOrderActivity> control = Robolectric.buildActivity(MyOrderActivity.class).setup();
		tab(control.get(), R.id.radiobutton1);
		// After recreation the pages and radio buttons must still be wired, which the checks on
		// the new activity confirm.
		control.recreate();	// e.g. a rotation
		MyOrderActivity screen = control.get();
		waitRows(page(screen, 0), 1);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		pager.setCurrentItem(2);	// a swipe to 待使用
		// A page change must check the matching radio button, and clicking a button must move the
		// pager back.
		assertTrue(((RadioButton) screen.findViewById(R.id.radiobutton3)).isChecked());
		tab(screen, R.id.radiobutton1);
		assertEquals(0, pager.getCurrentItem());
		tab(screen, R.id.radiobutton2);
		assertEquals("婚礼跟拍", text(waitRows(page(screen, 1), 1).getView(0, null, page(screen, 1)), R.id.tv_orderName));
	}

	@Test
	public void aRefusedRefreshEmptiesTheShownList() {
		String user = newUser();
		order(user, "0", "婚礼跟拍", "1500.00");
		MyOrderActivity screen = myOrders(1);
		waitRows(page(screen, 0), 1);
		waitRows(page(screen, 1), 1);
		// A blank login makes the server refuse the refresh of both the "all" and the "to pay"
		// pages.
		TestSupport.loggedInAs("");
		for (int position = 0; position < 2; position++) {
			// Clearing the toast ensures the wait sees this page's refusal and not the one left by
			// the page before.
			ShadowToast.reset();
			((XListView.IXListViewListener) screen.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)).onRefresh();
			TestSupport.waitFor(() -> "请先注册登录".equals(ShadowToast.getTextOfLatestToast()));
			ListView list = page(screen, position);
			// ListView keeps its old count until it is told the data changed, so equal counts show
			// the adapter was notified.
			assertEquals("the list view is told its rows changed", list.getAdapter().getCount(), list.getCount());
			assertEquals(0, rows(list).getCount());
		}
	}

	@Test
	public void aRefusalThatComesAfterLeavingTheOrdersStillTells() {
		TestSupport.backend();
		TestSupport.loggedInAs("");
		ActivityController<MyOrderActivity> control = Robolectric.buildActivity(MyOrderActivity.class).setup();
		XListView.IXListViewListener all = (XListView.IXListViewListener) control.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		ShadowToast.reset();
		all.onRefresh();
		control.pause().stop().destroy();
		TestSupport.waitFor(() -> "请先注册登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancelAnUnpaidOrderFromAllOrders() {
		String user = newUser();
		Map<String, Object> first = order(user, "0", "婚礼跟拍", "1500.00");
		Map<String, Object> paid = order(user, "2", "婚宴一桌", "2888.00");
		Map<String, Object> last = order(user, "0", "新娘跟妆", "800.00");
		MyOrderActivity screen = myOrders(0);
		ListView all = page(screen, 0);
		ListAdapter rows = waitRows(all, 3);

		// a paid order has no cancel
		View paidRow = rows.getView(1, null, all);
		assertEquals("已付款", text(paidRow, R.id.tv_cancel_order_allorder));
		paidRow.findViewById(R.id.tv_cancel_order_allorder).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyCustomSimpleCornerDialog);
		// a row reused for an unpaid order shows an unpaid order's buttons
		assertEquals("取消订单", text(rows.getView(2, paidRow, all), R.id.tv_cancel_order_allorder));
		assertEquals(View.VISIBLE, paidRow.findViewById(R.id.tv_contact_customer_allorder).getVisibility());

		View row = rows.getView(0, null, all);
		// Rows are newest first, so row 0 is the last order inserted.
		assertEquals("新娘跟妆", text(row, R.id.tv_orderName_allorder));
		row.findViewById(R.id.tv_cancel_order_allorder).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确认取消该订单？", text(dialog.findViewById(android.R.id.content), R.id.tv_dialog_message));
		confirm(dialog);
		waitRows(all, 2);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// Cancelling deletes the order from the store, and the list shrinks from 3 to 2.
		assertNull(store().find("orders", "order_number", last.get("order_number")));

		// the row that now shows the first order (a reused view) cancels that order
		row = rows.getView(1, row, all);
		assertEquals("婚礼跟拍", text(row, R.id.tv_orderName_allorder));
		row.findViewById(R.id.tv_cancel_order_allorder).performClick();
		confirm(ShadowDialog.getLatestDialog());
		waitRows(all, 1);
		assertNull(store().find("orders", "order_number", first.get("order_number")));
		// The paid order is untouched through both cancels.
		assertEquals("2", store().find("orders", "order_number", paid.get("order_number")).get("payment_status"));
	}

	@Test
	public void waitPayCancelIsRefusedOnceTheOrderIsPaid() {
		String user = newUser();
		Map<String, Object> order = order(user, "0", "婚车租赁", "600.00");
		MyOrderActivity screen = myOrders(1);
		ListView waitPay = page(screen, 1);
		ListAdapter rows = waitRows(waitPay, 1);
		order.put("payment_status", "2");	// paid meanwhile, e.g. on another phone
		rows.getView(0, null, waitPay).findViewById(R.id.tv_cancel_order).performClick();
		confirm(ShadowDialog.getLatestDialog());
		// The server refuses to cancel a paid order, and the list keeps its row.
		TestSupport.waitFor(() -> "该订单已付款，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows.getCount());
		assertEquals("2", store().find("orders", "id", order.get("id")).get("payment_status"));
	}

	@Test
	public void orderListsPageByTen() {
		String user = newUser();
		for (int i = 1; i <= 12; i++) {
			order(user, "0", "请柬" + i, "10.00");
		}
		MyOrderActivity screen = myOrders(1);
		ListView waitPay = page(screen, 1);
		// Twelve unpaid orders come back ten at a time, newest first, so the first page starts
		// with 请柬12.
		ListAdapter rows = waitRows(waitPay, 10);
		assertEquals("请柬12", text(rows.getView(0, null, waitPay), R.id.tv_orderName));
		((XListView.IXListViewListener) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")).onLoadMore();
		// `onLoadMore` appends the remaining two, so index 11 is the oldest, 请柬1.
		rows = waitRows(waitPay, 12);
		assertEquals("请柬1", text(rows.getView(11, null, waitPay), R.id.tv_orderName));
	}

	@Test
	public void payWithWeChatStaysUnpaidUntilWeChatAnswersPaid() {
		String user = newUser();
		Map<String, Object> order = order(user, "0", "婚礼主持", "2000.00");
		MyOrderActivity screen = myOrders(1);
		ListView waitPay = page(screen, 1);
		waitRows(waitPay, 1).getView(0, null, waitPay).findViewById(R.id.tv_pay).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("婚礼主持", ((Order) next.getSerializableExtra("list")).getOrderName());
		// Tapping pay hands the Order under "list" to CommitOrderActivity and closes the orders
		// screen.
		assertTrue(screen.isFinishing());

		CommitOrderActivity pay = Robolectric.buildActivity(CommitOrderActivity.class, next).setup().get();
		assertEquals("订单号：" + order.get("order_number"), text(pay.getWindow().getDecorView(), R.id.commit_order_ordernum_tv));
		assertEquals("实付金额：￥2000.00", text(pay.getWindow().getDecorView(), R.id.commit_order_orderprice_tv));

		// WeChat answers unpaid: the result screen says so and the order stays unpaid
		WXPayEntryActivity result = payOnce(pay);
		// The first payment answers unpaid: the result dialog reports failure, the result screen
		// stays open, and the order stays "0".
		assertEquals("支付结果：支付失败，请重新支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(result.isFinishing());
		assertEquals("0", store().find("orders", "id", order.get("id")).get("payment_status"));

		// a test makes WeChat answer paid: the order is paid and the app goes home
		WXAPIFactory.setPayAnswer(0);
		result = payOnce(pay);
		// Once WeChat answers paid, the order becomes "2" and the result screen goes to
		// MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", store().find("orders", "id", order.get("id")).get("payment_status"));

		// the order now shows paid: no longer to pay, but to use
		MyOrderActivity orders = myOrders(2);
		ListView waitUse = page(orders, 2);
		assertEquals("婚礼主持", text(waitRows(waitUse, 1).getView(0, null, waitUse), R.id.tv_orderName_daishiyong));
		tab(orders, R.id.radiobutton2);
		waitRows(page(orders, 1), 0);

		// a paid order can't be paid again
		pay.findViewById(R.id.tijiao).performClick();
		TestSupport.waitFor(() -> "该订单已支付".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps 确认支付 and opens the screen that WeChat returns to. */
	private static WXPayEntryActivity payOnce(final Activity pay) {
		pay.findViewById(R.id.tijiao).performClick();
		final Intent[] back = new Intent[1];
		// The intent is captured inside the lambda through a one-slot array, because
		// `getNextStartedActivity` removes what it returns and a lambda cannot assign a local.
		TestSupport.waitFor(() -> (back[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), back[0].getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, back[0]).setup().get();
	}

	@Test
	public void certificatesListPaidOrdersWithTheirCode() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		MarryCertificateActivity screen = Robolectric.buildActivity(MarryCertificateActivity.class).setup().get();
		ListView lv = (ListView) screen.findViewById(R.id.hunquan_lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("奔驰S级头车", text(row, R.id.tv_name_hunquan));
		assertEquals("有效期至：2028-03-02", text(row, R.id.tv_validity_period_hunquan));
		assertEquals(" 73019264", text(row, R.id.tv_psw_hunquan));
	}

	/** A product of the catalog: the nth of one kind. */
	private static Map<String, Object> product(int type, int nth) {
		// Returns the nth catalog product of one type; type 5 falls under the jewellery favourites
		// and type 2 under wedding photos.
		return store().where("products", "product_type", type).get(nth);
	}

	private static Map<String, Object> inCart(String user, Map<String, Object> product) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userid", user);
		row.put("product_id", product.get("id"));
		return store().insert("shopcar", row);
	}

	private static double price(Map<String, Object> product) {
		return Double.parseDouble(String.valueOf(product.get("xiaoer_price")));
	}

	@Test
	public void cartChangesQuantitiesDeletesAndTotals() {
		String user = newUser();
		Map<String, Object> first = product(5, 0);
		Map<String, Object> second = product(5, 1);
		inCart(user, first);
		Map<String, Object> secondRow = inCart(user, second);
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		final ListView lv = (ListView) cart.findViewById(R.id.shopping_lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
		ListAdapter rows = lv.getAdapter();
		// Counts data-set notifications, so the test can show that merely building a row notifies
		// nothing.
		final int[] changes = { 0 };
		rows.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		View row = rows.getView(0, null, lv);
		assertEquals("showing a row changes nothing", 0, changes[0]);
		// The cart lists newest first, so row 0 is the second product added.
		assertEquals(second.get("name"), text(row, R.id.right_lv_item_name));

		cart.findViewById(R.id.next_step).performClick();
		// With two items in the cart, the next step is refused because only one item can be bought
		// at a time.
		assertEquals("抱歉，您每次只能购买一件商品", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.shopping_lv_item_delete_tv).performClick();
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// Deleting removes the store row, and the list drops to one.
		assertNull(store().find("shopcar", "id", secondRow.get("id")));

		row = rows.getView(0, null, lv);
		assertTrue(TestSupport.wordOn(row.findViewById(R.id.ibtn_shopping_cart_addnumber), "加"));
		row.findViewById(R.id.ibtn_shopping_cart_addnumber).performClick();
		row = rows.getView(0, null, lv);
		// One tap on "加" makes the quantity 2, so the subtotal is `String.valueOf(price * 2)`; for
		// a price of 99.0 that is "198.0".
		assertEquals(String.valueOf(price(first) * 2), text(row, R.id.shopping_lv_item_xiaoji_tv));
		((EditText) row.findViewById(R.id.et_shopping_cart_number)).setText("3");
		final String total = String.valueOf(price(first) * 3);
		// Typing 3 updates the total in the `all_price/shifu_price` pref to price × 3,
		// asynchronously.
		TestSupport.waitFor(() -> total.equals(cart.getSharedPreferences("all_price", Context.MODE_PRIVATE).getString("shifu_price", "")));

		cart.findViewById(R.id.next_step).performClick();
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(GoodsPayActivity.class.getName(), next.getComponent().getClassName());
		GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, next).setup().get();
		assertEquals(total, text(pay.getWindow().getDecorView(), R.id.shifu_jin_tv));
		// The pay screen carries both the total and the quantity 3 from the cart.
		assertEquals("3", text(((ListView) pay.findViewById(R.id.shangpin_lv)).getAdapter().getView(0, null, null), R.id.shop_pay_item_goodsnum));
	}

	@Test
	public void orderFromTheCartGoesToTheAddressGiven() {
		String user = newUser();
		Map<String, Object> product = product(5, 0);
		inCart(user, product);
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		final ListView lv = (ListView) cart.findViewById(R.id.shopping_lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
		cart.findViewById(R.id.next_step).performClick();
		ActivityController<GoodsPayActivity> payControl = Robolectric.buildActivity(GoodsPayActivity.class,
				shadowOf(cart).getNextStartedActivity()).setup();
		GoodsPayActivity pay = payControl.get();

		// no address yet: the screen asks for one
		pay.findViewById(R.id.tianxie_shouhuoxinxi_ll).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(AddDeliveryAddressActivity.class.getName(), next.getComponent().getClassName());
		AddDeliveryAddressActivity address = Robolectric.buildActivity(AddDeliveryAddressActivity.class, next).setup().get();
		address.findViewById(R.id.address_ll).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(address).getNextStartedActivityForResult();
		assertEquals(GetThingsAdderessActivity.class.getName(), edit.intent.getComponent().getClassName());
		GetThingsAdderessActivity editor = Robolectric.buildActivity(GetThingsAdderessActivity.class, edit.intent).setup().get();
		((EditText) editor.findViewById(R.id.et_nickname)).setText("商丘市梁园区神火大道99号");
		editor.findViewById(R.id.right_head_tv).performClick();
		assertTrue(editor.isFinishing());
		// The editor's result is handed back as `onActivityResult` would deliver it; saving then
		// closes the address screen.
		shadowOf(address).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		address.findViewById(R.id.tv_baocun).performClick();
		assertTrue(address.isFinishing());
		// Pausing and resuming makes the pay screen reread the address, after which the fill-in
		// prompt is gone from its layout.
		payControl.pause().resume();
		assertEquals("商丘市梁园区神火大道99号", text(pay.findViewById(R.id.have_shouhuo_address_ll), R.id.shouhuo_address_tv));
		assertNull(pay.findViewById(R.id.tianxie_shouhuoxinxi_ll));

		pay.findViewById(R.id.tijiao_dingdan).performClick();
		TestSupport.waitFor(() -> pay.isFinishing());
		next = shadowOf(pay).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), next.getComponent().getClassName());
		// The order screen is told it came from this path through `fromtiaozhuan` = 2, and the new
		// order number is left in the `pay_order` prefs.
		assertEquals(2, next.getIntExtra("fromtiaozhuan", 0));
		String number = pay.getSharedPreferences("pay_order", Context.MODE_PRIVATE).getString("ordernum", "");
		Map<String, Object> order = store().find("orders", "order_number", number);
		assertEquals(user, order.get("userid"));
		// The order amount is the price formatted with two decimals, so 99.0 becomes "99.00".
		assertEquals(String.format("%.2f", price(product)), order.get("amount"));
		assertEquals("0", order.get("payment_status"));
		assertEquals("商丘市梁园区神火大道99号", order.get("address"));
		CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class, next).setup().get();
		assertEquals(product.get("name"), text(commit.getWindow().getDecorView(), R.id.product_name));
		assertEquals("订单号：" + number, text(commit.getWindow().getDecorView(), R.id.commit_order_ordernum_tv));
	}

	@Test
	public void anOrderIsRefusedWhenThePriceChangedOrNobodyIsLoggedIn() {
		String user = newUser();
		Map<String, Object> product = product(5, 1);
		inCart(user, product);
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		final ListView lv = (ListView) cart.findViewById(R.id.shopping_lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
		cart.findViewById(R.id.next_step).performClick();
		Intent toPay = shadowOf(cart).getNextStartedActivity();
		GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, toPay).setup().get();
		Object was = product.get("xiaoer_price");
		// The server price is raised by 100 after the pay screen loaded, so the order is refused
		// and none is created. The finally block restores the shared catalog price.
		product.put("xiaoer_price", price(product) + 100);
		try {
			pay.findViewById(R.id.tijiao_dingdan).performClick();
			TestSupport.waitFor(() -> "商品价格已变动，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			product.put("xiaoer_price", was);
		}
		assertFalse(pay.isFinishing());
		assertTrue(store().where("orders", "userid", user).isEmpty());

		TestSupport.loggedInAs("");
		pay.findViewById(R.id.tijiao_dingdan).performClick();
		// Without a login the refusal happens on the device, so the toast is checked at once
		// before login starts.
		assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivty2.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void discountPayWantsANumberAndANewRedPacketOnceTheAmountChanged() {
		newUser();
		Intent intent = new Intent().putExtra("bus_name", "凯旋大酒店").putExtra("busid", "5").putExtra("bus_type", "3");
		final Youhuimaidan pay = Robolectric.buildActivity(Youhuimaidan.class, intent).setup().get();
		EditText amount = (EditText) pay.findViewById(R.id.youhuimaidan_zongMoney_et);
		// A lone point is not an amount, so no red packet is fetched.
		amount.setText(".");
		pay.findViewById(R.id.youhuimaidan_huoquhongbao_bt).performClick();
		assertEquals("请先输入您要消费的金额", ShadowToast.getTextOfLatestToast());
		amount.setText("1000");
		pay.findViewById(R.id.youhuimaidan_huoquhongbao_bt).performClick();
		TestSupport.waitFor(() -> text(pay.getWindow().getDecorView(), R.id.youhuimaidan_hongbaoMoney_tv).length() > 0);
		// Changing the amount after fetching a red packet voids it, so paying is refused and
		// nothing is started.
		amount.setText("2000");
		pay.findViewById(R.id.youhuimaidan_maidan_bt).performClick();
		assertEquals("请先输入要消费的总金额，并获取红包", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	private static Map<String, Object> favourite(String user, Map<String, Object> product) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userid", user);
		row.put("productid", product.get("id"));
		// The type is stored as text, copied from the product's `product_type`.
		row.put("type", String.valueOf(product.get("product_type")));
		return store().insert("collects", row);
	}

	/** Opens the category popup of the favourites and picks one. */
	private static void category(CollectActivty screen, int id) {
		screen.findViewById(R.id.rl_my_collect).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
		// Picking a category must also close the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void favouritesAreListedByCategory() {
		String user = newUser();
		Map<String, Object> ring = product(5, 0);
		Map<String, Object> necklace = product(5, 1);
		Map<String, Object> photo = product(2, 0);
		favourite(user, ring);
		favourite(user, photo);
		favourite(user, necklace);
		CollectActivty screen = Robolectric.buildActivity(CollectActivty.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xlv_my_collection);

		category(screen, R.id.tv_weddding_jewelry);
		ListAdapter rows = waitRows(list, 2);
		View row = rows.getView(0, null, list);
		// The jewellery category shows two favourites, newest first, with the price prefixed by ￥
		// and the description taken from the "stlye" column.
		assertEquals(necklace.get("name"), text(row, R.id.tv_name_collection));
		assertEquals("￥" + necklace.get("shop_price"), text(row, R.id.tv_price_collection));
		assertEquals(necklace.get("stlye"), text(row, R.id.tv_description_collection));
		assertEquals(ring.get("name"), text(rows.getView(1, null, list), R.id.tv_name_collection));

		category(screen, R.id.tv_weddding_photo);
		rows = waitRows(list, 1);
		assertEquals(photo.get("name"), text(rows.getView(0, null, list), R.id.tv_name_collection));
		// a favourite opens its detail screen
		list.performItemClick(rows.getView(0, null, list), 1, 0);
		assertEquals(MarryCameraDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The detail screen gets the product id through the `marry_camera_product` prefs.
		assertEquals(Integer.parseInt(String.valueOf(photo.get("id"))),
				screen.getSharedPreferences("marry_camera_product", Context.MODE_PRIVATE).getInt("product_id", 0));

		category(screen, R.id.tv_honeymoon_trip);
		waitRows(list, 0);
	}

	private static int heart(Activity detail) {
		// Reads which drawable resource the favourite button's background was created from, to
		// tell the filled heart from the empty one.
		return shadowOf(detail.findViewById(R.id.marry_plan_detail_collect).getBackground()).getCreatedFromResId();
	}

	/** Job 1, 2 and 3 as they start from a product's detail screen (reached from the favourites). */
	@Test
	public void fromADetailScreenFavouriteAddToCartAndBuy() {
		String user = newUser();
		final Map<String, Object> ring = product(5, 1);
		favourite(user, ring);
		CollectActivty favourites = Robolectric.buildActivity(CollectActivty.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.xlv_my_collection);
		category(favourites, R.id.tv_weddding_jewelry);
		list.performItemClick(waitRows(list, 1).getView(0, null, list), 1, 0);
		final JewelryDetailActivity detail = Robolectric.buildActivity(JewelryDetailActivity.class,
				shadowOf(favourites).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> ring.get("name").equals(text(detail.getWindow().getDecorView(), R.id.name)));
		// `xihuan` is the favourited heart and `heixin` the empty one.
		assertEquals(R.drawable.xihuan, heart(detail));

		// unfavourite: the heart empties, and the favourites list no longer has it
		detail.findViewById(R.id.marry_plan_detail_collect).performClick();
		TestSupport.waitFor(() -> heart(detail) == R.drawable.heixin);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(store().where("collects", "userid", user).isEmpty());
		((XListView.IXListViewListener) favourites).onRefresh();
		waitRows(list, 0);
		// and favourite again
		detail.findViewById(R.id.marry_plan_detail_collect).performClick();
		TestSupport.waitFor(() -> heart(detail) == R.drawable.xihuan);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(ring.get("id")), String.valueOf(store().find("collects", "userid", user).get("productid")));

		// add to the cart, once
		detail.findViewById(R.id.marry_rent_detail_shopcart_tv).performClick();
		TestSupport.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(ring.get("id")), String.valueOf(store().find("shopcar", "userid", user).get("product_id")));
		detail.findViewById(R.id.marry_rent_detail_shopcart_tv).performClick();
		TestSupport.waitFor(() -> "购物车中已有该商品".equals(ShadowToast.getTextOfLatestToast()));
		// A second add is refused, so the cart keeps one row.
		assertEquals(1, store().where("shopcar", "userid", user).size());

		// buy now: the order is made at the product's price
		detail.findViewById(R.id.marry_rent_nowShop_tv).performClick();
		final GoodsPayActivity pay = Robolectric.buildActivity(GoodsPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Buy now goes straight to the pay screen, where the total is `String.valueOf(price)`.
		assertEquals(String.valueOf(price(ring)), text(pay.getWindow().getDecorView(), R.id.shifu_jin_tv));
		pay.findViewById(R.id.tijiao_dingdan).performClick();
		TestSupport.waitFor(() -> pay.isFinishing());
		Map<String, Object> order = store().where("orders", "userid", user).get(0);
		assertEquals(ring.get("name"), order.get("product_name"));
		assertEquals(String.format("%.2f", price(ring)), order.get("amount"));
		assertEquals(String.valueOf(ring.get("busid")), String.valueOf(order.get("busid")));
		// With no address given, the order takes the user's own delivery address from the store
		// row.
		assertEquals("no address given: the user's own", "商丘市睢阳区南京路8号", order.get("address"));
		assertEquals(CommitOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}
}

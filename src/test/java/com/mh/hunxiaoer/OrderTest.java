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
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.view.MyCustomSimpleCornerDialog;
import com.mh.hunxiaoer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		user.put("username", "139" + System.nanoTime() % 100000000);
		user.put("password", "123456");
		user.put("delivery_address", "商丘市睢阳区南京路8号");
		String id = String.valueOf(store().insert("users", user).get("id"));
		TestSupport.loggedInAs(id);
		return id;
	}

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
		o.put("order_number", "20270401100000" + String.format("%04d", o.get("id")));
		return o;
	}

	/** My orders opened as MyFragment opens it: myorder/daifukuan picks the first tab. */
	private static MyOrderActivity myOrders(int daifukuan) {
		RuntimeEnvironment.getApplication().getSharedPreferences("myorder", Context.MODE_PRIVATE).edit()
				.putInt("daifukuan", daifukuan).commit();
		return Robolectric.buildActivity(MyOrderActivity.class).setup().get();
	}

	private static ListView page(MyOrderActivity screen, int position) {
		Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return (ListView) page.getView().findViewById(position == 0 ? R.id.all_order_xlv : R.id.fragment_secretmessege_xlv);
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The list once it holds this many rows. */
	private static ListAdapter waitRows(final ListView list, final int count) {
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
		assertEquals("韩式唯美婚纱照套餐", text(rows.getView(0, null, waitPay), R.id.tv_orderName));
		assertEquals("3999.00", text(rows.getView(0, null, waitPay), R.id.tv_order_price));

		tab(screen, R.id.radiobutton1);
		ListView all = page(screen, 0);
		rows = waitRows(all, 4);
		assertEquals("三亚五日蜜月游", text(rows.getView(0, null, all), R.id.tv_orderName_allorder));
		assertEquals("退款/售后", text(rows.getView(0, null, all), R.id.tv_pay_allorder));
		assertEquals("已付款", text(rows.getView(2, null, all), R.id.tv_cancel_order_allorder));
		assertEquals("韩式唯美婚纱照套餐", text(rows.getView(3, null, all), R.id.tv_orderName_allorder));

		tab(screen, R.id.radiobutton3);
		ListView waitUse = page(screen, 2);
		assertEquals("奔驰S级婚车一辆", text(waitRows(waitUse, 1).getView(0, null, waitUse), R.id.tv_orderName_daishiyong));
		tab(screen, R.id.radiobutton4);
		ListView waitComment = page(screen, 3);
		assertEquals("18K金钻石对戒", text(waitRows(waitComment, 1).getView(0, null, waitComment), R.id.tv_orderName_daipingjia));
		tab(screen, R.id.radiobutton5);
		ListView refunds = page(screen, 4);
		assertEquals("三亚五日蜜月游", text(waitRows(refunds, 1).getView(0, null, refunds), R.id.tv_orderName_tuikuan));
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
		assertEquals("新娘跟妆", text(row, R.id.tv_orderName_allorder));
		row.findViewById(R.id.tv_cancel_order_allorder).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确认取消该订单？", text(dialog.findViewById(android.R.id.content), R.id.tv_dialog_message));
		confirm(dialog);
		waitRows(all, 2);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertNull(store().find("orders", "order_number", last.get("order_number")));

		// the row that now shows the first order (a reused view) cancels that order
		row = rows.getView(1, row, all);
		assertEquals("婚礼跟拍", text(row, R.id.tv_orderName_allorder));
		row.findViewById(R.id.tv_cancel_order_allorder).performClick();
		confirm(ShadowDialog.getLatestDialog());
		waitRows(all, 1);
		assertNull(store().find("orders", "order_number", first.get("order_number")));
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
		ListAdapter rows = waitRows(waitPay, 10);
		assertEquals("请柬12", text(rows.getView(0, null, waitPay), R.id.tv_orderName));
		((com.mh.hunxiaoer.view.XListView.IXListViewListener) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")).onLoadMore();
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
		assertTrue(screen.isFinishing());

		CommitOrderActivity pay = Robolectric.buildActivity(CommitOrderActivity.class, next).setup().get();
		assertEquals("订单号：" + order.get("order_number"), text(pay.getWindow().getDecorView(), R.id.commit_order_ordernum_tv));
		assertEquals("实付金额：￥2000.00", text(pay.getWindow().getDecorView(), R.id.commit_order_orderprice_tv));

		// WeChat answers unpaid: the result screen says so and the order stays unpaid
		WXPayEntryActivity result = payOnce(pay);
		assertEquals("支付结果：支付失败，请重新支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(result.isFinishing());
		assertEquals("0", store().find("orders", "id", order.get("id")).get("payment_status"));

		// a test makes WeChat answer paid: the order is paid and the app goes home
		WXAPIFactory.setPayAnswer(0);
		result = payOnce(pay);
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
		assertEquals("奔驰S级婚车一辆", text(row, R.id.tv_name_hunquan));
		assertEquals("有效期至：2028-03-02", text(row, R.id.tv_validity_period_hunquan));
		assertEquals(" 73019264", text(row, R.id.tv_psw_hunquan));
	}
}

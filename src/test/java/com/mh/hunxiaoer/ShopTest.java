/*
 * Robolectric tests that drive the app's home-entry screens against the backend that
 * TestSupport.backend() provides. The screens covered are city choice, the hotel, photography,
 * planning, car and honeymoon lists with their sort, price, merchant, style and district panels,
 * the package details, stores, discount pay, search and web pages. Each test builds a screen, taps
 * views, and uses TestSupport.waitFor to poll until the asynchronous replies have changed the
 * views. It then checks rows, SharedPreferences files and backend rows. Screens hand data to one
 * another through named SharedPreferences files and intents. The next helper copies a screen chain
 * by taking the intent a screen started and building its target. The sortBy, priceBar,
 * openDistricts and popupList helpers open the shared filter panels that most list tests reuse.
 */
package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.bean.HoneyMoonBean;
import com.mh.hunxiaoer.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Backend;

/** The home entries (issue 4): city choice, the package lists and their details, stores, search. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Opens the app's private preferences file by name. This is the same store the screens write
	 * to, so a test can check what a tap saved (for example "marry_plan_product" / "product_id")
	 * or seed a value before a screen starts, as with "city_select".
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Casts the found view to TextView. An id that is missing fails with a NullPointerException,
	 * and an id that is not a text view fails with a ClassCastException, so a wrong id stops the
	 * test at once.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows an XListView shows (without its header and footer). */
	private static int rows(XListView xlv) {
		// A null adapter counts as 0, so waitFor(rows(...) == n) can be polled before the first
		// reply has set an adapter. Example: four hotels, one header and one footer give
		// getCount() 6, and 6 - 1 - 1 = 4.
		return xlv.getAdapter() == null ? 0 : xlv.getAdapter().getCount() - xlv.getHeaderViewsCount() - xlv.getFooterViewsCount();
	}

	/** The text of view id in each row of an adapter, from the first row on. */
	private static List<String> column(Adapter adapter, int first, int count, int id) {
		// Positions run from first to first + count - 1. XListView callers pass 1 to skip the
		// header at position 0, and plain ListView or GridView callers pass 0.
		List<String> texts = new ArrayList<String>();
		for (int i = first; i < first + count; i++) {
			// Each row is built fresh from the adapter, with a null convertView and a throwaway
			// parent. This reads the data even when the list has not laid out any children on
			// screen, and no recycled row can carry over another row's text.
			texts.add(text(adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication())), id));
		}
		return texts;
	}

	/** The names in an XListView of MarryPlanAdapter / MarryCameraAdapter rows. */
	private static List<String> names(XListView xlv) {
		// Starts at adapter position 1, past the XListView header, and reads as many rows as
		// rows() counts, so the footer is never read.
		return column(xlv.getAdapter(), 1, rows(xlv), R.id.store_name);
	}

	/**
	 * Returns an ArrayList so that assertEquals compares it by List equality with the lists that
	 * column() and names() build.
	 */
	private static List<String> list(String... items) {
		List<String> l = new ArrayList<String>();
		for (String item : items) {
			l.add(item);
		}
		return l;
	}

	/** Taps the district tab and gives the district list (the right one) of the panel it opens. */
	private static ListView openDistricts(Activity a, int tab) {
		// The district panel is shown by the tab's click handler, so its right list may not exist
		// right after the click; the wait polls until it can be found.
		click(a, tab);
		TestSupport.waitFor(() -> a.findViewById(R.id.districtfram_rightlist) != null);
		return (ListView) a.findViewById(R.id.districtfram_rightlist);
	}

	private static void click(Activity a, int id) {
		// performClick runs the view's click listener synchronously. Any request it starts is
		// answered later, which is why the tests wait after clicks.
		a.findViewById(id).performClick();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible. The intent may be
		// null, and several tests start list screens that way.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that a started, as Android would. */
	private static <T extends Activity> T next(Activity a, Class<T> screen) {
		// getNextStartedActivity consumes the recorded intent, so a second call sees the next one.
		// It returns null when nothing was started, and the getComponent call then fails.
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The class is checked before the target is built, so a tap that opened the wrong screen
		// fails here rather than later inside that screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	private static void tap(AdapterView<?> view, int position) {
		view.performItemClick(view.getChildCount() > 0 ? null : null, position, position);
	}

	@Test
	public void cityChoiceIsSavedForTheLists() {
		// Every test obtains the backend first, before any screen sends a request.
		TestSupport.backend();
		Activity cities = Robolectric.buildActivity(Address_city_act.class).setup().get();
		final ListView lv = (ListView) cities.findViewById(R.id.address_city_LV);
		// The city list fills asynchronously; five cities (letters A, B, K, S, Z) are expected.
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 5);
		// Row 3 is 商丘市, the city tapped below, whose code 412300 travels to the district screen.
		City shangqiu = (City) lv.getAdapter().getItem(3);
		assertEquals("商丘市", shangqiu.getName());
		// every letter group shows its letter
		assertEquals(list("A", "B", "K", "S", "Z"), column(lv.getAdapter(), 0, 5, R.id.address_city_item_shouzimu_tv));
		// a recycled row without its letter shows the letter of its own group again
		List<City> grouped = new ArrayList<City>();
		// Three cities grouped A, A, B test the letter header directly on AddressListAdapter. Row
		// 1 shares row 0's letter, so its letter is GONE. The same view reused for row 2, the
		// first B, must become VISIBLE again and show "B". This proves the adapter sets visibility
		// on recycled rows in both directions.
		for (String start : new String[] { "A", "A", "B" }) {
			City c = new City();
			c.setStart(start);
			grouped.add(c);
		}
		Adapter letters = new com.mh.hunxiaoer.adapter.AddressListAdapter(cities, grouped);
		View row = letters.getView(1, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.address_city_item_shouzimu_tv).getVisibility());
		letters.getView(2, row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.address_city_item_shouzimu_tv).getVisibility());
		assertEquals("B", text(row, R.id.address_city_item_shouzimu_tv));
		// Tapping a city starts the district screen for a result, and the request intent carries
		// the city code as "code".
		shadowOf(lv).performItemClick(3);
		ShadowActivity.IntentForResult pick = shadowOf(cities).getNextStartedActivityForResult();
		assertEquals("412300", pick.intent.getStringExtra("code"));

		// The district screen is built from the very intent that was requested, as Android would
		// deliver it.
		Activity districts = start(Address_city_act2.class, pick.intent);
		final ListView lv2 = (ListView) districts.findViewById(R.id.city2_lv);
		TestSupport.waitFor(() -> lv2.getAdapter() != null);
		assertEquals(4, lv2.getAdapter().getCount());
		assertEquals("睢阳区", lv2.getAdapter().getItem(1));
		shadowOf(lv2).performItemClick(1);
		// The district screen finishes on the tap, and its result intent is taken only after that.
		assertTrue(districts.isFinishing());
		// receiveResult feeds the district's result back into the city screen's onActivityResult,
		// under the request intent that started it.
		shadowOf(cities).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(districts).getResultIntent());
		assertEquals("睢阳区", text(cities, R.id.address_city_tv));
		// The district code lands in "city_select" / "code_id", the value the list screens read
		// for their area filter.
		assertEquals("412303", prefs("city_select").getString("code_id", ""));
		// Tapping the chosen district's name ends the city screen with RESULT_OK.
		click(cities, R.id.address_city_tv);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

		// the hotel list searches the chosen district: the two hotels of 睢阳区
		Activity hotels = start(MarryAnstaurantActivity.class, null);
		final XListView xlv = (XListView) hotels.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		assertEquals("睢阳区", text(hotels, R.id.diqu_tv));
		assertEquals(list("帝和自助婚宴", "帝和豪华中餐婚宴"), names(xlv));
	}


	/** Opens the sort panel of a list screen and ticks the sort option at index. */
	private static void sortBy(Activity a, int index) {
		// Opens the panel first, because the sort grid belongs to it.
		click(a, R.id.zhineng_paixu_ll);
		// The checkbox ticked is on a row built by getView, not a row on screen. The choice
		// therefore reaches the screen only through what the row's check handler records, and the
		// confirm tap then applies it.
		GridView sorts = (GridView) a.findViewById(R.id.paixu_gridview);
		((android.widget.CheckBox) sorts.getAdapter().getView(index, null, sorts).findViewById(R.id.sort_item_tv)).setChecked(true);
	}

	private static SeekBar priceBar(Activity a) {
		// Progress maps to a price ceiling of 50 per step in these tests: progress 50 gives 2500,
		// 70 gives 3500 and 90 gives 4500.
		return (SeekBar) a.findViewById(R.id.seekBar1);
	}

	@Test
	public void hotelsFilterSortAndPage() {
		TestSupport.backend();
		MarryAnstaurantActivity hotels = start(MarryAnstaurantActivity.class, null);
		final XListView xlv = (XListView) hotels.findViewById(R.id.hunli_cehua_xlv);
		// Without a sort, the four hotels of the default area come in the order checked on the
		// next line.
		TestSupport.waitFor(() -> rows(xlv) == 4);
		assertEquals(list("凯旋中餐婚宴", "凯旋西式婚宴", "帝和自助婚宴", "帝和豪华中餐婚宴"), names(xlv));
		// one page only: the next one is refused, the rows stay
		ShadowToast.reset();
		// onLoadMore is called directly, as the list's scroll to the end would, so page two is
		// asked for.
		hotels.onLoadMore();
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, rows(xlv));

		// the sort tab keeps the hotels; "价格从低到高" is the fourth option
		sortBy(hotels, 3);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> names(xlv).get(0).equals("帝和自助婚宴"));
		assertEquals(list("帝和自助婚宴", "凯旋中餐婚宴", "凯旋西式婚宴", "帝和豪华中餐婚宴"), names(xlv));
		// Option index 2 puts 帝和豪华中餐婚宴 first.
		sortBy(hotels, 2);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> names(xlv).get(0).equals("帝和豪华中餐婚宴"));

		// a price ceiling of 2500 (progress 50), then reopening the panel lifts it again
		click(hotels, R.id.zhineng_paixu_ll);
		// The ceiling of 2500 leaves only 帝和自助婚宴.
		priceBar(hotels).setProgress(50);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 1);
		assertEquals(list("帝和自助婚宴"), names(xlv));
		// Reopening the panel and confirming with no change brings all four back, because opening
		// the panel clears the ceiling.
		click(hotels, R.id.zhineng_paixu_ll);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// and so does the reset button, which also takes back the sort and the merchant type (offers only)
		click(hotels, R.id.zhineng_paixu_ll);
		// Sets a ceiling and ticks merchant type 1 (offers only) before the reset, so the reset
		// has something to take back.
		priceBar(hotels).setProgress(50);
		GridView merchants = (GridView) hotels.findViewById(R.id.shanghu_leixing_gridview);
		((android.widget.CheckBox) merchants.getAdapter().getView(1, null, merchants).findViewById(R.id.storetype_item_tv)).setChecked(true);
		// Reset followed by confirm must give the unsorted default order with all four rows,
		// proving the ceiling, the sort and the merchant type were all cleared.
		click(hotels, R.id.hunli_cehua_chongzhi);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> list("凯旋中餐婚宴", "凯旋西式婚宴", "帝和自助婚宴", "帝和豪华中餐婚宴").equals(names(xlv)));
		// The sort is set again here so that the style filter below can be shown to keep it.
		sortBy(hotels, 2);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> names(xlv).get(0).equals("帝和豪华中餐婚宴"));

		// all types: the hotel styles; a style narrows the list
		click(hotels, R.id.all_type_ll);
		final ListView styles = (ListView) hotels.findViewById(R.id.rightlist);
		// The style list fills after the tab tap; hotels have three styles (中餐, 西餐, 自助).
		TestSupport.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getCount() == 3);
		assertEquals(list("中餐", "西餐", "自助"), column(styles.getAdapter(), 0, 3, R.id.right_text));
		// Style 0 (中餐) keeps only the two Chinese banquets, still in the high-first order chosen
		// before.
		shadowOf(styles).performItemClick(0);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		assertEquals(list("帝和豪华中餐婚宴", "凯旋中餐婚宴"), names(xlv)); // the sort chosen before stays
	}


	@Test
	public void hotelPanelsKeepTheShownRowsUntilTheReply() {
		TestSupport.backend();
		MarryAnstaurantActivity hotels = start(MarryAnstaurantActivity.class, null);
		final XListView xlv = (XListView) hotels.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// a style tapped while another category's styles load is the one shown; the new ones come alone
		click(hotels, R.id.all_type_ll);
		final ListView styles = (ListView) hotels.findViewById(R.id.rightlist);
		TestSupport.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getCount() == 3);
		// Category 1 is tapped, and before its styles arrive, style 2 (自助) of the hotel list still
		// on screen is tapped. The shown entry is the one applied to the new category.
		shadowOf((ListView) hotels.findViewById(R.id.leftlist)).performItemClick(1);
		shadowOf(styles).performItemClick(2);
		// The photography styles then replace the list, with no other entry mixed in.
		TestSupport.waitFor(() -> styles.getAdapter().getCount() == 4);
		assertEquals(list("韩式", "欧式", "外景", "复古"), column(styles.getAdapter(), 0, 4, R.id.right_text));
		// Photography has no 自助 style, so the list empties. This proves the tapped style, not a
		// default of the new category, was used.
		TestSupport.waitFor(() -> rows(xlv) == 0); // no 自助 photography
		// so is a district tapped while another city's areas load
		final ListView right = openDistricts(hotels, R.id.hunli_cehua_diqu_ll);
		final ListView left = (ListView) hotels.findViewById(R.id.districtfram_leftlist);
		// Five cities on the left, and the right list must exist before a district can be tapped.
		TestSupport.waitFor(() -> left.getAdapter().getCount() == 5 && right.getAdapter() != null);
		// City 3 (商丘市) loads its four districts.
		shadowOf(left).performItemClick(3);
		TestSupport.waitFor(() -> right.getAdapter().getCount() == 4);
		// City 4 is tapped, and before its districts arrive, district 1 of 商丘市 (睢阳区) is tapped.
		// That district must be the one applied, giving its two hotels.
		shadowOf(left).performItemClick(4);
		shadowOf(right).performItemClick(1);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		assertEquals("睢阳区", text(hotels, R.id.diqu_tv));
		assertEquals(list("帝和自助婚宴", "帝和豪华中餐婚宴"), names(xlv));
	}

	@Test
	public void hotelDetailLeadsToItsStoreAndDiscountPay() {
		Backend backend = TestSupport.backend();
		// The login is set before the screen starts, because the discount order below is placed
		// for user "1".
		TestSupport.loggedInAs("1");
		MarryAnstaurantActivity hotels = start(MarryAnstaurantActivity.class, null);
		final XListView xlv = (XListView) hotels.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// Position 2 counts the header, so this is the second hotel, 凯旋西式婚宴. Its id 302 is saved
		// in "marry_plan_product" for the detail screen to read.
		shadowOf(xlv).performItemClick(2);
		assertEquals(302, prefs("marry_plan_product").getInt("product_id", 0));
		final Activity detail = next(hotels, MarryAnstaurantDetailActivty.class);
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("凯旋西式婚宴", text(detail, R.id.name));
		assertEquals("4888", text(detail, R.id.xiaoer_price));
		assertEquals("凯旋大酒店", text(detail, R.id.store_name));
		// A favourite button with the word 收藏 means the package is not yet collected by this user.
		assertTrue(TestSupport.wordOn(detail.findViewById(R.id.marry_plan_detail_collect), "收藏"));
		// Buy now starts GoodsPayActivity with the package id and type "3".
		click(detail, R.id.marry_anstaurantDeail_shopNow_tv);
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsPayActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(302, buy.getExtras().getInt("product_id"));
		assertEquals("3", buy.getExtras().getString("type"));

		click(detail, R.id.jindian_guangguang);
		// 进店逛逛 opens the hotel's store, which lists that hotel's two packages.
		final Activity store = next(detail, StoreDetailActivity.class);
		final ListView products = (ListView) store.findViewById(R.id.hunqing_dianjia_lv);
		TestSupport.waitFor(() -> products.getAdapter().getCount() == 2);
		assertEquals("凯旋大酒店", text(store, R.id.store_name));
		assertEquals(list("凯旋中餐婚宴", "凯旋西式婚宴"), column(products.getAdapter(), 0, 2, R.id.store_name));
		// A plain ListView has no header, so position 0 is 凯旋中餐婚宴 (id 301). Its id is saved before
		// the detail screen is started.
		shadowOf(products).performItemClick(0);
		assertEquals(301, prefs("marry_plan_product").getInt("product_id", 0));
		assertEquals(MarryAnstaurantDetailActivty.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

		click(store, R.id.store_detail_youhuimaidan_tv);
		final Activity pay = next(store, Youhuimaidan.class);
		assertEquals("凯旋大酒店", text(pay, R.id.youhuimaidan_storeName_tv));
		((TextView) pay.findViewById(R.id.youhuimaidan_zongMoney_et)).setText("1000");
		click(pay, R.id.youhuimaidan_huoquhongbao_bt);
		// The packet arrives asynchronously. For 1000 it is 50.00, and the backend records an
		// order for merchant 5 with amount "1000.00" and bustype "3".
		TestSupport.waitFor(() -> text(pay, R.id.youhuimaidan_hongbaoMoney_tv).length() > 0);
		assertEquals("50.00", text(pay, R.id.youhuimaidan_hongbaoMoney_tv));
		Map<String, Object> order = backend.store.find("favorable_orders", "busid", 5);
		assertEquals("1000.00", order.get("amount"));
		assertEquals("3", order.get("bustype"));
		// 买单 opens the confirm screen. The order number it shows is the one saved in
		// "youhui_pay_order", prefixed with "YH".
		click(pay, R.id.youhuimaidan_maidan_bt);
		Activity confirm = next(pay, CommitYouHuiPayOrder_act.class);
		assertEquals("订单号：" + prefs("youhui_pay_order").getString("ordernum", "?"), text(confirm, R.id.commit_order_ordernum_tv));
		assertTrue(text(confirm, R.id.commit_order_ordernum_tv).startsWith("订单号：YH"));
		assertEquals("红包：￥50.00", text(confirm, R.id.tv_orderconfirm_result));

		// 微信支付: WeChat (the stand-in) answers unpaid, and the discount order stays unpaid
		click(confirm, R.id.btn_orderconfirm_confirm);
		final Activity paying = confirm;
		// peekNextStartedActivity does not consume the intent, so next() can still take it once it
		// appears.
		TestSupport.waitFor(() -> shadowOf(paying).peekNextStartedActivity() != null);
		next(confirm, com.mh.hunxiaoer.wxapi.WXPayEntryActivity.class);
		// With the default payment answer, the payment entry screen opens but the order stays at
		// status "0".
		assertEquals("0", order.get("payment_status"));
		// a test makes WeChat answer paid: its notice marks the discount order paid
		com.tencent.mm.sdk.openapi.WXAPIFactory.setPayAnswer(0);
		click(confirm, R.id.btn_orderconfirm_confirm);
		TestSupport.waitFor(() -> "2".equals(order.get("payment_status")));
	}

	@Test
	public void serverRefusesDiscountsAndMissingProducts() {
		TestSupport.backend();
		// a merchant without offers gives no red packet, and paying is not possible then
		Intent intent = new Intent().putExtra("bus_name", "浪漫蜜月旅行社").putExtra("busid", "10").putExtra("bus_type", "7");
		final Activity pay = start(Youhuimaidan.class, intent);
		TestSupport.loggedInAs("1");
		((TextView) pay.findViewById(R.id.youhuimaidan_zongMoney_et)).setText("800");
		click(pay, R.id.youhuimaidan_huoquhongbao_bt);
		TestSupport.waitFor(() -> "该商家暂无优惠".equals(ShadowToast.getTextOfLatestToast()));
		// Without a packet, 买单 only shows a toast and starts nothing.
		click(pay, R.id.youhuimaidan_maidan_bt);
		assertEquals("请先输入要消费的总金额，并获取红包", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pay).getNextStartedActivity());

		// a product that is not in the catalog
		prefs("marry_plan_product").edit().putInt("product_id", 9999).commit();
		final Activity detail = start(MarryAnstaurantDetailActivty.class, null);
		TestSupport.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After the 商品不存在 toast, the name view stays empty, so nothing of another product was
		// shown.
		assertEquals("", text(detail, R.id.name));
	}


	@Test
	public void photographyDetailShowsOtherAndRecommendedPackages() {
		TestSupport.backend();
		MarryCameraActivity cameras = start(MarryCameraActivity.class, null);
		final XListView xlv = (XListView) cameras.findViewById(R.id.hunli_cehua_xlv);
		// Three photography packages are expected; position 1 below is the first of them, past the
		// header.
		TestSupport.waitFor(() -> rows(xlv) == 3);
		assertEquals(list("韩式唯美婚纱照", "欧式宫廷婚纱照", "海边外景婚纱照"), names(xlv));
		shadowOf(xlv).performItemClick(1);
		final MarryCameraDetailActivity detail = next(cameras, MarryCameraDetailActivity.class);
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("韩式唯美婚纱照", text(detail, R.id.name));
		assertEquals("韩式", text(detail, R.id.type));
		assertEquals("唯美婚纱摄影", text(detail, R.id.store_name));
		// The other packages of the studio leave out the one shown.
		GridView others = (GridView) detail.findViewById(R.id.other_taocan_gv);
		assertEquals(list("欧式宫廷婚纱照", "海边外景婚纱照"), column(others.getAdapter(), 0, 2, R.id.other_taocan_name));
		ListView recommended = (ListView) detail.findViewById(R.id.marry_plan_detail_lv);
		// The recommended packages come from other studios.
		assertEquals(list("复古胶片婚纱照", "韩式简约婚纱照"), column(recommended.getAdapter(), 0, 2, R.id.tuijian_taocan_name));
		// the pictures go into the two columns of the waterfall
		LinearLayout waterfall = (LinearLayout) detail.findViewById(R.id.waterfall_container);
		// The waterfall always has two columns. Only their total of three pictures is checked, not
		// how the pictures are split between them.
		assertEquals(2, waterfall.getChildCount());
		assertEquals(3, ((LinearLayout) waterfall.getChildAt(0)).getChildCount() + ((LinearLayout) waterfall.getChildAt(1)).getChildCount());

		// all the other packages, and all the recommended ones
		click(detail, R.id.other_taocan_more);
		Activity more = next(detail, MoreGvActivity.class);
		assertEquals(2, ((GridView) more.findViewById(R.id.other_taocan_gv)).getAdapter().getCount());
		click(detail, R.id.tuijian_more);
		CameraMoreLvActivity moreRecommended = next(detail, CameraMoreLvActivity.class);
		ListView lv = (ListView) moreRecommended.findViewById(R.id.tuijian_taocan_listview);
		assertEquals(list("复古胶片婚纱照", "韩式简约婚纱照"), column(lv.getAdapter(), 0, 2, R.id.tuijian_taocan_name));
		// CameraMoreLvActivity's list has no header, so position 1 is 韩式简约婚纱照 (id 205). It is
		// saved under "more_other_product_id", not "product_id".
		shadowOf(lv).performItemClick(1);
		assertEquals(205, prefs("marry_plan_product").getInt("more_other_product_id", 0));
		final TestStaggerdActivity opened = next(moreRecommended, TestStaggerdActivity.class);
		TestSupport.waitFor(() -> text(opened, R.id.name).length() > 0);
		assertEquals("韩式简约婚纱照", text(opened, R.id.name));
		// favourite, then buy now: both take the package shown
		final String user = String.valueOf(MyTest.newUser("0", "0").get("id"));
		TestSupport.loggedInAs(user);
		click(opened, R.id.marry_plan_detail_collect);
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("205", String.valueOf(TestSupport.backend().store.find("collects", "userid", user).get("productid")));
		click(opened, R.id.marry_plan_detail_act_nowShop_tv);
		assertEquals(205, shadowOf(opened).getNextStartedActivity().getExtras().getInt("product_id"));
		// and 进店逛逛 its own studio
		click(opened, R.id.jindian_guangguang);
		final Activity itsStore = next(opened, StoreDetailActivity.class);
		TestSupport.waitFor(() -> text(itsStore, R.id.store_name).length() > 0);
		assertEquals("时光印象摄影", text(itsStore, R.id.store_name));

		// another package of the studio opens in a new detail screen, which shows it
		shadowOf(others).performItemClick(0);
		final Activity other = next(detail, MarryCameraDetailActivity.class);
		TestSupport.waitFor(() -> text(other, R.id.name).length() > 0);
		assertEquals("欧式宫廷婚纱照", text(other, R.id.name));
		// buying now buys the package shown, not the one opened first
		TestSupport.loggedInAs("1");
		click(other, R.id.marry_camera_detail_shopingNow_tv);
		// Buy now sends 202, the package on this screen, not the 201 opened from the list.
		assertEquals(202, shadowOf(other).getNextStartedActivity().getExtras().getInt("product_id"));
		// the first screen reloads with that package too: its pictures alone, and buy now sends them
		TestSupport.waitFor(() -> "欧式宫廷婚纱照".equals(text(detail, R.id.name)));
		assertEquals(2, waterfall.getChildCount());
		assertEquals(3, ((LinearLayout) waterfall.getChildAt(0)).getChildCount() + ((LinearLayout) waterfall.getChildAt(1)).getChildCount());
		click(detail, R.id.marry_camera_detail_shopingNow_tv);
		assertEquals("http://shop.example/app/upload/product/202_1.jpg",
				shadowOf(detail).getNextStartedActivity().getExtras().getString("mainpro_pirture"));
	}

	@Test
	public void photographyPriceBarResetAndPanels() {
		TestSupport.backend();
		final MarryCameraActivity cameras = start(MarryCameraActivity.class, null);
		final XListView xlv = (XListView) cameras.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 3);
		// price high to low under 3500 (progress 70); reopening the panel lifts the ceiling and keeps the sort
		sortBy(cameras, 2);
		priceBar(cameras).setProgress(70);
		click(cameras, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 1);
		// Reopening the panel lifts the ceiling but keeps option 2, giving all three in reverse of
		// the default order.
		click(cameras, R.id.zhineng_paixu_ll);
		click(cameras, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> list("海边外景婚纱照", "欧式宫廷婚纱照", "韩式唯美婚纱照").equals(names(xlv)));
		// reset lifts the ceiling and takes back the sort
		click(cameras, R.id.zhineng_paixu_ll);
		priceBar(cameras).setProgress(70);
		// Reset clears both the ceiling and the sort, so the default order returns.
		click(cameras, R.id.hunli_cehua_chongzhi);
		click(cameras, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> list("韩式唯美婚纱照", "欧式宫廷婚纱照", "海边外景婚纱照").equals(names(xlv)));

		// a style or a district tapped while the next ones load is the one shown
		click(cameras, R.id.all_type_ll);
		final ListView styles = (ListView) cameras.findViewById(R.id.rightlist);
		TestSupport.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getCount() == 4);
		// Category 0 (hotels) is tapped, and style 0 of the photography list still shown is tapped
		// before the hotel styles replace it.
		shadowOf((ListView) cameras.findViewById(R.id.leftlist)).performItemClick(0);
		shadowOf(styles).performItemClick(0);
		TestSupport.waitFor(() -> styles.getAdapter().getCount() == 3);
		assertEquals(list("中餐", "西餐", "自助"), column(styles.getAdapter(), 0, 3, R.id.right_text));
		final ListView right = openDistricts(cameras, R.id.hunli_cehua_diqu_ll);
		final ListView left = (ListView) cameras.findViewById(R.id.districtfram_leftlist);
		TestSupport.waitFor(() -> left.getAdapter().getCount() == 5 && right.getAdapter() != null);
		shadowOf(left).performItemClick(3);
		TestSupport.waitFor(() -> right.getAdapter().getCount() == 4);
		// The adapter is kept so that the last wait can tell when a new one has replaced it.
		final android.widget.ListAdapter shown = right.getAdapter();
		shadowOf(left).performItemClick(4);
		// District 0 of the 商丘市 list still shown (梁园区) is tapped while city 4's districts load.
		// Its name appears at once, before that reply.
		shadowOf(right).performItemClick(0);
		assertEquals("梁园区", text(cameras, R.id.diqu_tv));
		// City 4's districts still arrive afterwards and replace the list.
		TestSupport.waitFor(() -> right.getAdapter() != shown);
	}

	@Test
	public void planningDistrictKeepsPlansAndDetailOpensAnotherPackage() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		MarryPlanActivty plans = start(MarryPlanActivty.class, null);
		final XListView xlv = (XListView) plans.findViewById(R.id.hunli_cehua_xlv);
		// Four plans across all districts before a district is chosen.
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// the district tab: cities on the left, the districts of the first one on the right
		final ListView right = openDistricts(plans, R.id.hunli_cehua_diqu_ll);
		final ListView left = (ListView) plans.findViewById(R.id.districtfram_leftlist);
		TestSupport.waitFor(() -> left.getAdapter().getCount() == 5 && right.getAdapter() != null);
		shadowOf(left).performItemClick(3);
		TestSupport.waitFor(() -> right.getAdapter().getCount() == 4);
		// District 0 of 商丘市 (梁园区) narrows the list to its two plans.
		shadowOf(right).performItemClick(0);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		assertEquals("梁园区", text(plans, R.id.diqu_tv));
		assertEquals(list("浪漫花海婚礼套餐", "简约白纱婚礼套餐"), names(xlv));

		// Position 1, past the header, is 浪漫花海婚礼套餐 (id 101, price 6800).
		shadowOf(xlv).performItemClick(1);
		final TestStaggerdActivity detail = next(plans, TestStaggerdActivity.class);
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("浪漫花海婚礼套餐", text(detail, R.id.name));
		assertEquals("6800", text(detail, R.id.xiaoer_price));
		click(detail, R.id.marry_plan_detail_act_nowShop_tv);
		assertEquals(101, shadowOf(detail).getNextStartedActivity().getExtras().getInt("product_id"));
		// the cart takes the package shown too, its favourite never tapped
		final String buyer = String.valueOf(MyTest.newUser("0", "0").get("id"));
		TestSupport.loggedInAs(buyer);
		click(detail, R.id.marry_plan_detail_shopCar_tv);
		TestSupport.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("101", String.valueOf(TestSupport.backend().store.find("shopcar", "userid", buyer).get("product_id")));
		// The other-packages grid of the planner holds only the package not shown.
		GridView others = (GridView) detail.findViewById(R.id.other_taocan_gv);
		assertEquals(list("简约白纱婚礼套餐"), column(others.getAdapter(), 0, 1, R.id.other_taocan_name));
		shadowOf(others).performItemClick(0);
		final Activity other = next(detail, TwoTestStaggeredActivity.class);
		TestSupport.waitFor(() -> text(other, R.id.name).length() > 0);
		assertEquals("简约白纱婚礼套餐", text(other, R.id.name));
		assertEquals("4200", text(other, R.id.xiaoer_price));

		// a recommended package of another planner loads, then 进店逛逛 of the first detail opens its own store
		ListView recommended = (ListView) detail.findViewById(R.id.marry_plan_detail_lv);
		// The recommended package of another planner opens in a second detail. Once it has loaded,
		// it writes bussi_id 2 to "store_id".
		shadowOf(recommended).performItemClick(0);
		next(detail, TwoTestStaggeredActivity.class);
		TestSupport.waitFor(() -> prefs("store_id").getInt("bussi_id", 0) == 2);
		// Even after that write, the first detail's 进店逛逛 opens its own planner's store, with both
		// of its packages.
		click(detail, R.id.jindian_guangguang);
		final Activity store = next(detail, StoreDetailActivity.class);
		TestSupport.waitFor(() -> text(store, R.id.store_name).length() > 0);
		assertEquals("梦想婚礼策划", text(store, R.id.store_name));
		assertEquals(list("浪漫花海婚礼套餐", "简约白纱婚礼套餐"), column(((ListView) store.findViewById(R.id.hunqing_dianjia_lv)).getAdapter(), 0, 2, R.id.store_name));
	}

	@Test
	public void planningKeepsTheDistrictAndResetsThePriceCeiling() {
		TestSupport.backend();
		// The district is seeded before the screen starts, so the list opens already narrowed to
		// 梁园区's two plans.
		prefs("city_select").edit().putString("name", "梁园区").putString("code_id", "412302").commit();
		final MarryPlanActivty plans = start(MarryPlanActivty.class, null);
		final XListView xlv = (XListView) plans.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		assertEquals("梁园区", text(plans, R.id.diqu_tv));
		// The unsorted order is kept to compare against after the reset.
		final List<String> first = names(xlv);
		// a ceiling of 4500 (progress 90), then the reset button lifts it
		click(plans, R.id.zhineng_paixu_ll);
		// A ceiling of 4500 leaves one of the two plans.
		priceBar(plans).setProgress(90);
		click(plans, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 1);
		// sortBy reopens the panel, which lifts the ceiling, then picks option 3. The ceiling is
		// set again so that the reset has both a sort and a ceiling to clear.
		sortBy(plans, 3);
		priceBar(plans).setProgress(90);
		click(plans, R.id.hunli_cehua_chongzhi);
		click(plans, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		// After reset and confirm, both plans come back in the first order.
		assertEquals("reset takes back the sort", first, names(xlv));

		// the districts and styles shown stay until those of the city or type tapped arrive
		final ListView districts = openDistricts(plans, R.id.hunli_cehua_diqu_ll);
		// With 梁园区 chosen, the panel first shows that city's two districts.
		TestSupport.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 2);
		shadowOf((ListView) plans.findViewById(R.id.districtfram_leftlist)).performItemClick(3);
		// District 0 of the list still shown is tapped while 商丘市's districts load, and its name
		// (文峰区) appears at once.
		shadowOf(districts).performItemClick(0);
		assertEquals("文峰区", text(plans, R.id.diqu_tv));
		TestSupport.waitFor(() -> districts.getAdapter().getCount() == 4);
		click(plans, R.id.all_type_ll);
		final ListView styles = (ListView) plans.findViewById(R.id.rightlist);
		TestSupport.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getCount() == 4);
		// Category 0 is tapped and style 0 of the list still shown is tapped before the hotel
		// styles arrive.
		shadowOf((ListView) plans.findViewById(R.id.leftlist)).performItemClick(0);
		shadowOf(styles).performItemClick(0);
		TestSupport.waitFor(() -> styles.getAdapter().getCount() == 3);
	}


	/** The list of the popup window shown last. */
	private static ListView popupList() {
		// Returns the list of the application's latest popup. Callers compare list references to
		// tell a newly opened popup from the previous one.
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) popup.getContentView().findViewById(R.id.popu_lv);
	}

	@Test
	public void carRentalPackagesAndSelfSelectCars() {
		TestSupport.backend();
		final MarryRentActivity rent = start(MarryRentActivity.class, null);
		final XListView xlv = (XListView) rent.findViewById(R.id.hunche_zulin_xlv);
		// Three car packages. Positions in column() start at 1 to skip the header, so position 2
		// is the second package with its count "8辆".
		TestSupport.waitFor(() -> rows(xlv) == 3);
		assertEquals(list("奔驰婚车六辆套餐", "宝马婚车八辆套餐", "奥迪婚车四辆套餐"), column(xlv.getAdapter(), 1, 3, R.id.car_name));
		assertEquals("8辆", column(xlv.getAdapter(), 2, 1, R.id.car_count).get(0));
		shadowOf(xlv).performItemClick(2);
		// Position 2, past the header, opens the 宝马 package from 鸿运婚车.
		final Activity detail = next(rent, MarryRentDetailActivity.class);
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("宝马婚车八辆套餐", text(detail, R.id.name));
		assertEquals("5600", text(detail, R.id.xiaoer_price));
		assertEquals("鸿运婚车", text(detail, R.id.store_name));

		// 自选: the single cars; sorted cheapest first, then only one model
		click(rent, R.id.hunche_zulin_zixuan_ll);
		// The 自选 grid is the refreshable view inside the pull-to-refresh wrapper, and it has no
		// header.
		final GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) rent.findViewById(R.id.hunche_zulin_gv)).getRefreshableView();
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
		click(rent, R.id.rent_zhineng_paixu_ll);
		// Sort option 1 orders the single cars from the cheapest.
		shadowOf(popupList()).performItemClick(1);
		TestSupport.waitFor(() -> column(grid.getAdapter(), 0, 1, R.id.car_rent_name).get(0).equals("奥迪A6跟车"));
		assertEquals(list("奥迪A6跟车", "宝马7系头车", "奔驰S级头车"), column(grid.getAdapter(), 0, 3, R.id.car_rent_name));
		// The sort popup is kept so the wait below can tell when the model popup has opened in its
		// place.
		final ListView sorts = popupList();
		click(rent, R.id.hunche_zulin_alltype_ll);
		TestSupport.waitFor(() -> popupList() != sorts && popupList().getAdapter().getCount() == 3);
		// Model 1 leaves the single 宝马 car.
		shadowOf(popupList()).performItemClick(1);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("宝马7系头车", column(grid.getAdapter(), 0, 1, R.id.car_rent_name).get(0));
		shadowOf(grid).performItemClick(0);
		// The grid tap saves the car's id 405 and the grid tab 2 for the detail.
		assertEquals(405, prefs("marry_rent_product").getInt("product_id", 0));
		assertEquals(2, prefs("marry_rent_product").getInt("rent_product_tab", 0));
		// reopening the models keeps the model chosen until they arrive: a pull reloads it
		final ListView models = popupList();
		click(rent, R.id.hunche_zulin_alltype_ll);
		// A pull-down reload is started while the model list is still loading, and the chosen
		// model must still filter it.
		rent.new gridRefreshListener().onPullDownToRefresh(null);
		TestSupport.waitFor(() -> popupList() != models && popupList().getAdapter().getCount() == 3);
		assertEquals(list("宝马7系头车"), column(grid.getAdapter(), 0, grid.getAdapter().getCount(), R.id.car_rent_name));
	}

	@Test
	public void carPackagesKeepTheirPageAfterTheGrid() {
		Backend backend = TestSupport.backend();
		// a city with 11 packages and 11 single cars: two pages of each
		for (int i = 0; i < 22; i++) {
			Map<String, Object> car = new java.util.HashMap<String, Object>();
			car.put("product_type", 4);
			car.put("busid", 7);
			car.put("name", "车" + i);
			car.put("xiaoer_price", 1000);
			car.put("shop_price", 1200);
			car.put("count", "1辆");
			car.put("hc_combo", i < 11 ? "0" : "1");
			car.put("city_code", "419900");
			backend.store.insert("products", car);
		}
		// This city code shows only the rows just inserted.
		prefs("city_select").edit().putString("code_id", "419900").commit();
		try {
			MarryRentActivity rent = start(MarryRentActivity.class, null);
			final XListView xlv = (XListView) rent.findViewById(R.id.hunche_zulin_xlv);
			TestSupport.waitFor(() -> rows(xlv) == 10);
			click(rent, R.id.hunche_zulin_zixuan_ll);
			final GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) rent.findViewById(R.id.hunche_zulin_gv)).getRefreshableView();
			TestSupport.waitFor(() -> grid.getAdapter().getCount() == 10);
			// The grid loads its second page of single cars.
			rent.new gridRefreshListener().onPullUpToRefresh(null);
			TestSupport.waitFor(() -> grid.getAdapter().getCount() == 11);
			click(rent, R.id.hunche_zulin_taocan_ll);
			// Back on the packages tab, load more must still ask for page two of packages. That
			// gives 11 rows, so the grid's paging did not move the list's page.
			rent.onLoadMore();
			TestSupport.waitFor(() -> rows(xlv) == 11);
		} finally {
			// The inserted rows are removed even when an assertion above fails.
			backend.store.delete("products", "city_code", "419900");
		}
	}

	@Test
	public void honeymoonSortsByPriceAndFiltersOffers() {
		TestSupport.backend();
		final HoneyMoonActivity list = start(HoneyMoonActivity.class, null);
		final XListView xlv = (XListView) list.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// here the third option is "价格从低到高"
		sortBy(list, 2);
		click(list, R.id.hunli_cehua_confirm);
		// Position 1 is the first trip, past the header.
		TestSupport.waitFor(() -> ((HoneyMoonBean) xlv.getAdapter().getItem(1)).getName().equals("三亚五日蜜月"));
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			names.add(((HoneyMoonBean) xlv.getAdapter().getItem(i)).getName());
		}
		assertEquals(list("三亚五日蜜月", "巴厘岛六日蜜月", "马尔代夫七日蜜月", "法意瑞十日蜜月"), names);
		// merchants with offers only: the travel agency has none
		click(list, R.id.zhineng_paixu_ll);
		GridView types = (GridView) list.findViewById(R.id.shanghu_leixing_gridview);
		((android.widget.CheckBox) types.getAdapter().getView(1, null, types).findViewById(R.id.storetype_item_tv)).setChecked(true);
		ShadowToast.reset();
		click(list, R.id.hunli_cehua_confirm);
		// The travel agency has no offers, so the list empties and the no-more-data toast shows.
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(xlv));
	}

	private static String firstHoneymoon(XListView xlv) {
		// Returns an empty string for an empty list, so the waits can poll it at any time.
		return rows(xlv) == 0 ? "" : ((HoneyMoonBean) xlv.getAdapter().getItem(1)).getName();
	}

	@Test
	public void honeymoonPriceCeilingLiftsAgainAndAreasStayUntilReplaced() {
		TestSupport.backend();
		final HoneyMoonActivity list = start(HoneyMoonActivity.class, null);
		final XListView xlv = (XListView) list.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// The unsorted first trip is kept for comparison after the reset.
		final String first = firstHoneymoon(xlv);
		// a ceiling of 2500 (progress 50): the Sanya trip alone
		click(list, R.id.zhineng_paixu_ll);
		priceBar(list).setProgress(50);
		click(list, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 1);
		// reopening the panel lifts the ceiling ("价格从低到高" is the third option)
		sortBy(list, 2);
		click(list, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		assertEquals("三亚五日蜜月", firstHoneymoon(xlv));
		// and so does the reset button, which also takes back the sort
		sortBy(list, 3);
		priceBar(list).setProgress(50);
		click(list, R.id.hunli_cehua_chongzhi);
		click(list, R.id.hunli_cehua_confirm);
		// The wait ends once the cheapest-first order is gone. Then the original first trip and
		// all four rows must be back.
		TestSupport.waitFor(() -> !firstHoneymoon(xlv).equals("三亚五日蜜月"));
		assertEquals(first, firstHoneymoon(xlv));
		assertEquals(4, rows(xlv));

		// the areas of the first city stay until those of the city tapped arrive
		final ListView right = openDistricts(list, R.id.honey_moon_diqu_ll);
		// The area panel first shows the two areas of the current city.
		TestSupport.waitFor(() -> right.getAdapter() != null && right.getAdapter().getCount() == 2);
		shadowOf((ListView) list.findViewById(R.id.districtfram_leftlist)).performItemClick(3);
		// Area 1 of the list still shown (北关区) is tapped while city 3's areas load. Its name
		// appears at once, and city 3's four areas arrive after.
		shadowOf(right).performItemClick(1);
		assertEquals("北关区", text(list, R.id.diqu_tv));
		TestSupport.waitFor(() -> right.getAdapter().getCount() == 4);
	}

	@Test
	public void honeymoonDetailBuysOnlyALoadedProduct() {
		TestSupport.backend();
		TestSupport.loggedInAs("1");
		// The product id travels as a String extra here; "9999" is not in the catalog.
		Activity detail = start(HoneyMoonDetailActivity.class, new Intent().putExtra("product_id", "9999"));
		TestSupport.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With no product loaded, both buy taps must do nothing. No screen is started, and the
		// last dialog shown is closed.
		click(detail, R.id.honeyMoonDetail_nowshopingTV);
		click(detail, R.id.honeyMoonDetail_shopingcartTV);
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		// getLatestDialog must be non-null for this line to pass, so some dialog has been shown
		// and closed by now.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}


	/** The grids of the pages that a ViewPager holds, by their number of products. */
	private static GridView gridWith(android.view.ViewGroup pager, int count) {
		// Scans the pager's current child pages and returns the first grid whose adapter has
		// exactly count products. It returns null while none does yet, which lets waitFor poll it.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) pager.getChildAt(i)
					.findViewById(R.id.hunqingpuzi_fragment_gv)).getRefreshableView();
			if (grid.getAdapter() != null && grid.getAdapter().getCount() == count) {
				return grid;
			}
		}
		return null;
	}

	@Test
	public void newStorePagesByStyleOpenTheProduct() {
		TestSupport.backend();
		NewMarryStoreActivty store = start(NewMarryStoreActivty.class, null);
		final android.view.ViewGroup pager = (android.view.ViewGroup) store.findViewById(R.id.mViewPager);
		// the first page holds every wedding-shop product, the next the wedding dresses (婚纱)
		TestSupport.waitFor(() -> gridWith(pager, 6) != null && gridWith(pager, 3) != null);
		assertEquals(list("拖尾婚纱", "齐地婚纱", "鱼尾婚纱"), column(gridWith(pager, 3).getAdapter(), 0, 3, R.id.jewelry_name));
		((android.widget.RadioButton) store.findViewById(3)).performClick();
		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		GridView all = gridWith(pager, 6);
		// A plain GridView, so position 1 is the second product, 香槟晚礼服 (id 602). Its id is saved
		// in "hunqingpuzi".
		shadowOf(all).performItemClick(1);
		assertEquals(602, prefs("hunqingpuzi").getInt("product_id", 0));
		final Activity detail = next(store, NewMarryStoreDetail.class);
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("香槟晚礼服", text(detail, R.id.name));
		assertEquals("1399", text(detail, R.id.xiaoer_price));
		// The detail's list holds three entries.
		assertEquals(3, ((ListView) detail.findViewById(R.id.marry_rent_detail_lv)).getAdapter().getCount());
	}

	@Test
	public void newStorePageLeftBeforeItsReply() {
		TestSupport.backend();
		NewMarryStoreActivty store = start(NewMarryStoreActivty.class, null);
		final android.view.ViewGroup pager = (android.view.ViewGroup) store.findViewById(R.id.mViewPager);
		TestSupport.waitFor(() -> gridWith(pager, 6) != null);
		// the first page asks for a next page (there is none), and the last page is shown before the reply
		com.mh.hunxiaoer.fragment.NewMarryStoreFragment all = (com.mh.hunxiaoer.fragment.NewMarryStoreFragment) store.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		// The first page has an empty "text" argument, so it is not narrowed by style.
		assertEquals("", all.getArguments().getString("text"));
		ShadowToast.reset();
		all.new gridRefreshListener().onPullUpToRefresh(null);
		((android.support.v4.view.ViewPager) pager).setCurrentItem(2, false);
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchFindsProductsAndMerchantsByName() {
		TestSupport.backend();
		final searchActivity search = start(searchActivity.class, null);
		final android.widget.EditText et = (android.widget.EditText) search.findViewById(R.id.search_et);
		et.setText("婚纱");
		// a tap on the search icon at the right end of the field
		et.layout(0, 0, 400, 60);
		et.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 398, 30, 0));
		final XListView xlv = (XListView) search.findViewById(R.id.hunli_cehua_xlv);
		// Nine products and merchants match 婚纱, and photography packages come first.
		TestSupport.waitFor(() -> rows(xlv) == 9);
		assertEquals(list("韩式唯美婚纱照", "欧式宫廷婚纱照", "海边外景婚纱照", "红色敬酒礼服"), names(xlv).subList(0, 4));
		// Position 1, past the header, is a photography package (id 201). It is saved in
		// "marry_camera_product" and opens the photography detail.
		shadowOf(xlv).performItemClick(1);
		assertEquals(201, prefs("marry_camera_product").getInt("product_id", 0));
		assertEquals(MarryCameraDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// Position 5 is a product that opens the wedding-shop detail.
		shadowOf(xlv).performItemClick(5);
		assertEquals(NewMarryStoreDetail.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		ShadowToast.reset();
		search.onLoadMore();
		// There is no second page, so a toast shows and the nine rows stay.
		TestSupport.waitFor(() -> "目前，赞无数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, rows(xlv));
	}

	@Test
	public void webPagesShowTheirUrl() throws Exception {
		TestSupport.backend();
		Activity partner = start(HunliHehuorenActivity.class, null);
		// getLastLoadedUrl gives the address the WebView was told to load.
		String url = shadowOf((android.webkit.WebView) partner.findViewById(R.id.hunlihehuoren_webView)).getLastLoadedUrl();
		assertEquals("http://shop.example/app/view/user/partner.jsp", url);
		// The page is fetched over HTTP to check that the backend serves HTML containing 婚礼合伙人.
		java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		assertTrue(page.getContentType().startsWith("text/html"));
		assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("婚礼合伙人"));
		// SharedActivity loads whatever address it gets in its "url" extra.
		Activity shared = start(SharedActivity.class, new Intent().putExtra("url", url));
		assertEquals(url, shadowOf((android.webkit.WebView) shared.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void areaListSavesTheAreaAndReturnsIt() {
		TestSupport.backend();
		Activity areas = start(AreaActivity.class, null);
		final ListView lv = (ListView) areas.findViewById(R.id.area_lv);
		// The area list fills asynchronously.
		TestSupport.waitFor(() -> lv.getAdapter() != null);
		assertEquals(list("梁园区", "睢阳区", "民权县", "睢县"), column(lv.getAdapter(), 0, 4, R.id.area_tv));
		// Position 2 (民权县) is saved with its code 412321 in "city_select", and the screen ends
		// with RESULT_OK.
		shadowOf(lv).performItemClick(2);
		assertTrue(areas.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
		assertEquals("民权县", prefs("city_select").getString("name", ""));
		assertEquals("412321", prefs("city_select").getString("code_id", ""));
	}

	@Test
	public void honeymoonListOpensItsDetail() {
		TestSupport.backend();
		// Built without an intent, as a list screen reached from home.
		HoneyMoonActivity list = Robolectric.buildActivity(HoneyMoonActivity.class).setup().get();
		final XListView xlv = (XListView) list.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// Position 1, past the header, is the first trip; its picture address is checked as given.
		HoneyMoonBean first = (HoneyMoonBean) xlv.getAdapter().getItem(1);
		assertEquals("马尔代夫七日蜜月", first.getName());
		assertEquals("http://api.example/app/upload/logo/10.png", first.getPic_url());
		shadowOf(xlv).performItemClick(1);
		// The detail is told the product id as a String extra, "701".
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("701", open.getStringExtra("product_id"));

		Activity detail = Robolectric.buildActivity(HoneyMoonDetailActivity.class, open).setup().get();
		TestSupport.waitFor(() -> text(detail, R.id.honeyMoonDetail_name_TV).length() > 0);
		assertEquals("马尔代夫七日蜜月", text(detail, R.id.honeyMoonDetail_name_TV));
		assertEquals("4599", text(detail, R.id.honeyMoondetail_price_TV));
		assertEquals("落地签", text(detail, R.id.honeyMoonDetail_visa_TV));
		// Loading the detail saves the trip's merchant, 10, under "store_id" / "bussi_id".
		assertEquals(10, prefs("store_id").getInt("bussi_id", 0));
	}
}

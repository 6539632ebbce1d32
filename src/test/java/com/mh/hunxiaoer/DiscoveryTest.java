/*
 * Checks the discovery tab and the three product list screens it opens against the backend's
 * products, reading what each grid shows through its adapter. The helpers open a list with its
 * fromtiaozhuan extra, wait for the shown names to reach an expected order, drive the sort panel's
 * options and price bar, and tap products. Two shared scenarios run against every list screen: a
 * pull-up while the search path fails, and a district tapped before its list has reloaded. The
 * chosen city lives in the city_select preferences, which the lists read and the district panel
 * writes.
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
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.bean.findTuiJian;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Backend;

/** The discovery tab (issue 5): its grid and tiles, the dress, jewellery and wedding-dress lists, the jewellery detail. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent off the queue; it is null if nothing was started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T list(Class<T> screen, String from) {
		// Makes sure the backend exists before the screen's first request, and passes the same
		// extra the discovery tiles send.
		TestSupport.backend();
		return Robolectric.buildActivity(screen, new Intent().putExtra("fromtiaozhuan", from)).setup().get();
	}

	/** The product names the list screen's grid shows, in order. */
	private static List<String> names(Activity a) {
		// getRefreshableView gives the inner GridView that holds the adapter.
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.zhubao_shoushi_gv)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		// While no adapter is set the loop adds nothing, so a grid that has not loaded reads as
		// empty.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((JewelryBean) grid.getAdapter().getItem(i)).getJewelry_name());
		}
		return names;
	}

	/** Waits until the grid shows these products (then checks them, for a readable failure). */
	private static void shows(Activity a, String... expected) {
		List<String> want = Arrays.asList(expected);
		try {
			// waitFor retries until the names match; on time-out, assertEquals fails with the
			// expected and actual lists side by side instead of a bare time-out. No names expected
			// matches both an empty adapter and no adapter at all.
			TestSupport.waitFor(() -> names(a).equals(want));
		} catch (AssertionError timedOut) {
			assertEquals(want, names(a));
		}
	}

	/** Opens the sort panel (智能排序) and waits until its option grids are laid out. */
	private static void sortPanel(Activity a) {
		a.findViewById(R.id.zhubaoshoushi_intelligent_ll).performClick();
		final GridView sorts = (GridView) a.findViewById(R.id.paixu_gridview);
		// The sort grid has four options; waiting until four children are laid out lets tick find
		// them by their text.
		TestSupport.waitFor(() -> sorts.getChildCount() == 4);
	}

	/** Ticks an option of the panel's sort grid, as a finger on its box. */
	private static void tick(Activity a, String option) {
		GridView sorts = (GridView) a.findViewById(R.id.paixu_gridview);
		for (int i = 0; i < sorts.getChildCount(); i++) {
			CheckBox box = (CheckBox) sorts.getChildAt(i).findViewById(R.id.sort_item_tv);
			if (box.getText().toString().equals(option)) {
				// The click goes to the box itself, as a finger would, not through the grid's item
				// listener.
				box.performClick();
				return;
			}
		}
		// An option missing from the laid-out grid fails the test instead of being skipped.
		throw new AssertionError("no sort option " + option);
	}

	private static void price(Activity a, int progress) {
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(progress);
	}

	private static void confirm(Activity a) {
		a.findViewById(R.id.hunli_cehua_confirm).performClick();
	}

	private static void tapProduct(Activity a, int position) {
		// Robolectric's performItemClick finds the child at the position and calls the grid's item
		// listener.
		shadowOf(((PullToRefreshGridView) a.findViewById(R.id.zhubao_shoushi_gv)).getRefreshableView())
				.performItemClick(position);
	}

	/** The server failing, a pull-up's spinner stops and the next pull-up asks for the same page (none there). */
	private static void pullUpWhileServerFails(Activity a, PullToRefreshBase.OnRefreshListener2<GridView> pulls) {
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.zhubao_shoushi_gv);
		// The real search handler is read from the backend's private handlers map so it can be
		// wrapped and put back afterwards.
		Map<String, Backend.Handler> paths = ReflectionHelpers.getField(TestSupport.backend(), "handlers");
		Backend.Handler search = paths.get("/app/interface/searchbus");
		List<String> pages = new CopyOnWriteArrayList<String>();
		// The wrapper records the page each request asks for and throws on the first request only,
		// so the first pull-up fails and the second reaches the real search.
		TestSupport.backend().on("/app/interface/searchbus", p -> {
			pages.add(p.get("current"));
			if (pages.size() == 1) {
				throw new IllegalStateException("server down");
			}
			return search.handle(p);
		});
		try {
			ShadowToast.reset();
			grid.setRefreshing(false); // as the finger's release does
			pulls.onPullUpToRefresh(grid);
			TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败"));
			// The spinner is off once the failure has been reported.
			assertFalse(grid.isRefreshing());
			pulls.onPullUpToRefresh(grid);
			TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
			// Both requests asked for page 2: the failed pull-up did not move the page on, so the
			// retry asks for the same page again.
			assertEquals(Arrays.asList("2", "2"), pages);
		} finally {
			// finally puts the real handler back even if an assert fails, so later steps and tests
			// search normally.
			TestSupport.backend().on("/app/interface/searchbus", search);
		}
	}

	/** Taps 商丘市 and, before its districts come, a district still shown: 北关区 of 安阳市 (the first city). */
	private static void districtTappedBeforeItsReply(Activity a) {
		a.findViewById(R.id.zhubao_shoushi_diqu_ll).performClick();
		// The panel is built on the first click, hence the wait for its left list.
		TestSupport.waitFor(() -> a.findViewById(R.id.districtfram_leftlist) != null);
		ListView cities = (ListView) a.findViewById(R.id.districtfram_leftlist);
		ListView districts = (ListView) a.findViewById(R.id.districtfram_rightlist);
		TestSupport.waitFor(() -> cities.getAdapter().getCount() == 5 && districts.getAdapter() != null
				&& districts.getAdapter().getCount() == 2);
		ShadowToast.reset();
		// Tapping city 3 starts a new district request; position 1 is tapped at once, so it still
		// hits the old list.
		shadowOf(cities).performItemClick(3);
		shadowOf(districts).performItemClick(1);
		assertEquals("北关区", text(a, R.id.district_tv));
		// The stored code therefore comes from that old district, not from city 3.
		assertEquals("410503", prefs("city_select").getString("code_id", ""));
		// When the four districts of city 3 arrive, the grid empties with the no-more-data toast.
		TestSupport.waitFor(() -> districts.getAdapter().getCount() == 4
				&& "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		shows(a);
	}

	@Test
	public void discoveryAsksForTheChosenCity() {
		TestSupport.backend();
		// A city chosen before the start; every product shown must come from it.
		prefs("city_select").edit().putString("name", "郑州市").putString("code_id", "410100").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radiobutton3)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		final GridView grid = (GridView) main.findViewById(R.id.tuijian_gv);
		// The grid fills from a reply; two products of city 410100 are expected.
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			findTuiJian entry = (findTuiJian) grid.getAdapter().getItem(i);
			assertEquals("410100", TestSupport.backend().store.find("products", "id", entry.getId()).get("city_code"));
		}
	}

	@Test
	public void discoveryTabShowsTheGridAndOpensItsScreens() {
		TestSupport.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radiobutton3)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		final GridView grid = (GridView) main.findViewById(R.id.tuijian_gv);
		// Seven laid-out children are needed, not just an adapter, because a cell's views are read
		// below.
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 7);
		assertEquals("发现", text(main, R.id.top_head_tv));
		// One product of each type 1-7 of the city (which of them rests on the favourites other tests add).
		for (int i = 0; i < 7; i++) {
			findTuiJian entry = (findTuiJian) grid.getAdapter().getItem(i);
			assertEquals(String.valueOf(i + 1), entry.getType());
			assertEquals("412300", TestSupport.backend().store.find("products", "id", entry.getId()).get("city_code"));
		}
		findTuiJian plan = (findTuiJian) grid.getAdapter().getItem(0);
		findTuiJian jewel = (findTuiJian) grid.getAdapter().getItem(4);
		assertTrue(jewel.getMainpro_pirture().startsWith("http://api.example/app/upload/product/5"));
		View cell = grid.getChildAt(4);
		assertEquals(jewel.getName(), ((TextView) cell.findViewById(R.id.jewelry_name)).getText().toString());
		// The price cell shows the xiaoer price after a yuan sign.
		assertEquals("￥" + jewel.getXiaoer_price(), ((TextView) cell.findViewById(R.id.jewelry_price)).getText().toString());
		assertEquals(String.valueOf(jewel.getCount()), ((TextView) cell.findViewById(R.id.collect_num)).getText().toString());
		// The grid sits in a scroll view, sized to its four rows: no blank band below the last one.
		assertEquals(grid.getPaddingBottom(), grid.getHeight() - grid.getChildAt(6).getBottom());

		// Item 0 opens TestStaggerdActivity and leaves its product id under marry_plan_product.
		shadowOf(grid).performItemClick(0);
		assertEquals(TestStaggerdActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals(plan.getId(), prefs("marry_plan_product").getInt("product_id", 0));
		assertEquals(3, prefs("marry_plan_product").getInt("haha_ff", 0));
		// Item 4 opens the jewellery detail and leaves its id under hunqingpuzi, the file the
		// detail screen later reads without any intent.
		shadowOf(grid).performItemClick(4);
		assertEquals(JewelryDetailActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals(jewel.getId(), prefs("hunqingpuzi").getInt("product_id", 0));

		// Parallel arrays: position i pairs a tile with the extra it must send and the screen it
		// must open, so all three must stay the same length.
		int[] tiles = { R.id.hunshasheying_rl, R.id.shoushi_rl, R.id.lifu_rl };
		String[] from = { "hunsha", "jewelry", "lifu" };
		Class<?>[] screens = { WeddingActivity.class, JewelryActivity.class, DressActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent open = next(main);
			assertEquals(screens[i].getName(), open.getComponent().getClassName());
			assertEquals(from[i], open.getStringExtra("fromtiaozhuan"));
		}
	}

	@Test
	public void dressesSortByPriceFilterByCeilingAndDistrict() {
		DressActivity dresses = list(DressActivity.class, "lifu");
		// The first sort gives the three dresses in this order.
		shows(dresses, "红色敬酒礼服", "香槟晚礼服", "中式秀禾礼服");

		sortPanel(dresses);
		tick(dresses, "价格从高到低");
		confirm(dresses);
		shows(dresses, "中式秀禾礼服", "香槟晚礼服", "红色敬酒礼服");
		sortPanel(dresses);
		price(dresses, 30); // a ceiling of 1500
		confirm(dresses);
		shows(dresses, "香槟晚礼服", "红色敬酒礼服");

		// With the ceiling on, position 0 is 香槟晚礼服, product 602.
		tapProduct(dresses, 0);
		assertEquals(JewelryDetailActivity.class.getName(), next(dresses).getComponent().getClassName());
		assertEquals(602, prefs("hunqingpuzi").getInt("product_id", 0));
		// Built with no intent: the detail screen finds its product from the hunqingpuzi
		// preference alone.
		Activity detail = Robolectric.buildActivity(JewelryDetailActivity.class).setup().get();
		// The name is filled in from a reply, so the test waits for text to appear.
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("香槟晚礼服", text(detail, R.id.name));
		assertEquals("爱嫁婚纱礼服馆", text(detail, R.id.store_name));
		// Opening the panel anew takes the ceiling away; its reset also puts back the first sort.
		sortPanel(dresses);
		// Confirming after a fresh open brings back the unlimited list in the last chosen sort.
		confirm(dresses);
		shows(dresses, "中式秀禾礼服", "香槟晚礼服", "红色敬酒礼服");
		sortPanel(dresses);
		price(dresses, 30);
		dresses.findViewById(R.id.hunli_cehua_chongzhi).performClick();
		confirm(dresses);
		shows(dresses, "红色敬酒礼服", "香槟晚礼服", "中式秀禾礼服");
		// gridRefreshListener is an inner class, so it is created through the screen instance.
		pullUpWhileServerFails(dresses, dresses.new gridRefreshListener());
		// Neither the failed pull-up nor the empty one changed the list.
		shows(dresses, "红色敬酒礼服", "香槟晚礼服", "中式秀禾礼服");

		// The district panel: cities on the left (安阳市 first), the districts of the one tapped on the right.
		dresses.findViewById(R.id.zhubao_shoushi_diqu_ll).performClick();
		// The panel's lists exist only after the first click.
		TestSupport.waitFor(() -> dresses.findViewById(R.id.districtfram_leftlist) != null);
		final ListView cities = (ListView) dresses.findViewById(R.id.districtfram_leftlist);
		final ListView districts = (ListView) dresses.findViewById(R.id.districtfram_rightlist);
		// Five cities, and the districts of the first city shown first.
		TestSupport.waitFor(() -> cities.getAdapter().getCount() == 5 && districts.getAdapter() != null);
		assertEquals(2, districts.getAdapter().getCount());
		shadowOf(cities).performItemClick(3);
		// After the fourth city is tapped its four districts arrive; the first city's label is
		// then black.
		TestSupport.waitFor(() -> districts.getAdapter().getCount() == 4);
		assertEquals(Color.BLACK, ((TextView) cities.getChildAt(0).findViewById(R.id.distric_left_text)).getCurrentTextColor());
		shadowOf(districts).performItemClick(0);
		assertEquals("梁园区", text(dresses, R.id.district_tv));
		// The district's code is saved to city_select; it has no dresses, so the grid empties with
		// the no-more-data toast.
		assertEquals("412302", prefs("city_select").getString("code_id", ""));
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		shows(dresses);
		districtTappedBeforeItsReply(dresses);
	}

	@Test
	public void weddingDressesSortHighToLowAndTheirPriceCeilingResets() {
		WeddingActivity gowns = list(WeddingActivity.class, "hunsha");
		// With no city chosen, the list starts on 商丘市.
		assertEquals("商丘市", text(gowns, R.id.district_tv));
		shows(gowns, "拖尾婚纱", "齐地婚纱", "鱼尾婚纱");

		sortPanel(gowns);
		tick(gowns, "价格从高到低");
		price(gowns, 50); // a ceiling of 2500
		confirm(gowns);
		// Only one gown sorts in under the 2500 ceiling.
		shows(gowns, "齐地婚纱");
		// The panel's reset button takes the ceiling away again and puts back the first sort.
		sortPanel(gowns);
		// Setting a ceiling and then pressing reset gives the full list in the first sort again.
		price(gowns, 50);
		gowns.findViewById(R.id.hunli_cehua_chongzhi).performClick();
		confirm(gowns);
		shows(gowns, "拖尾婚纱", "齐地婚纱", "鱼尾婚纱");
		// So does opening the panel anew.
		sortPanel(gowns);
		// A ceiling set after a fresh open applies on confirm; the next fresh open drops it again.
		price(gowns, 50);
		confirm(gowns);
		shows(gowns, "齐地婚纱");
		sortPanel(gowns);
		confirm(gowns);
		shows(gowns, "拖尾婚纱", "齐地婚纱", "鱼尾婚纱");

		tapProduct(gowns, 2);
		assertEquals(JewelryDetailActivity.class.getName(), next(gowns).getComponent().getClassName());
		// Position 2 of the first order is product 606.
		assertEquals(606, prefs("hunqingpuzi").getInt("product_id", 0));
		pullUpWhileServerFails(gowns, gowns.new gridRefreshListener());
		shows(gowns, "拖尾婚纱", "齐地婚纱", "鱼尾婚纱");
		districtTappedBeforeItsReply(gowns);
	}

	@Test
	public void jewelleryListPagesAndFiltersMerchantsWithOffers() {
		JewelryActivity jewels = list(JewelryActivity.class, "jewelry");
		// With no city chosen before, the list saves 412300 in city_select.
		assertEquals("412300", prefs("city_select").getString("code_id", ""));
		shows(jewels, "一克拉钻戒", "铂金对戒", "黄金项链", "珍珠耳钉");

		// One page holds all four: a pull-up that failed asks for page 2 again, which has none, and the list stays.
		pullUpWhileServerFails(jewels, jewels.new gridRefreshListener());
		// The failed pull-up and the empty second page leave all four items in place.
		shows(jewels, "一克拉钻戒", "铂金对戒", "黄金项链", "珍珠耳钉");

		sortPanel(jewels);
		tick(jewels, "价格从低到高");
		confirm(jewels);
		// Low to high reverses the first order.
		shows(jewels, "珍珠耳钉", "黄金项链", "铂金对戒", "一克拉钻戒");

		// The jeweller gives no offers, so "有优惠的商户" finds nothing.
		sortPanel(jewels);
		// The merchant-type grid has two boxes; the one at index 1 is ticked below.
		final GridView types = (GridView) jewels.findViewById(R.id.shanghu_leixing_gridview);
		TestSupport.waitFor(() -> types.getChildCount() == 2);
		((CheckBox) types.getChildAt(1).findViewById(R.id.storetype_item_tv)).performClick();
		// Cleared so the wait below sees the toast of this search, not an earlier one.
		ShadowToast.reset();
		confirm(jewels);
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		shows(jewels);
		// Reset puts back every filter; opening the panel anew takes the ceiling away.
		sortPanel(jewels);
		((CheckBox) types.getChildAt(1).findViewById(R.id.storetype_item_tv)).performClick();
		// The offers box is ticked again and a ceiling set, then reset clears both before confirm.
		price(jewels, 80); // a ceiling of 4000
		jewels.findViewById(R.id.hunli_cehua_chongzhi).performClick();
		confirm(jewels);
		shows(jewels, "一克拉钻戒", "铂金对戒", "黄金项链", "珍珠耳钉");
		sortPanel(jewels);
		price(jewels, 80);
		confirm(jewels);
		// Only two items are priced under the 4000 ceiling.
		shows(jewels, "黄金项链", "珍珠耳钉");
		sortPanel(jewels);
		confirm(jewels);
		shows(jewels, "一克拉钻戒", "铂金对戒", "黄金项链", "珍珠耳钉");
		districtTappedBeforeItsReply(jewels);
	}

	@Test
	public void jewelleryListKeepsTheCityChosenBefore() {
		prefs("city_select").edit().putString("name", "郑州市").putString("code_id", "410100").commit();
		JewelryActivity jewels = list(JewelryActivity.class, "jewelry");
		// A city chosen before is kept: its name shows, its code stays, and the list is empty.
		assertEquals("郑州市", text(jewels, R.id.district_tv));
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		shows(jewels);
		assertEquals("410100", prefs("city_select").getString("code_id", ""));
	}

	private static int heart(Activity detail) {
		// getCreatedFromResId gives the resource the heart's background was made from, which tells
		// the empty heart from the full one.
		return shadowOf(detail.findViewById(R.id.marry_plan_detail_collect).getBackground()).getCreatedFromResId();
	}

	private static String favourites(Activity list, int position) {
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.zhubao_shoushi_gv)).getRefreshableView();
		// Builds a fresh cell for the position, so the count reflects the adapter's current data.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.collect_num)).getText().toString();
	}

	@Test
	public void jewelleryDetailShowsTheProductAndItsFavouriteCountsInTheList() {
		JewelryActivity jewels = list(JewelryActivity.class, "jewelry");
		shows(jewels, "一克拉钻戒", "铂金对戒", "黄金项链", "珍珠耳钉");
		// The favourite count before favouriting, compared after the refresh below.
		int before = Integer.parseInt(favourites(jewels, 1));
		tapProduct(jewels, 1);
		assertEquals(JewelryDetailActivity.class.getName(), next(jewels).getComponent().getClassName());

		final JewelryDetailActivity detail = Robolectric.buildActivity(JewelryDetailActivity.class).setup().get();
		TestSupport.waitFor(() -> text(detail, R.id.name).length() > 0);
		assertEquals("铂金对戒", text(detail, R.id.name));
		assertEquals("4599", text(detail, R.id.xiaoer_price));
		assertEquals("5999", text(detail, R.id.store_price));
		assertEquals("金六福珠宝", text(detail, R.id.store_name));
		assertEquals("商丘市梁园区中州路35号", text(detail, R.id.store_address));
		assertEquals(3, ((ListView) detail.findViewById(R.id.marry_rent_detail_lv)).getAdapter().getCount());
		assertTrue(TestSupport.wordOn(detail.findViewById(R.id.phone_dianjia), "电话"));
		assertTrue(TestSupport.wordOn(detail.findViewById(R.id.jindian_guangguang), "进店逛逛"));
		assertTrue(TestSupport.wordOn(detail.findViewById(R.id.marry_plan_detail_collect), "收藏"));
		// The product's merchant id is stored in store_id as the detail loads.
		assertEquals(8, prefs("store_id").getInt("bussi_id", 0));
		assertEquals(R.drawable.heixin, heart(detail));

		// Logged out, favourite, cart and buy now ask for a login first.
		for (int id : new int[] { R.id.marry_plan_detail_collect, R.id.marry_rent_detail_shopcart_tv, R.id.marry_rent_nowShop_tv }) {
			// Logged out, each button shows the login toast and starts LoginActivty2; next()
			// removes that intent, so each pass checks its own.
			detail.findViewById(id).performClick();
			assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivty2.class.getName(), next(detail).getComponent().getClassName());
		}

		// A new user's favourite: the heart fills, the server keeps it, and the list counts it.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		// 137 followed by up to eight digits from the clock gives a new username each run, so this
		// user starts with no favourites.
		user.put("username", "137" + System.nanoTime() % 100000000);
		user.put("password", "123456");
		String id = String.valueOf(TestSupport.backend().store.insert("users", user).get("id"));
		TestSupport.loggedInAs(id);
		detail.findViewById(R.id.marry_plan_detail_collect).performClick();
		TestSupport.waitFor(() -> heart(detail) == R.drawable.xihuan);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The stored favourite points at product 502, the one tapped in the list.
		assertEquals("502", String.valueOf(TestSupport.backend().store.find("collects", "userid", id).get("productid")));
		PullToRefreshGridView grid = (PullToRefreshGridView) jewels.findViewById(R.id.zhubao_shoushi_gv);
		// A pull-down refresh reloads the list, and the tapped item's count must rise by exactly
		// one.
		jewels.new gridRefreshListener().onPullDownToRefresh(grid);
		TestSupport.waitFor(() -> favourites(jewels, 1).equals(String.valueOf(before + 1)));
	}
}

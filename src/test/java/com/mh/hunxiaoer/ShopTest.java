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

/** The home entries (issue 4): city choice, the package lists and their details, stores, search. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows an XListView shows (without its header and footer). */
	private static int rows(XListView xlv) {
		return xlv.getAdapter() == null ? 0 : xlv.getAdapter().getCount() - xlv.getHeaderViewsCount() - xlv.getFooterViewsCount();
	}

	/** The text of view id in each row of an adapter, from the first row on. */
	private static List<String> column(Adapter adapter, int first, int count, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = first; i < first + count; i++) {
			texts.add(text(adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication())), id));
		}
		return texts;
	}

	/** The names in an XListView of MarryPlanAdapter / MarryCameraAdapter rows. */
	private static List<String> names(XListView xlv) {
		return column(xlv.getAdapter(), 1, rows(xlv), R.id.store_name);
	}

	private static List<String> list(String... items) {
		List<String> l = new ArrayList<String>();
		for (String item : items) {
			l.add(item);
		}
		return l;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that a started, as Android would. */
	private static <T extends Activity> T next(Activity a, Class<T> screen) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	private static void tap(AdapterView<?> view, int position) {
		view.performItemClick(view.getChildCount() > 0 ? null : null, position, position);
	}

	@Test
	public void cityChoiceIsSavedForTheLists() {
		TestSupport.backend();
		Activity cities = Robolectric.buildActivity(Address_city_act.class).setup().get();
		final ListView lv = (ListView) cities.findViewById(R.id.address_city_LV);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 5);
		City shangqiu = (City) lv.getAdapter().getItem(3);
		assertEquals("商丘市", shangqiu.getName());
		// every letter group shows its letter
		assertEquals(list("A", "B", "K", "S", "Z"), column(lv.getAdapter(), 0, 5, R.id.address_city_item_shouzimu_tv));
		shadowOf(lv).performItemClick(3);
		ShadowActivity.IntentForResult pick = shadowOf(cities).getNextStartedActivityForResult();
		assertEquals("412300", pick.intent.getStringExtra("code"));

		Activity districts = start(Address_city_act2.class, pick.intent);
		final ListView lv2 = (ListView) districts.findViewById(R.id.city2_lv);
		TestSupport.waitFor(() -> lv2.getAdapter() != null);
		assertEquals(4, lv2.getAdapter().getCount());
		assertEquals("睢阳区", lv2.getAdapter().getItem(1));
		shadowOf(lv2).performItemClick(1);
		assertTrue(districts.isFinishing());
		shadowOf(cities).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(districts).getResultIntent());
		assertEquals("睢阳区", text(cities, R.id.address_city_tv));
		assertEquals("412303", prefs("city_select").getString("code_id", ""));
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
		click(a, R.id.zhineng_paixu_ll);
		GridView sorts = (GridView) a.findViewById(R.id.paixu_gridview);
		((android.widget.CheckBox) sorts.getAdapter().getView(index, null, sorts).findViewById(R.id.sort_item_tv)).setChecked(true);
	}

	private static SeekBar priceBar(Activity a) {
		return (SeekBar) a.findViewById(R.id.seekBar1);
	}

	@Test
	public void hotelsFilterSortAndPage() {
		TestSupport.backend();
		MarryAnstaurantActivity hotels = start(MarryAnstaurantActivity.class, null);
		final XListView xlv = (XListView) hotels.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		assertEquals(list("凯旋中餐婚宴", "凯旋西式婚宴", "帝和自助婚宴", "帝和豪华中餐婚宴"), names(xlv));
		// one page only: the next one is refused, the rows stay
		ShadowToast.reset();
		hotels.onLoadMore();
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, rows(xlv));

		// the sort tab keeps the hotels; "价格从低到高" is the fourth option
		sortBy(hotels, 3);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> names(xlv).get(0).equals("帝和自助婚宴"));
		assertEquals(list("帝和自助婚宴", "凯旋中餐婚宴", "凯旋西式婚宴", "帝和豪华中餐婚宴"), names(xlv));
		sortBy(hotels, 2);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> names(xlv).get(0).equals("帝和豪华中餐婚宴"));

		// a price ceiling of 2500 (progress 50), then reopening the panel lifts it again
		click(hotels, R.id.zhineng_paixu_ll);
		priceBar(hotels).setProgress(50);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 1);
		assertEquals(list("帝和自助婚宴"), names(xlv));
		click(hotels, R.id.zhineng_paixu_ll);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		// and so does the reset button
		click(hotels, R.id.zhineng_paixu_ll);
		priceBar(hotels).setProgress(50);
		click(hotels, R.id.hunli_cehua_chongzhi);
		click(hotels, R.id.hunli_cehua_confirm);
		TestSupport.waitFor(() -> rows(xlv) == 4 && !names(xlv).contains(""));

		// all types: the hotel styles; a style narrows the list
		click(hotels, R.id.all_type_ll);
		final ListView styles = (ListView) hotels.findViewById(R.id.rightlist);
		TestSupport.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getCount() == 3);
		assertEquals(list("中餐", "西餐", "自助"), column(styles.getAdapter(), 0, 3, R.id.right_text));
		shadowOf(styles).performItemClick(0);
		TestSupport.waitFor(() -> rows(xlv) == 2);
		assertEquals(list("帝和豪华中餐婚宴", "凯旋中餐婚宴"), names(xlv)); // the sort chosen before stays
	}

	@Test
	public void areaListSavesTheAreaAndReturnsIt() {
		TestSupport.backend();
		Activity areas = start(AreaActivity.class, null);
		final ListView lv = (ListView) areas.findViewById(R.id.area_lv);
		TestSupport.waitFor(() -> lv.getAdapter() != null);
		assertEquals(list("梁园区", "睢阳区", "民权县", "睢县"), column(lv.getAdapter(), 0, 4, R.id.area_tv));
		shadowOf(lv).performItemClick(2);
		assertTrue(areas.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
		assertEquals("民权县", prefs("city_select").getString("name", ""));
		assertEquals("412321", prefs("city_select").getString("code_id", ""));
	}

	@Test
	public void honeymoonListOpensItsDetail() {
		TestSupport.backend();
		HoneyMoonActivity list = Robolectric.buildActivity(HoneyMoonActivity.class).setup().get();
		final XListView xlv = (XListView) list.findViewById(R.id.hunli_cehua_xlv);
		TestSupport.waitFor(() -> rows(xlv) == 4);
		HoneyMoonBean first = (HoneyMoonBean) xlv.getAdapter().getItem(1);
		assertEquals("马尔代夫七日蜜月", first.getName());
		assertEquals("http://api.example/app/upload/logo/10.png", first.getPic_url());
		shadowOf(xlv).performItemClick(1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("701", open.getStringExtra("product_id"));

		Activity detail = Robolectric.buildActivity(HoneyMoonDetailActivity.class, open).setup().get();
		TestSupport.waitFor(() -> text(detail, R.id.honeyMoonDetail_name_TV).length() > 0);
		assertEquals("马尔代夫七日蜜月", text(detail, R.id.honeyMoonDetail_name_TV));
		assertEquals("4599", text(detail, R.id.honeyMoondetail_price_TV));
		assertEquals("落地签", text(detail, R.id.honeyMoonDetail_visa_TV));
		assertEquals(10, prefs("store_id").getInt("bussi_id", 0));
	}
}

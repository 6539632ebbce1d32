package com.mh.hunxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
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

import java.util.HashMap;
import java.util.Map;

import server.Backend;

/** The home entries (issue 4): city choice, the package lists and their details, stores, search. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows an XListView shows (its header is row 0). */
	private static int rows(XListView xlv) {
		return xlv.getAdapter() == null ? 0 : xlv.getAdapter().getCount() - xlv.getHeaderViewsCount() - xlv.getFooterViewsCount();
	}

	@Test
	public void cityChoiceIsSavedForTheLists() {
		TestSupport.backend();
		Activity cities = Robolectric.buildActivity(Address_city_act.class).setup().get();
		final ListView lv = (ListView) cities.findViewById(R.id.address_city_LV);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 5);
		City shangqiu = (City) lv.getAdapter().getItem(3);
		assertEquals("商丘市", shangqiu.getName());
		assertEquals("S", shangqiu.getStart());
		shadowOf(lv).performItemClick(3);
		ShadowActivity.IntentForResult next = shadowOf(cities).getNextStartedActivityForResult();
		assertEquals("412300", next.intent.getStringExtra("code"));

		Activity districts = Robolectric.buildActivity(Address_city_act2.class, next.intent).setup().get();
		final ListView lv2 = (ListView) districts.findViewById(R.id.city2_lv);
		TestSupport.waitFor(() -> lv2.getAdapter() != null);
		assertEquals(4, lv2.getAdapter().getCount());
		assertEquals("睢阳区", lv2.getAdapter().getItem(1));
		shadowOf(lv2).performItemClick(1);
		assertTrue(districts.isFinishing());
		shadowOf(cities).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(districts).getResultIntent());

		assertEquals("睢阳区", text(cities, R.id.address_city_tv));
		assertEquals("412303", prefs("city_select").getString("code_id", ""));
		assertEquals("412300", prefs("city_select").getString("father_codeId", ""));
		cities.findViewById(R.id.address_city_tv).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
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

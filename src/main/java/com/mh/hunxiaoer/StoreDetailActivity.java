/*
 * Lists the products of one merchant, taking the merchant id and kind from preferences written
 * before this screen opens. A single searchbus request fills the product list and, from the first
 * product, the store name, address and logo header. Tapping a product routes by its product type:
 * type 7 opens the honeymoon detail with extras, and the others store the product id in that
 * type's preferences and open the matching detail screen. The discount-pay button forwards the
 * store id, name and kind to Youhuimaidan.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.MarryPlanAdapter;
import com.mh.hunxiaoer.bean.MarryPlanBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.net.RequestString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情 (进店逛逛 of a product detail): the store that 进店逛逛 left in jindian (jindian_store_id), its
 * name, address and logo as its products give them, its products, and its discount pay (优惠买单), for the
 * kind of merchant in panbie_tiaozhuan/panbie. A product opens its detail as the search does.
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * busid is 0 if no store id was stored; the request is sent anyway.
	 */
	private int busid;
	private String store_name, store_logo;
	/**
	 * The merchant kind, sent as bus_type; e.g. 3 when opened from the banquet-hotel detail.
	 */
	private int panbie;
	private List<MarryPlanBean> productLists = new ArrayList<MarryPlanBean>();
	private MarryPlanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_act);
		setBack(this);
		setTitle("店铺详情");
		busid = getSharedPreferences("jindian", MODE_PRIVATE).getInt("jindian_store_id", 0);
		panbie = getSharedPreferences("panbie_tiaozhuan", MODE_PRIVATE).getInt("panbie", 0);
		findViewById(R.id.store_detail_youhuimaidan_tv).setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.hunqing_dianjia_lv);
		adapter = new MarryPlanAdapter(this, productLists);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		getProducts();
	}

	private void getProducts() {
		network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/searchbus", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					if (jo.getInt("status") != 1) {
						showToast(jo.getString("msg"));
						return;
					}
					JSONArray array = jo.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo2 = array.getJSONObject(i);
						// The header comes from the first product, so an empty list leaves the
						// header blank and store_name and store_logo null.
						if (i == 0) {
							store_name = jo2.getString("busname");
							store_logo = "http://shop.example/app/" + jo2.getString("logo");
							((TextView) findViewById(R.id.store_name)).setText(store_name);
							((TextView) findViewById(R.id.store_address)).setText(jo2.getString("address"));
							imageloaderUtils.getloader(StoreDetailActivity.this).displayImage(store_logo,
									(ImageView) findViewById(R.id.logo), imageloaderUtils.getopt());
						}
						MarryPlanBean bean = new MarryPlanBean();
						bean.setPic_url("http://shop.example/app/" + jo2.getString("mainpro_pirture"));
						bean.setName(jo2.getString("name"));
						bean.setMin_price(jo2.getString("minprice"));
						bean.setMax_price(jo2.getString("maxprice"));
						// As in the search: the product type routes the tap, the style is shown.
						bean.setStyle(jo2.getString("type"));
						bean.setType(jo2.getString("style"));
						bean.setAdderess(jo2.getString("address"));
						bean.setProduct_id(jo2.getInt("product_id"));
						productLists.add(bean);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Only the first page of up to 20 products is requested; later products are never
				// loaded.
				map.put("type", "0");
				map.put("busid", busid + "");
				map.put("current", "1");
				map.put("pagesize", "20");
				return super.getParams(map);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the discount-pay view has this listener, so every click goes to Youhuimaidan.
		Intent intent = new Intent(this, Youhuimaidan.class);
		intent.putExtra("bus_name", store_name);
		intent.putExtra("busid", busid + "");
		intent.putExtra("bus_type", panbie + "");
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarryPlanBean product = productLists.get(position);
		// getStyle holds the product type from the crossed setters; it must be numeric or parseInt
		// throws.
		int type = Integer.parseInt(product.getStyle());
		if (type == 7) {
			startActivity(new Intent(this, HoneyMoonDetailActivity.class).putExtra("product_id", product.getProduct_id() + "")
					.putExtra("pic_Logo", store_logo));
			return;
		}
		// Both arrays are indexed by product type 1 to 6, with index 0 unused; e.g. type 3 writes
		// marry_plan_product and opens MarryAnstaurantDetailActivty, which reads product_id from
		// there.
		String[] prefs = { "", "marry_plan_product", "marry_camera_product", "marry_plan_product", "marry_rent_product",
				"hunqingpuzi", "hunqingpuzi" };
		Class<?>[] screens = { null, TestStaggerdActivity.class, MarryCameraDetailActivity.class,
				MarryAnstaurantDetailActivty.class, MarryRentDetailActivity.class, JewelryDetailActivity.class,
				NewMarryStoreDetail.class };
		SharedPreferences.Editor se = getSharedPreferences(prefs[type], MODE_PRIVATE).edit();
		se.putInt("product_id", product.getProduct_id());
		// haha_ff and rent_product_tab are written for every type, whichever detail screen reads
		// them.
		se.putInt("haha_ff", 3);
		se.putInt("rent_product_tab", 1);
		se.commit();
		startActivity(new Intent(this, screens[type]));
	}
}

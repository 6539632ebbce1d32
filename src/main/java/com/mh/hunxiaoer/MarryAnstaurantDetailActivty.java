/*
 * Loads one hotel-banquet package by the id stored in shared preferences and fills the header,
 * prices, store block, picture list and purchase-notes web view from the single detail response.
 * The same response sets the fields that the buttons use later: phone, store id, name, price,
 * address and type. The response also writes the store into the store_id preferences. Call and
 * visit-store work without login; favourite, cart and buy-now first require a user id. Buy-now
 * also does nothing until the detail has loaded.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.adapter.MarryRentDetailLvAdapter;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.view.AlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚宴酒店详情: the hotel package whose id MarryAnstaurantActivity (or the search, the favourites, the
 * discovery page) left in marry_plan_product/product_id. Favourite, call, visit the store, add to the
 * cart and buy now, as the other package details do.
 */
public class MarryAnstaurantDetailActivty extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to GoodsPayActivity under the key "class" with the other purchase extras.
	 */
	private static final String CLASSNAME1 = "productDesc";
	private ImageLoader loader;
	private DisplayImageOptions opt;
	private ImageView head_big_pic, store_logo_img;
	private TextView name_tv, type_tv, xiaoer_price_tv, store_price_tv, store_name_tv, store_address_tv, describe_tv,
			collect_tv;
	private ListView pic_lv;
	private List<String> picLists = new ArrayList<String>();
	/**
	 * drawable_id doubles as the favourite state: R.drawable.xihuan means favourited, anything
	 * else (including the initial 0 before loading) means not.
	 */
	private int product_id, store_id, drawable_id;
	private String product_name, xiaoer_price, store_address, type, dianjia_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_anstaurant_detail_act);
		setBack(this);
		setTitle("婚宴酒店");
		loader = imageloaderUtils.getloader(this);
		opt = imageloaderUtils.getopt();
		head_big_pic = (ImageView) findViewById(R.id.head_big_pic_url);
		name_tv = (TextView) findViewById(R.id.name);
		type_tv = (TextView) findViewById(R.id.type);
		xiaoer_price_tv = (TextView) findViewById(R.id.xiaoer_price);
		store_price_tv = (TextView) findViewById(R.id.store_price);
		store_logo_img = (ImageView) findViewById(R.id.logo);
		store_name_tv = (TextView) findViewById(R.id.store_name);
		store_address_tv = (TextView) findViewById(R.id.store_address);
		describe_tv = (TextView) findViewById(R.id.ans_describe);
		collect_tv = (TextView) findViewById(R.id.marry_plan_detail_collect);
		pic_lv = (ListView) findViewById(R.id.marry_anstaurant_detail_lv);
		collect_tv.setOnClickListener(this);
		findViewById(R.id.phone_dianjia).setOnClickListener(this);
		findViewById(R.id.jindian_guangguang).setOnClickListener(this);
		findViewById(R.id.marry_anstaurantDeail_shopNow_tv).setOnClickListener(this);
		findViewById(R.id.marry_anstaurantDetail_shopcar_tv).setOnClickListener(this);
		// If no id was stored, the request is sent with id 9999.
		product_id = getSharedPreferences("marry_plan_product", MODE_PRIVATE).getInt("product_id", 9999);
		getData();
	}

	private void getData() {
		// Volley GET through the base network helper; every response path calls canclePD first so
		// the progress dialog closes even when the status is not 1.
		network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/productdetail", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					// Any status other than 1 shows the server message and leaves the screen
					// unfilled, so product_name stays null and buy-now stays inactive.
					if (jo.getInt("status") != 1) {
						showToast(jo.getString("msg"));
						return;
					}
					JSONObject jo1 = jo.getJSONObject("data");
					dianjia_phone = jo1.getString("phone");
					store_id = jo1.getInt("busid");
					product_name = jo1.getString("name");
					xiaoer_price = jo1.getString("xiaoer_price");
					store_address = jo1.getString("address");
					type = jo1.getString("type");
					// Server paths are relative; the same prefix is added to the logo, each extra
					// picture and the main picture.
					String store_logo_url = "http://shop.example/app/" + jo1.getString("logo");
					// picture_url is a comma-separated list of paths; e.g. "a.jpg,b.jpg" yields
					// two full URLs appended to picLists, whose first entry buy-now later sends as
					// the picture.
					for (String pic : jo1.getString("picture_url").split(",")) {
						picLists.add("http://shop.example/app/" + pic);
					}
					loader.displayImage("http://shop.example/app/" + jo1.getString("mainpro_pirture"), head_big_pic, opt);
					name_tv.setText(product_name);
					type_tv.setText(jo1.getString("stlye"));
					xiaoer_price_tv.setText(xiaoer_price);
					store_price_tv.setText(jo1.getString("shop_price"));
					loader.displayImage(store_logo_url, store_logo_img, opt);
					store_name_tv.setText(jo1.getString("busname"));
					store_address_tv.setText(store_address);
					describe_tv.setText(jo1.getString("introduce"));
					((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, jo1.getString("purchase_notes"),
							"text/html", "utf-8", null);
					pic_lv.setAdapter(new MarryRentDetailLvAdapter(MarryAnstaurantDetailActivty.this, picLists));
					// flagcollect "1" means this user already favourited the package; any other
					// value shows the empty heart.
					drawable_id = "1".equals(jo1.getString("flagcollect")) ? R.drawable.xihuan : R.drawable.heixin;
					collect_tv.setBackgroundResource(drawable_id);
					// Saves the store's id, name, address and full logo URL under the store_id
					// preferences after every successful load.
					SharedPreferences.Editor se = getSharedPreferences("store_id", MODE_PRIVATE).edit();
					se.putInt("bussi_id", store_id);
					se.putString("store_name", jo1.getString("busname"));
					se.putString("store_address", store_address);
					se.putString("store_logo", store_logo_url);
					se.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", product_id + "");
				map.put("product_type", "3");
				map.put("userid", GetUserId());
				return super.getParams(map);
			}
		});
	}

	/** 收藏 (collect) or 取消收藏 (deletecollect, type 1), by the heart that shows. */
	private void collect() {
		// The state is read once per tap and captured, so the endpoint, the parameters and the
		// later flip all agree even if the heart changes meanwhile.
		final boolean collected = drawable_id == R.drawable.xihuan;
		network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/" + (collected ? "deletecollect" : "collect"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							showToast(jo.getString("msg"));
							if (jo.getInt("status") == 1) {
								// The heart is flipped only on status 1; on any other status only
								// the server message shows and the state is unchanged.
								drawable_id = collected ? R.drawable.heixin : R.drawable.xihuan;
								collect_tv.setBackgroundResource(drawable_id);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", GetUserId());
				// The two endpoints take different keys: removal sends id plus type 1, adding
				// sends productid.
				if (collected) {
					map.put("id", product_id + "");
					map.put("type", "1");
				} else {
					map.put("productid", product_id + "");
				}
				return super.getParams(map);
			}
		});
	}

	/**
	 * Uses xUtils HttpUtils instead of the Volley helper, so it opens the progress dialog itself
	 * and both callbacks close it.
	 */
	private void addShopCar() {
		showPD();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", GetUserId());
		params.addBodyParameter("product_id", product_id + "");
		// type and store_id come from the detail response; before it arrives they are null and 0.
		params.addBodyParameter("product_type", type);
		params.addBodyParameter("busid", store_id + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://shop.example/app/interface/addshopcar?", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						canclePD();
						Toast.makeText(MarryAnstaurantDetailActivty.this, "失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						canclePD();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// status is compared as the string "1" here, unlike the integer checks
							// used with the Volley responses.
							showToast("1".equals(object.getString("status")) ? "加入购物车成功" : object.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Confirming dials the loaded store phone directly with ACTION_CALL; before loading,
		// dianjia_phone is null.
		if (v.getId() == R.id.phone_dianjia) {
			new AlertDialog(this).builder().setTitle("呼叫").setMsg(dianjia_phone)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dianjia_phone)));
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			return;
		}
		if (v.getId() == R.id.jindian_guangguang) {
			// StoreDetailActivity reads jindian_store_id and panbie from these preferences; panbie
			// 3 is then sent to Youhuimaidan as bus_type.
			getSharedPreferences("jindian", MODE_PRIVATE).edit().putInt("jindian_store_id_flag", 3)
					.putInt("jindian_store_id", store_id).commit();
			getSharedPreferences("panbie_tiaozhuan", MODE_PRIVATE).edit().putInt("panbie", 3).commit();
			startActivity(new Intent(this, StoreDetailActivity.class));
			return;
		}
		// Every button below requires login: a null or empty user id opens the login screen
		// instead of acting.
		if (GetUserId() == null || GetUserId().equals("")) {
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));
		} else if (v.getId() == R.id.marry_plan_detail_collect) {
			collect();
		} else if (v.getId() == R.id.marry_anstaurantDetail_shopcar_tv) {
			addShopCar();
		} else if (v.getId() == R.id.marry_anstaurantDeail_shopNow_tv && product_name != null) {
			Bundle bundle = new Bundle();
			bundle.putString("name", product_name);
			bundle.putString("xiaoer_price", xiaoer_price);
			bundle.putString("store_address", store_address);
			bundle.putString("mainpro_pirture", picLists.get(0));
			bundle.putInt("product_id", product_id);
			bundle.putInt("store_id", store_id);
			bundle.putString("class", CLASSNAME1);
			bundle.putString("type", type);
			startActivity(new Intent(this, GoodsPayActivity.class).putExtras(bundle));
		}
	}
}

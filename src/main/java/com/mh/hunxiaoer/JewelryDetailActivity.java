/*
 * Shows the details of one product and offers actions on it: favouriting, calling the store,
 * opening the store, buying and adding to the cart. The product id is read from shared
 * preferences, a GET request loads the detail JSON, and the response listener fills the views,
 * stores the shop's data in preferences and wires the favourite toggle. The fields that listener
 * sets (store_id, type, product_name, xiaoer_price, dianjia_phone) are read later by the click
 * handlers. Those actions therefore send default or null values if they are tapped before a
 * successful response arrives. Favourite state lives only in drawable_id, which the add and remove
 * requests flip when the server returns status 1.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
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

public class JewelryDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Held so that anonymous listeners and network callbacks can pass the activity to toasts and
	 * the adapter, where "this" would mean the inner object.
	 */
	private Context context = this;

	private ImageView head_big_pic;
	private ListView marry_rent_detail_lv;
	private DisplayImageOptions opt;
	private ImageLoader loader;

	private TextView name_tv;
	private TextView xiaoer_price_tv;
	private TextView store_price_tv;
	private TextView address_tv;

	private ImageView store_logo_img;
	private TextView store_name_tv;
	private TextView store_address_tv;


	// 所属
	private String type;


	/**
	 * Every successful detail response appends to this list and nothing clears it, so the adapter
	 * shows all URLs gathered so far.
	 */
	List<String> picLists = new ArrayList<String>();
	private MarryRentDetailLvAdapter lv_adapter;
	
	
	protected String product_name;
	protected String xiaoer_price;
	private TextView marry_rent_nowShop_tv;
	protected String store_address;
	protected String mainpro_pirture;
	/**
	 * Loaded in getNetData from the "hunqingpuzi" preferences; it is 9999 when that key is absent,
	 * and the buy bundle and the cart request both send this value.
	 */
	private int product_id;
	/**
	 * Stays 0 until a detail response sets it from "busid"; the store and cart actions send
	 * whatever it holds at click time.
	 */
	int store_id;
	private TextView marry_rent_detail_shopcart_tv;

	private static final String CLASSNAME1 = "productDesc";
	private int rent_productTab;
	private TextView marry_plan_detail_collect_tv;

	/**
	 * Doubles as the favourite state: the collect click handler compares it with the two
	 * drawables, so it must only ever hold one of them or 0.
	 */
	int drawable_id;
	String collect;

	ImageView phone_dianjia;

	/**
	 * Null until the detail response arrives, so the call dialog opened earlier shows no number
	 * and dials "tel:null".
	 */
	String dianjia_phone;
	
	private ImageView jindianguangguang_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_rent_detail_act2);
		// init must run first because getNetData's listener and phoneDianjiaClick both use views
		// that are bound there.
		init();
		setBack(this);
		getNetData();
		phoneDianjiaClick();
	}
	
	/**
	 * Wires the phone icon to a confirm dialog; confirming starts ACTION_CALL, which dials
	 * directly and needs the CALL_PHONE permission on Android.
	 */
	private void phoneDianjiaClick() {
		phone_dianjia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog(JewelryDetailActivity.this).builder().setTitle("呼叫")
						.setMsg(dianjia_phone)
						.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + dianjia_phone));
								startActivity(intent);
							}
						}).setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			  
			}
		});

	}

	private void getNetData() {

		// Uses the same preference key as the favourite requests, so all three requests refer to
		// the same product unless that preference changes in between.
		SharedPreferences sp3 = getSharedPreferences("hunqingpuzi", MODE_PRIVATE);
		product_id = sp3.getInt("product_id", 9999);
		
		
		network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/productdetail"
				, resoponselistener, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The detail request sends the product id, fixed type values and the current user
				// id; the server's "flagcollect" reply depends on that user.
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "5");
				map.put("id", product_id + "");
				map.put("product_type", "5");
				map.put("userid",GetUserId());
				
				return super.getParams(map);
			}
		});

	}

	Response.Listener<String> resoponselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// The progress dialog is dismissed before parsing, so it closes even when parsing
			// fails.
			canclePD();

			JSONObject jo;
			try {
				jo = new JSONObject(response);

				// Status is read as an int and compared as text; only 1 fills the page and only 0
				// shows the server message, while any other value does nothing further.
				int statu = jo.getInt("status");
				String statu_str = statu + "";
				if (statu_str.equals("1")) {
					JSONObject jo1 = jo.getJSONObject("data");
					//电话
					dianjia_phone = jo1.getString("phone");
					// 商店id
					store_id = jo1.getInt("busid");
					// 主图片(头部显示图片)
					mainpro_pirture = "http://shop.example/app/" + jo1.getString("mainpro_pirture");

					//图片集
					String pic = jo1.getString("picture_url");
					// A comma list such as "a.jpg,b.jpg" gives two prefixed URLs, and a name
					// without a comma gives one. String.split drops trailing empty parts, so
					// "a.jpg," gives only one URL.
					if(pic.contains(",")){
						String[] arraypic = pic.split(",");
						for(int i=0;i<arraypic.length;i++){
							String picture ="http://shop.example/app/" + arraypic[i];
							picLists.add(picture);
						}					
					}else{
						picLists.add("http://shop.example/app/" + pic);
					}
					
					

					// 商品名字
					product_name = jo1.getString("name");
					// 平台价格
					xiaoer_price = jo1.getString("xiaoer_price");
					// 商店价格
					String store_price = jo1.getString("shop_price");
					// 商家标签
					String store_logo_url = "http://shop.example/app/" + jo1.getString("logo");

					// 店名
					String store_name = jo1.getString("busname");
					// 存储地址
					store_address = jo1.getString("address");
					//所属
					type = jo1.getString("type");
					// 存储商店
					SharedPreferences sp = getSharedPreferences(
							"store_id", MODE_PRIVATE);
					// Saves the shop id, name, address and logo URL under "store_id" so that other
					// screens can read them without another request.
					SharedPreferences.Editor se = sp.edit();
					se.putInt("bussi_id", store_id);
					se.putString("store_name", store_name);
					se.putString("store_address", store_address);
					se.putString("store_logo", store_logo_url);
					se.commit();

					// 说明
					String basic_detail = jo1.getString("introduce");
					// 服务范围
					jo1.getString("server_scope");
					// 购买须知
					jo1.getString("purchase_notes");
	
					// 头部图片
					loader.displayImage(mainpro_pirture, head_big_pic, opt);
					name_tv.setText(product_name);
					xiaoer_price_tv.setText(xiaoer_price + "");
					store_price_tv.setText(store_price + "");
					address_tv.setText(store_address);
					
					
					WebView webview = (WebView) findViewById(R.id.webview);
			
				
						
						// The introduction is HTML from the response and is loaded with a null
						// base URL, so relative links in it do not resolve against the server.
						webview.loadDataWithBaseURL(null, basic_detail, "text/html", "utf-8", null);
						webview.getSettings().setJavaScriptEnabled(true);     
						webview.setWebChromeClient(new WebChromeClient());    
			 

	
					marry_rent_detail_lv = (ListView) findViewById(R.id.marry_rent_detail_lv);
					
					lv_adapter = new MarryRentDetailLvAdapter(context, picLists);
					marry_rent_detail_lv.setAdapter(lv_adapter);

					// Must follow setAdapter, because the height is measured through the list's
					// adapter; this lets the list show every picture at full height inside the
					// enclosing layout.
					setListViewHeightBasedOnChildren(marry_rent_detail_lv);

					loader.displayImage(store_logo_url, store_logo_img, opt);
					store_name_tv.setText(store_name);

					store_address_tv.setText(store_address);

					collect = jo1.getString("flagcollect");

					// Two separate ifs: a value that is neither "1" nor "0" leaves drawable_id
					// unchanged, which is 0 on the first load.
					if((collect+"").equals("1")){
						drawable_id = R.drawable.xihuan;
					}if ((collect+"").equals("0")) {
						drawable_id = R.drawable.heixin;
					}
					

					marry_plan_detail_collect_tv
							.setBackgroundResource(drawable_id);

					marry_plan_detail_collect_tv
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// drawable_id is read at click time, so after a successful add
									// or remove the next click does the opposite action.
									if (drawable_id == R.drawable.xihuan) {
										// 喜爱状态----->点击取消收藏
										clickyishoucang();
									} else if (drawable_id == R.drawable.heixin) {
										// 黑心状态----->点击收藏
										clickweishoucang();

									}

								}
							});

				}

				if ((statu + "").equals("0")) {
					String ms = jo.getString("msg");
					showToast(ms);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Adds the product to favourites: an empty or null user id sends the user to login instead,
	 * and only status 1 switches the icon to the filled state.
	 */
	private void clickweishoucang() {
		if (GetUserId() == null || GetUserId().equals("")) {
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));

		} else {

			// 未收藏----->点击收藏
			SharedPreferences sp3 = getSharedPreferences(
					"hunqingpuzi", MODE_PRIVATE);
			// Read again from preferences rather than taken from the field, and made final so that
			// the anonymous getParams override can capture it.
			final int product_id = sp3.getInt("product_id", 9999);
			network(new RequestString(Request.Method.GET,
					"http://shop.example/app/interface/collect",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							canclePD();

							try {
								JSONObject jo = new JSONObject(response);
								int statu = jo.getInt("status");

								String statu_str = statu + "";
								if (statu_str.equals("1")) {
									String ms = jo.getString("msg");
									showToast(ms);
									// The icon changes only after the server confirms, so the
									// local state never runs ahead of the server.
									drawable_id = R.drawable.xihuan;
									marry_plan_detail_collect_tv
											.setBackgroundResource(drawable_id);

								}

								if ((statu + "").equals("0")) {
									String ms = jo.getString("msg");
									showToast(ms);
									System.out.println(ms + "---收藏操作失败");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, mErrorListener) {
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					map.put("productid", product_id + "");
					return super.getParams(map);
				}
			});
		}

	}

	/**
	 * 喜爱状态点击取消收藏
	 */
	private void clickyishoucang() {

		// Mirrors clickweishoucang, but it calls the delete endpoint, sends the product as "id"
		// with type "1", and switches the icon back to the empty state on status 1.
		if (GetUserId() == null || GetUserId().equals("")) {
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));

		} else {

			// 取消收藏----->变为黑心
			SharedPreferences sp3 = getSharedPreferences(
					"hunqingpuzi", MODE_PRIVATE);
			final int product_id = sp3.getInt("product_id", 9999);
			network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/"
					+ "deletecollect", new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					canclePD();
					try {
						JSONObject jo = new JSONObject(response);
						int statu = jo.getInt("status");

						String statu_str = statu + "";
						if (statu_str.equals("1")) {
							String ms = jo.getString("msg");
							showToast(ms);

							drawable_id = R.drawable.heixin;
							marry_plan_detail_collect_tv
									.setBackgroundResource(drawable_id);
						}

						if ((statu + "").equals("0")) {
							String ms = jo.getString("msg");
							showToast(ms);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, mErrorListener) {
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					map.put("id", product_id + "");
					map.put("type", "1");
					return super.getParams(map);
				}
			});

		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		head_big_pic = (ImageView) findViewById(R.id.rent_detai_big_pic);
		head_big_pic.setFocusable(true);
		head_big_pic.setFocusableInTouchMode(true);
		head_big_pic.requestFocus();

		SharedPreferences sp2 = getSharedPreferences(
				"marry_rent_product", MODE_PRIVATE);
		rent_productTab = sp2.getInt("rent_product_tab", 9999);

		// 图片加载
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();

		name_tv = (TextView) findViewById(R.id.name);
		xiaoer_price_tv = (TextView) findViewById(R.id.xiaoer_price);
		store_price_tv = (TextView) findViewById(R.id.store_price);
		address_tv = (TextView) findViewById(R.id.address);

		store_logo_img = (ImageView) findViewById(R.id.logo);
		store_name_tv = (TextView) findViewById(R.id.store_name);
		store_address_tv = (TextView) findViewById(R.id.store_address);

		marry_plan_detail_collect_tv = (TextView) findViewById(R.id.marry_plan_detail_collect);

		phone_dianjia = (ImageView) findViewById(R.id.phone_dianjia);

		jindianguangguang_iv = (ImageView) findViewById(R.id.jindian_guangguang);
		jindianguangguang_iv.setOnClickListener(this);


		marry_rent_nowShop_tv = (TextView) findViewById(R.id.marry_rent_nowShop_tv);
		marry_rent_nowShop_tv.setOnClickListener(this);
		
		marry_rent_detail_shopcart_tv = (TextView) findViewById(R.id.marry_rent_detail_shopcart_tv);
		marry_rent_detail_shopcart_tv.setOnClickListener(this);

	}
	
	
	/**
	 * 动态测量listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Returns without changes when the list or its adapter is missing, which happens when this
		// runs before setAdapter.
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated with no recycled view and measured with spec 0 (UNSPECIFIED) in
			// both directions, so every row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows; for example, 3 rows of 100px with a 2px
		// divider give 300 + 2*2 = 304px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Records a flag of 5 in "panbie_tiaozhuan" and in "jindian", and writes the current
		// store_id to two preference files, before opening StoreDetailActivity, which reads its
		// store from there.
		case R.id.jindian_guangguang:
			SharedPreferences sp12 = getSharedPreferences(
					"panbie_tiaozhuan",
					MODE_PRIVATE);
			SharedPreferences.Editor se12 = sp12.edit();
			se12.putInt("panbie", 5);
			se12.commit();
			
			// 存储商店ID
			SharedPreferences sp2 = getSharedPreferences(
					"store_id", MODE_PRIVATE);
			SharedPreferences.Editor sp2e = sp2.edit();
			sp2e.putInt("bussi_id", store_id);
			sp2e.commit();
			SharedPreferences jindian = getSharedPreferences("jindian", MODE_PRIVATE);
			SharedPreferences.Editor jindiane = jindian.edit();
			jindiane.putInt("jindian_store_id_flag", 5);
			jindiane.putInt("jindian_store_id", store_id);
			jindiane.commit();
			
			startActivity(new Intent(this, StoreDetailActivity.class));
			break;
		case R.id.marry_rent_nowShop_tv:

			// Buying requires a logged-in user; otherwise a toast is shown and the login screen
			// opens.
			if (GetUserId() == null || GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(this, LoginActivty2.class));

			} else {

				Intent pay_intent = new Intent(this, GoodsPayActivity.class);

				// The payment screen receives the fields that the detail response filled, so they
				// are null or 0 if it has not arrived yet.
				Bundle bundle = new Bundle();
				bundle.putString("name", product_name);
				bundle.putString("xiaoer_price", xiaoer_price);
				bundle.putString("store_address", store_address);
				bundle.putString("mainpro_pirture", mainpro_pirture);
				bundle.putInt("product_id", product_id);
				bundle.putInt("store_id", store_id);

				// The constant "productDesc" is passed as "class" next to the product type from
				// the response.
				bundle.putString("class", CLASSNAME1);
				bundle.putString("type", type);

				pay_intent.putExtras(bundle);

				startActivity(pay_intent);
			}

			break;

		case R.id.marry_rent_detail_shopcart_tv:
			if (GetUserId() == null || GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(this, LoginActivty2.class));

			} else {
				// The progress dialog is shown here, and the success and failure callbacks are the
				// only places that dismiss it.
				showPD();
				new Thread() {
					@Override
					public void run() {
						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("userid", GetUserId());
						params.addBodyParameter("product_id", product_id + "");
						// type comes from the detail response and is null if that response never
						// succeeded.
						params.addBodyParameter("product_type", type);
						params.addBodyParameter("busid", store_id + "");

						// Sets a 30-second socket timeout; a timeout reaches onFailure, which
						// shows a generic failure toast.
						http.configSoTimeout(30 * 1000);
						http.send(HttpRequest.HttpMethod.POST, "http://shop.example/app/interface/"
								+ "addshopcar?", params,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										canclePD();
										Toast.makeText(context, "失败！",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

										Log.i("com.mh.hunxiaoer", "返回内容！"
												+ responseInfo.result);
										canclePD();
										JSONObject json;
										String msg;
										try {
											json = new JSONObject(
													responseInfo.result);

											// Status is read as a string here, unlike the int
											// reads elsewhere; a reply without "status" dismisses
											// the progress dialog but shows no toast.
											if (json != null
													&& json.has("status")) {
												String status = json
														.getString("status");
												msg = json.getString("msg");
												if (status.equals("1")) {
													Toast.makeText(context,
															"加入购物车成功",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(context,
															msg,
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}
				}.start();
			}
			break;
		}

	}

}

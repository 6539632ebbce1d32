/*
 * Shows the detail screen for one rental product. onCreate binds the views and reads a saved
 * product id and tab from the "marry_rent_product" preferences, then fetches the product detail
 * over Volley. The response fills the text fields, images, an HTML description in a WebView and a
 * picture list. It also stores the shop's id, name, address and logo under the "store_id"
 * preferences. A favourite button switches between an add request and a delete request by checking
 * the shared drawable_id field. The buy, cart and shop buttons all reuse the saved product id and
 * the store_id taken from the response; buy and cart first require a non-empty user id.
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

public class MarryRentDetailActivity extends BaseActivity implements OnClickListener{

	private Context context = this;
	
	private ImageLoader loader;
	private DisplayImageOptions opt;
 	private ImageView head_big_pic;
	
	private TextView name_tv;
	private TextView xiaoer_price_tv;
	private TextView store_price_tv;
	private TextView address_tv;
	
	private ImageView store_logo_img;
	private TextView store_name_tv;
	private TextView store_address_tv;
	
	//图文详情的list集合
	List<String> picLists = new ArrayList<String>();
	private ListView marry_rent_detail_lv;
	private MarryRentDetailLvAdapter lv_adapter;
	private TextView marry_plan_detail_collect_tv;
	
	
	/**
	 * Passed to GoodsPayActivity as the "class" extra.
	 */
	private String CLASSNAME1 = "productDesc";
	private TextView marry_rent_nowShop_tv;
	private TextView marry_rent_detail_shopcart_tv;

	private String product_name;
	protected String product_type;
	/**
	 * Read in init from "rent_product_tab" with a default of 9999. getParams adds an "id"
	 * parameter only when this is 1 or 2.
	 */
	private int rent_productTab;
	ImageView phone_dianjia;
	String dianjia_phone;
	protected String head_big_datu;

	protected String store_address;
	protected String xiaoer_price;
	/**
	 * drawable_id doubles as the favourite state: xihuan means collected and heixin means not.
	 * store_id comes from "busid" and stays 0 until the detail response arrives.
	 */
	int drawable_id,store_id;
	private ImageView jindianguangguang_iv;
	/**
	 * Raw "flagcollect" string from the detail response; "1" and "0" are the only values it maps
	 * to an icon.
	 */
	String collect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_rent_detail_act);
		init();
		setBack(this);
		getNetData();
		phoneDianjiaClick();
	}
	
	
	//电话订购
	private void phoneDianjiaClick() {
		phone_dianjia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new AlertDialog(MarryRentDetailActivity.this).builder().setTitle("呼叫")
				.setMsg(dianjia_phone)
				.setPositiveButton("确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+dianjia_phone));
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
		
		SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
		// Defaults to 9999 when no id was saved. This value is captured for getParams, which uses
		// it only when rent_productTab is 1.
		final int product_id = sp.getInt("product_id", 9999);
		
		RequestString request = new RequestString(Request.Method.GET, "http://shop.example/app/interface/productdetail", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Runs before parsing, so it is reached even when the JSON is malformed.
				canclePD();
					try {
						JSONObject jo = new JSONObject(response);
						int statu = jo.getInt("status");
						// The status is compared as a string. "1" fills the screen, "0" shows the
						// server's msg, and any other value leaves the screen unchanged.
						if((statu + "").equals("1")){
							JSONObject jo1 = jo.getJSONObject("data");
							dianjia_phone = jo1.getString("phone");

							store_id = jo1.getInt("busid");

							head_big_datu = "http://shop.example/app/"+jo1.getString("mainpro_pirture");
							
							//图文详情list
							String pic = jo1.getString("picture_url");
							// For example, "a.jpg,b.jpg" yields two URLs, each with the base
							// prefix, while a value with no comma yields one. split drops trailing
							// empty pieces, so "a.jpg," also yields one.
							if(pic.contains(",")){
								String[] arraypic = pic.split(",");
								for (int i = 0; i < arraypic.length; i++) {
									String picture = "http://shop.example/app/"+ arraypic[i];
									picLists.add(picture);
								}
							} else {
								String picture = "http://shop.example/app/"+ pic;
								picLists.add(picture);
							}
								
							product_name = jo1.getString("name");
							product_type = jo1.getString("type");
							
							xiaoer_price = jo1.getString("xiaoer_price");
							String store_price = jo1.getString("shop_price");							
							String store_logo_url = "http://shop.example/app/"+jo1.getString("logo");
							String store_name = jo1.getString("busname");
							
							
							store_address = jo1.getString("address");
							
							//保存bussi_id和商铺地址到sp
							SharedPreferences sp = getSharedPreferences("store_id", Context.MODE_PRIVATE);
							SharedPreferences.Editor se = sp.edit();
							se.putInt("bussi_id", store_id);
							se.putString("store_name", store_name);
							se.putString("store_address", store_address);
							se.putString("store_logo", store_logo_url);
							se.commit();
							
							String basic_detail = jo1.getString("introduce");	
							// These two values are read and discarded. getString still throws a
							// JSONException if either key is missing, which skips every step that
							// follows, including the screen updates.
							jo1.getString("server_scope");
							jo1.getString("purchase_notes");
							

							loader.displayImage(head_big_datu, head_big_pic, opt);
							
							name_tv.setText(product_name);
							xiaoer_price_tv.setText(xiaoer_price + "");
							store_price_tv.setText(store_price + "");
							
							address_tv.setText(store_address);
							
							
							WebView webview = (WebView) findViewById(R.id.webview);
							// The introduce value is loaded as HTML with a null base URL, so
							// relative links inside it have nothing to resolve against.
							webview.loadDataWithBaseURL(null, basic_detail,"text/html", "utf-8", null);

							   // 支持javascript  定义WEBVIEW的一些属性
			                webview.getSettings().setJavaScriptEnabled(true);

			                webview.setWebChromeClient(new WebChromeClient());

							marry_rent_detail_lv = (ListView) findViewById(R.id.marry_rent_detail_lv);
							lv_adapter = new MarryRentDetailLvAdapter(context, picLists);
							marry_rent_detail_lv.setAdapter(lv_adapter);
							// Must run after setAdapter, because the helper measures rows through
							// the adapter and returns early without one.
							setListViewHeightBasedOnChildren(marry_rent_detail_lv);
							
							
							
							//店铺logo
							loader.displayImage(store_logo_url, store_logo_img, opt);
							store_name_tv.setText(store_name);
							store_address_tv.setText(store_address);
							

							collect = jo1.getString("flagcollect");
							
							
							// With flagcollect "1" the icon is xihuan and with "0" it is heixin.
							// Any other value leaves drawable_id unchanged, which is 0 on the
							// first load, and setBackgroundResource(0) clears the background.
							if((collect + "").equals("1")){
								drawable_id = R.drawable.xihuan;
							} 
							if((collect + "").equals("0")){
								drawable_id = R.drawable.heixin;
							} 
							marry_plan_detail_collect_tv.setBackgroundResource(drawable_id);
							
							// drawable_id is read at click time, so the toggle follows the updates
							// made by the add and delete responses.
							marry_plan_detail_collect_tv.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(drawable_id==R.drawable.xihuan){
										clickyishoucang();
									}else if(drawable_id==R.drawable.heixin){
										clickweishoucang();
									}
									
								}

								
							});
						}
						if((statu + "").equals("0")){
							String ms = jo.getString("msg");
							showToast(ms);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}			
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				
						map.put("type", "4");					
				
				if(rent_productTab==1){	
					map.put("id",product_id + "");
				}					
				if(rent_productTab==2){	
					SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
					int saved_product_id = sp.getInt("product_id", 999);
					map.put("id",saved_product_id + "");
				}
				
				map.put("product_type","4");
				map.put("userid", GetUserId());

				return super.getParams(map);
			}
		};
		
		network(request);
	}

	/**
	 * Adds the product to the user's favourites, or opens the login screen when the user id is
	 * null or empty. A status of "1" switches drawable_id to xihuan, so the next tap calls
	 * clickyishoucang.
	 */
	private void clickweishoucang() {
		if(GetUserId()==null||GetUserId().equals("")){
			showToast("请先注册登录");
			startActivity(new Intent(MarryRentDetailActivity.this,
					LoginActivty2.class));
		} else {
		
		SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
		final int product_id = sp.getInt("product_id", 9999);
		
		RequestString request = new RequestString(Request.Method.GET, "http://shop.example/app/interface/collect", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
					try {
						JSONObject jo = new JSONObject(response);
						int statu = jo.getInt("status");
						if((statu + "").equals("1")){
							String ms = jo.getString("msg");
							showToast(ms);
							drawable_id = R.drawable.xihuan;
							marry_plan_detail_collect_tv.setBackgroundResource(drawable_id);
						}
						if((statu + "").equals("0")){
							String ms = jo.getString("msg");
							showToast(ms);
							System.out.println(ms+"---收藏操作失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}			
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				
						map.put("userid", GetUserId());
				
				map.put("productid", product_id + "");
				
				
				return super.getParams(map);
			}
		};
		
		network(request);
		}
	}

	/**
	 * Removes the favourite, sending userid, the saved product id and type "1". A status of "1"
	 * switches drawable_id back to heixin, so the next tap calls clickweishoucang.
	 */
	private void clickyishoucang() {
		if(GetUserId()==null||GetUserId().equals("")){
			showToast("请先注册登录");
			startActivity(new Intent(MarryRentDetailActivity.this,
					LoginActivty2.class));
		} else {
		SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
		final int product_id = sp.getInt("product_id", 9999);
		
		RequestString request = new RequestString(Request.Method.GET, "http://shop.example/app/interface/deletecollect", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
					try {
						JSONObject jo = new JSONObject(response);
						int statu = jo.getInt("status");
						if((statu + "").equals("1")){
							String ms = jo.getString("msg");
							showToast(ms);
							drawable_id = R.drawable.heixin;
							marry_plan_detail_collect_tv.setBackgroundResource(drawable_id);
						}
						if((statu + "").equals("0")){
							String ms = jo.getString("msg");
							showToast(ms);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}			
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
					
						map.put("userid", GetUserId());
						map.put("id", product_id + "");
						map.put("type", "1");
				
				return super.getParams(map);
			}
		};
		
		network(request);
		}
	}

	private void init() {
		head_big_pic = (ImageView) findViewById(R.id.rent_detai_big_pic);
		//让view获得焦点，不抢焦点
        head_big_pic.setFocusable(true);
        head_big_pic.setFocusableInTouchMode(true);
        head_big_pic.requestFocus();
       
        SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
    	// Stored for getParams, which reads it later when the request is sent.
    	rent_productTab = sp.getInt("rent_product_tab", 9999);
		loader = imageloaderUtils.getloader(this);
		opt = imageloaderUtils.getopt();		
		
		name_tv = (TextView) findViewById(R.id.name);
		xiaoer_price_tv = (TextView) findViewById(R.id.xiaoer_price);
		store_price_tv = (TextView) findViewById(R.id.store_price);
		address_tv = (TextView) findViewById(R.id.address);
		
		store_logo_img = (ImageView) findViewById(R.id.logo);
		store_name_tv = (TextView) findViewById(R.id.store_name);
		store_address_tv = (TextView) findViewById(R.id.store_address);
		
		marry_plan_detail_collect_tv = (TextView) findViewById(R.id.marry_plan_detail_collect);
		phone_dianjia = (ImageView)findViewById(R.id.phone_dianjia);
		
		jindianguangguang_iv = (ImageView) findViewById(R.id.jindian_guangguang);
		jindianguangguang_iv.setOnClickListener(this);
		
		marry_rent_nowShop_tv = (TextView) findViewById(R.id.marry_rent_nowShop_tv);
		marry_rent_nowShop_tv.setOnClickListener(this);
		marry_rent_detail_shopcart_tv = (TextView) findViewById(R.id.marry_rent_detail_shopcart_tv);
		marry_rent_detail_shopcart_tv.setOnClickListener(this);
	}

	//动态设置listview的高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {   
        if(listView == null) return;  
   
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);   
            listItem.measure(0, 0); // 计算子项View的宽高   
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
        }  
   
        ViewGroup.LayoutParams params = listView.getLayoutParams();   
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
                //listView.getDividerHeight()获取子项间分隔符占用的高度  
                //params.height最后得到整个ListView完整显示需要的高度   
        listView.setLayoutParams(params);  
    }

	/**
	 * Each of the buy and cart branches has an inner break in its logged-in path, and the outer
	 * break handles the path that opens the login screen.
	 */
	@Override
	public void onClick(View v) {
		//判断登陆
		switch (v.getId()) {
		case R.id.marry_rent_nowShop_tv:{
			
				if(GetUserId()==null||GetUserId().equals("")){
					showToast("请先注册登录");
					startActivity(new Intent(MarryRentDetailActivity.this,
							LoginActivty2.class));
				} else {
			// The extras carry the fields filled by the detail response, so they are null, and
			// store_id is 0, if this runs before that response arrives.
			Intent payIntent = new Intent(this, GoodsPayActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("name", product_name);
			bundle.putString("xiaoer_price", xiaoer_price);
			bundle.putString("store_address", store_address);
			bundle.putString("mainpro_pirture", head_big_datu);
			SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
			int product_id = sp.getInt("product_id", 9999);
			bundle.putInt("product_id", product_id);
			bundle.putInt("store_id", store_id);			
			bundle.putString("class", CLASSNAME1);
			bundle.putString("type", "4");
			payIntent.putExtras(bundle);
			startActivity(payIntent);
			break;
		}}
			break;
		case R.id.marry_rent_detail_shopcart_tv:{
			if(GetUserId()==null||GetUserId().equals("")){
			    showToast("请先注册登录");
				startActivity(new Intent(MarryRentDetailActivity.this,
						LoginActivty2.class));
			} else {

			showPD();
	       
			// The request parameters are gathered on a new thread, and the progress shown by
			// showPD is closed in both callbacks.
			new Thread(){
				
				@Override
				public void run() {
					RequestParams params = new RequestParams();
					 params.addBodyParameter("userid", GetUserId());
					
					SharedPreferences sp = getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
					// Uses the same preference key and 9999 default as the other requests, so
					// every request refers to the same product.
					int product_id = sp.getInt("product_id", 9999);
					params.addBodyParameter("product_id", product_id + "");
					 // product_type stays null until the detail response has set it.
					 params.addBodyParameter("product_type", product_type);
					 params.addBodyParameter("busid", store_id + "");
					 HttpUtils http = new HttpUtils();
					 // Sets a 30-second socket timeout for this cart request.
					 http.configSoTimeout(30000);
					 http.send(HttpRequest.HttpMethod.POST,
							 "http://shop.example/app/interface/addshopcar?", params,
					 new RequestCallBack<String>() {
					 @Override
					 public void onFailure(HttpException exception, String msg) {
						 canclePD();
						 Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
					 }
					 @Override
					 public void onSuccess(ResponseInfo<String> responseInfo) {
						 Log.i("com.mh.hunxiaoer", "返回内容！" + responseInfo.result);
						 canclePD();
						 try {
							 JSONObject object = new JSONObject(responseInfo.result);
							 if (object != null) {
								 if (object.has("status")) {
									 String status = object.getString("status");
									 String msg = object.getString("msg");
									 // Status "1" shows a fixed success toast and any other status
									 // shows the server's msg. A response without a status shows
									 // nothing.
									 if (status.equals("1")) {									
										 Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
									 } else {
										 Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							
									 }
								 }
							 }
						 } catch (Exception e) {
							 e.printStackTrace();
						 }

					 }
				});
					
				}
			}.start();
			
			break;}}
			break;
		case R.id.jindian_guangguang:{
			
			// All three preference files are committed before StoreDetailActivity starts, so the
			// values are already written when it opens.
			SharedPreferences sp = getSharedPreferences("panbie_tiaozhuan", Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			se.putInt("panbie", 4);
			se.commit();
			
			SharedPreferences sp1 = getSharedPreferences("store_id", Context.MODE_PRIVATE);
			SharedPreferences.Editor se1 = sp1.edit();
			se1.putInt("bussi_id", store_id);
			se1.commit();
			
			SharedPreferences sp11 = getSharedPreferences("jindian", Context.MODE_PRIVATE);
			SharedPreferences.Editor se11 = sp11.edit();
			se11.putInt("jindian_store_id_flag", 5);
			se11.putInt("jindian_store_id", store_id);
			se11.commit();
			
			startActivity(new Intent(this, StoreDetailActivity.class));
			break;
		}
		default:
			break;
		}
		
	}
	
}

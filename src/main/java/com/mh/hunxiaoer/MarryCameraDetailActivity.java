/*
 * Shows one product package in detail. It fetches the product record, fills the header, price,
 * store and notice views, lists the store's other packages in a grid and recommended packages in a
 * list, and lays the product pictures out in a two-column scrolling layout. The mode flag ff
 * decides which product id is requested: mode 3 takes product_id from the "marry_camera_product"
 * preferences, while modes 1 and 2 take the id that a tapped grid or list item stored in
 * "marry_camera_chushihua". Tapping an item writes those preferences, broadcasts the new mode so
 * running instances reload, and opens a fresh instance. The collect toggle and the store, cart and
 * buy actions all reuse ff, store_id and product_id2 from the last successful load.
 */
package com.mh.hunxiaoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mh.hunxiaoer.adapter.MarryPlanOtherTaocanGvAdapter;
import com.mh.hunxiaoer.adapter.NoTuijianTaocanAdapter;
import com.mh.hunxiaoer.adapter.NoneOtherTaoCanAdapter;
import com.mh.hunxiaoer.adapter.TuijianTaoCanAdapter;
import com.mh.hunxiaoer.bean.OtherTaocan;
import com.mh.hunxiaoer.bean.TuijianTaocan;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.view.AlertDialog;
import com.mh.hunxiaoer.view.ImageLoaderTask;
import com.mh.hunxiaoer.view.LazyScrollView;
import com.mh.hunxiaoer.view.TaskParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the store, add-to-cart and buy-now views itself, since init() registers this
 * activity as their listener; the phone and collect views get their own listeners.
 */
public class MarryCameraDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView marry_camera_detail_shopingNow_tv;//立即购买
	private TextView marry_camera_detail_shopcar_tv;//加入购物车
	ImageView head_big_pic;//顶部大图片
	private TextView product_name_tv;//名字
	private TextView product_type_tv;//风格
	private TextView xiaoer_price_tv;//销售价
	private TextView store_price_tv;//商店价（原价）
	private ImageView store_logo_img;//店铺 头像
	private TextView store_name_tv;//店铺名字
	private TextView store_address_tv;//店铺地址
	private TextView taocan_descrice_tv;//套餐说明
	private TextView server_range_tv;//服务范围
	private TextView marry_plan_detail_collect_tv;//收藏
	private TextView other_taocan_more_tv;//别的套餐的更多
	private TextView tuijian_more_tv;//推荐的更多
	ImageView phone_dianjia;//打电话
	private ImageView jindianguangguang_iv;//进店逛逛
	String dianjia_phone;//店家电话
	private DisplayImageOptions opt;
	private ImageLoader loader;
	private MarryPlanOtherTaocanGvAdapter other_taocan_adapter;//婚礼摄影产品详情-别的套餐的适配器
	private TuijianTaoCanAdapter tuijian_adapter;//婚礼摄影产品详情-推荐的适配器
	private GridView other_taocan_gv;
	private ListView tuijian_taocan_lv;
	private List<OtherTaocan> otherTaocanList = new ArrayList<OtherTaocan>();
	private List<TuijianTaocan> tuijianTaocanList = new ArrayList<TuijianTaocan>();
	protected String product_name;//名字
	protected CharSequence product_stlye;//风格
	protected String product_type;//类型
	protected String xiaoer_price;//销售价
	protected String store_address;//店铺地址
	private String CLASSNAME1 = "productDesc";//作为参数传到下一个界面
	/**
	 * Holds whichever of the two heart drawables is shown, and so also serves as the collected
	 * state: the collect click handler compares it with R.drawable.xihuan or R.drawable.heixin to
	 * decide whether to remove or add. It stays 0 until a response sets it.
	 */
	int drawable_id;
	/**
	 * Raw "flagcollect" string from the last detail response; "1" and "0" are the only values
	 * mapped to a drawable.
	 */
	String collect;
	int store_id;//商家id
	/**
	 * Product id echoed back by the detail response rather than the requested one; the cart and
	 * buy actions send this value.
	 */
	int product_id2;//显示的套餐
	/**
	 * Mode flag: 3 requests the id saved in "marry_camera_product", 1 the tapped other-package id,
	 * 2 the tapped recommended id. With any other value the request maps carry no id, and onCreate
	 * does not load at all.
	 */
	int ff;
	/**
	 * Grid position of the last tapped other package, used to look up its ids in otherTaocanList.
	 */
	int pos;
	/**
	 * List position of the last tapped recommended package, used to look up its ids in
	 * tuijianTaocanList.
	 */
	int tuijian_pos;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it lets another instance trigger a
	 * reload of this one.
	 */
	private ActivityReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_camera_detail_act);
		// column_count is already 2 here because field initializers run when the activity is
		// constructed, before onCreate.
		display = getWindowManager().getDefaultDisplay();
		// Width of each picture column, for example 1080 px / 2 columns = 540 px; InitLayout and
		// AddImage use it.
		itemWidth = display.getWidth() / column_count;
		// init() must run first, because the listener setup and the response handler below write
		// to the views it looks up.
		init();
		setBack(this);
        // Both actions are registered, so a tap in any instance makes every live instance reload
        // with the new mode.
        receiver = new ActivityReceiver();  
        IntentFilter filter = new IntentFilter();  
        filter.addAction("com.mh.hunxiaoer.action_camera_ff"); 
        filter.addAction("com.mh.hunxiaoer.action_camera_ff_two");
        this.registerReceiver(receiver, filter);  
        // "haha_ff" defaults to 0 when unset. Only 1, 2 or 3 start a load; otherwise the views
        // stay empty.
        SharedPreferences sharedPreferences = getSharedPreferences("marry_camera_product", MODE_PRIVATE);  
        ff = sharedPreferences.getInt("haha_ff", 0);
        if (ff == 3 || ff == 1 || ff == 2) {
			getData();
		}
		phoneDianjiaClick();
	}
	
	/**
	 * On tap, shows a confirmation dialog with the store phone and, on confirm, starts ACTION_CALL
	 * with a tel: URI. ACTION_CALL dials without the dialer screen and needs the CALL_PHONE
	 * permission. dianjia_phone is null until a detail response has been parsed.
	 */
	private void phoneDianjiaClick() {
		phone_dianjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog(MarryCameraDetailActivity.this).builder().setTitle("呼叫").setMsg(dianjia_phone)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dianjia_phone));
								startActivity(intent);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			}
		});
	}
	
	/**
	 * Sends the detail request and rebuilds the whole screen from the answer. The overridden
	 * getParams chooses the id by ff. On status 1 the handler refills both package lists, the
	 * pictures, the texts, the notice page and the collect state, then builds the picture columns.
	 * Status 0 shows the server message. A missing or mistyped key throws JSONException midway, so
	 * the steps after that point are skipped and the views keep their earlier content.
	 */
	private void getData(){
		SharedPreferences shareTaocan = getSharedPreferences("marry_camera_product", MODE_PRIVATE);  //标识上一个界面
		// Read once per call and made final so the anonymous getParams can capture it; it is sent
		// only in mode 3, and 9999 is the fallback when the key is absent.
		final int product_id = shareTaocan.getInt("product_id", 9999);
		RequestString request = new RequestString(Request.Method.GET, "http://shop.example/app/interface/productdetail", new Response.Listener<String>() {
			public void onResponse(String result) {
				// Runs before parsing, so it runs even when parsing later throws.
				canclePD();
				try {
					JSONObject jo = new JSONObject(result);
					int statu = jo.getInt("status");
					// The int status is compared as text. Values other than "1" and "0" fall
					// through with no feedback.
					if (String.valueOf(statu).equals("1")) {
						JSONObject jo1 = jo.getJSONObject("data");
						// These three fields outlive the response: the phone dialog, the store
						// jump and the cart and buy actions read them later.
						dianjia_phone = jo1.getString("phone");
						store_id = jo1.getInt("busid");
						product_id2 = jo1.getInt("id");
						JSONArray other_taocanArray = jo1.getJSONArray("otherlist");
						// Cleared before refilling because a broadcast reload parses into the same
						// list; otherwise entries would pile up.
						otherTaocanList.clear();
						for (int i = 0; i < other_taocanArray.length(); i++) {
							JSONObject other_taocan_jo =  other_taocanArray.getJSONObject(i);
							int other_taocan_store_id = other_taocan_jo.getInt("busid");
							int other_taocan_product_id = other_taocan_jo.getInt("id");
							// The server sends a relative picture path, so the base address is
							// prepended here, as it is for every image in this response.
							String m_other_taocan_img = "http://shop.example/app/" + other_taocan_jo.getString("mainpro_pirture");
							String m_other_taocan_name = other_taocan_jo.getString("name");
							String m_other_taocan_price = other_taocan_jo.getString("xiaoer_price");
							int m_other_taocan_collect_count = other_taocan_jo.getInt("count");
							OtherTaocan otherTaocanbean = new OtherTaocan();
							otherTaocanbean.setOther_taocan_pic(m_other_taocan_img);
							otherTaocanbean.setOther_taocan_name(m_other_taocan_name);
							otherTaocanbean.setOther_taocan_price(m_other_taocan_price);
							otherTaocanbean.setOther_taocan_collent_count(m_other_taocan_collect_count);
							otherTaocanbean.setOther_taocan_product_id(other_taocan_product_id);
							otherTaocanbean.setStore_id(other_taocan_store_id);
							otherTaocanList.add(otherTaocanbean);
						}
						// An empty "otherlist" gets a placeholder adapter in one column, and its
						// "more" tap writes taocan_lv = 0 and opens MoreGvActivity with no list
						// extras.
						if (other_taocanArray.length() == 0) {
							NoneOtherTaoCanAdapter m_other_taocan_adapter = new NoneOtherTaoCanAdapter(MarryCameraDetailActivity.this);
							other_taocan_gv.setAdapter(m_other_taocan_adapter);
							other_taocan_gv.setNumColumns(1);
							setGridViewBaseOnChildren(other_taocan_gv);
							other_taocan_more_tv.setOnClickListener(new View.OnClickListener() {
								//具体套餐套餐更多的点击事件

								@Override
								public void onClick(View v) {
									SharedPreferences sp = getSharedPreferences("panbie_taocan_lv", MODE_PRIVATE);
									SharedPreferences.Editor se = sp.edit();
									se.putInt("taocan_lv", 0);
									se.commit();
									startActivity(new Intent(MarryCameraDetailActivity.this, MoreGvActivity.class));
								}
							});
						}else {
							// Every non-empty size builds the same adapter with 0 as the third
							// argument, so for any size of 1 or more the grid gets a full-list
							// adapter.
							if (otherTaocanList.size() == 1) {
								other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(MarryCameraDetailActivity.this, otherTaocanList, 0);
							}
							if (otherTaocanList.size() == 2) {
								other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(MarryCameraDetailActivity.this, otherTaocanList, 0);
							}
							if (otherTaocanList.size() > 2) {
								other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(MarryCameraDetailActivity.this, otherTaocanList, 0);
							}
							other_taocan_gv.setAdapter(other_taocan_adapter);
							setGridViewBaseOnChildren(other_taocan_gv);
							// The "more" tap writes taocan_lv = 1 and passes the full list as a
							// parcelable extra. The cast holds because the field is always an
							// ArrayList, and putParcelableArrayListExtra requires OtherTaocan to
							// be Parcelable.
							other_taocan_more_tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									SharedPreferences sp = getSharedPreferences("panbie_taocan_lv", MODE_PRIVATE);
									SharedPreferences.Editor se = sp.edit();
									se.putInt("taocan_lv", 1);
									se.commit();
									Intent intent = new Intent(MarryCameraDetailActivity.this, MoreGvActivity.class);
									for (int i = 0; i < otherTaocanList.size(); i++) {
	      								intent.putParcelableArrayListExtra("other_taocan_allList", (ArrayList<OtherTaocan>) otherTaocanList);
	      								intent.putExtra("other_taocan_list_size", otherTaocanList.size());
	      							}
			      					startActivity(intent);
								}
							});
							// Switches the screen to the tapped other package. The preferences are
							// committed before the broadcast and the new activity start, because
							// commit() writes synchronously and both the reloading getParams and
							// the new instance's onCreate read those keys.
							other_taocan_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									pos = position;
									//两个都要重新赋值
									//用于初始化网络请求的下标
									SharedPreferences sharedPreferences = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);  
									SharedPreferences.Editor shareData =sharedPreferences.edit(); 
									shareData.putInt("ff", 1);
									// Stored as a string because getParams copies it straight into
									// the String request map.
									shareData.putString("other_taocan_productId", ""+otherTaocanList.get(pos).getOther_taocan_product_id());
									shareData.putInt("other_taocan_store_id", otherTaocanList.get(pos).getStore_id());
									shareData.commit();
									SharedPreferences shareTaocan = getSharedPreferences("marry_camera_product", MODE_PRIVATE);  
									SharedPreferences.Editor shareTaocanData =shareTaocan.edit(); 
									// The new instance reads "haha_ff" in onCreate, so it starts
									// in mode 1 rather than the old mode.
									shareTaocanData.putInt("haha_ff", 1);
									shareTaocanData.commit();
			      					Intent intent = new Intent();
			      					intent.setAction("com.mh.hunxiaoer.action_camera_ff");  
			      					intent.putExtra("action_camera_ff", 1);
			                		// This instance receives its own broadcast too, so it reloads
			                		// the tapped product even though a new instance is started on
			                		// top of it.
			                		sendBroadcast(intent);
			                		startActivity(new Intent(MarryCameraDetailActivity.this, MarryCameraDetailActivity.class));
								}
							});
						}
						// "recommendlist" is parsed the same way as "otherlist", with the list
						// price ("shop_price") kept as well.
						JSONArray tuijian_taocanArray = jo1.getJSONArray("recommendlist");

						tuijianTaocanList.clear();
						for (int i = 0; i < tuijian_taocanArray.length(); i++) {
							JSONObject tuijian_taocan_jo =  tuijian_taocanArray.getJSONObject(i);
							int tuijian_taocan_store_id = tuijian_taocan_jo.getInt("busid");
							int tuijian_taocan_product_id = tuijian_taocan_jo.getInt("id");
							String m_tuijian_taocan_img = "http://shop.example/app/"+tuijian_taocan_jo.getString("mainpro_pirture");
							String m_tuijian_taocan_name = tuijian_taocan_jo.getString("name");
							String m_tuijian_taocan_after_price = tuijian_taocan_jo.getString("xiaoer_price");
							String m_tuijian_taocan_before_price = tuijian_taocan_jo.getString("shop_price");
							TuijianTaocan tuijian_taocan_bean = new TuijianTaocan();
							tuijian_taocan_bean.setTuijian_taocan_pic(m_tuijian_taocan_img);
							tuijian_taocan_bean.setTuijian_taocan_name(m_tuijian_taocan_name);
							tuijian_taocan_bean.setTuijian_taocan_after_price(m_tuijian_taocan_after_price);
							tuijian_taocan_bean.setTuijian_taocan_before_price(m_tuijian_taocan_before_price);
							tuijian_taocan_bean.setTuijian_taocan_product_id(tuijian_taocan_product_id);
							tuijian_taocan_bean.setTuijian_taocan_store_id(tuijian_taocan_store_id);
							tuijianTaocanList.add(tuijian_taocan_bean);
						}
						// An empty recommendation list gets a placeholder adapter, and its "more"
						// tap writes tuiajin_listview = 0 and opens CameraMoreLvActivity with no
						// list extras.
						if (tuijian_taocanArray.length() == 0) {
							NoTuijianTaocanAdapter m_tuijian_taocan_adapter = new NoTuijianTaocanAdapter(MarryCameraDetailActivity.this);
							tuijian_taocan_lv.setAdapter(m_tuijian_taocan_adapter);
							// A null divider sets the ListView divider height to 0, so the height
							// computed next adds no gaps.
							tuijian_taocan_lv.setDivider(null);
							setListViewHeightBasedOnChildren(tuijian_taocan_lv);
							tuijian_more_tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									SharedPreferences sp = getSharedPreferences("tuijian_panbie_lv", MODE_PRIVATE);
									SharedPreferences.Editor se = sp.edit();
									se.putInt("tuiajin_listview", 0);
									se.commit();
									startActivity(new Intent(MarryCameraDetailActivity.this, CameraMoreLvActivity.class));
								}
							});
						}else {
							// As with the grid, every non-empty size gets the same full-list
							// adapter.
							if (tuijianTaocanList.size() == 1) {
								tuijian_adapter = new TuijianTaoCanAdapter(MarryCameraDetailActivity.this, tuijianTaocanList, 0);
							}
							if (tuijianTaocanList.size() == 2) {
								tuijian_adapter = new TuijianTaoCanAdapter(MarryCameraDetailActivity.this, tuijianTaocanList, 0);
							}
							if (tuijianTaocanList.size() == 3) {
								tuijian_adapter = new TuijianTaoCanAdapter(MarryCameraDetailActivity.this, tuijianTaocanList, 0);
							}
							if (tuijianTaocanList.size() > 3) {
								tuijian_adapter = new TuijianTaoCanAdapter(MarryCameraDetailActivity.this, tuijianTaocanList, 0);
							}
							tuijian_taocan_lv.setAdapter(tuijian_adapter);
							setListViewHeightBasedOnChildren(tuijian_taocan_lv);
							// Mirrors the grid's "more" tap: tuiajin_listview = 1 plus the whole
							// recommended list and its size as extras.
							tuijian_more_tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									SharedPreferences sp = getSharedPreferences("tuijian_panbie_lv", MODE_PRIVATE);
									SharedPreferences.Editor se = sp.edit();
									se.putInt("tuiajin_listview", 1);
									se.commit();
									Intent intent = new Intent(MarryCameraDetailActivity.this, CameraMoreLvActivity.class);
									for (int i = 0; i < tuijianTaocanList.size(); i++) {
										intent.putParcelableArrayListExtra("tuijian_taocan_allList", (ArrayList<TuijianTaocan>) tuijianTaocanList);
										intent.putExtra("tuijian_taocan_list_size", tuijianTaocanList.size());
									}
									startActivity(intent);
								}
							});
							//给推荐套餐的listview子项添加点击事件
							tuijian_taocan_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									tuijian_pos = position;
									//用于初始化网络请求的下标
									SharedPreferences sharedPreferences = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);  
									SharedPreferences.Editor shareData =sharedPreferences.edit(); 
									shareData.putInt("ff", 2);
									shareData.putString("tuijian_taocan_productId", ""+tuijianTaocanList.get(tuijian_pos).getTuijian_taocan_product_id());
									shareData.putInt("tuijian_taocan_store_id", tuijianTaocanList.get(tuijian_pos).getTuijian_taocan_store_id());
									shareData.commit();
									SharedPreferences shareTaocan = getSharedPreferences("marry_camera_product", MODE_PRIVATE);  
									SharedPreferences.Editor shareTaocanData =shareTaocan.edit(); 
									shareTaocanData.putInt("haha_ff", 2);
									shareTaocanData.commit();
									Intent intent = new Intent();
			      					intent.setAction("com.mh.hunxiaoer.action_camera_ff_two");  
			      					intent.putExtra("action_camera_ff_two", 2);
			                		sendBroadcast(intent);
			                		startActivity(new Intent(MarryCameraDetailActivity.this, MarryCameraDetailActivity.class));
								}
							});
						}
						
						// "picture_url" is a comma-separated list of relative paths. For example,
						// "a.jpg,b.jpg" becomes two full URLs, with the first one shown as the
						// header and sent as the buy image.
						String pic = jo1.getString("picture_url");
						String[] arraypic = pic.split(",");
						// Cleared so that a reload replaces the pictures; image_filenames shares
						// this same list.
						picLists.clear();
						for (int i = 0; i < arraypic.length; i++) {
							String picture = "http://shop.example/app/" + arraypic[i];
							picLists.add(picture);
						}
						
						product_name = jo1.getString("name");
						product_stlye = jo1.getString("stlye");
						product_type = jo1.getString("type");
						xiaoer_price = jo1.getString("xiaoer_price");
						String store_price = jo1.getString("shop_price");
						String store_logo_url = "http://shop.example/app/" + jo1.getString("logo");
						String store_name = jo1.getString("busname");
						store_address = jo1.getString("address");
						// The store id, name, address and logo are saved so other screens can read
						// the store without this activity.
						SharedPreferences shareStore = getSharedPreferences("store_id", MODE_PRIVATE);  
						SharedPreferences.Editor shareStoreData =shareStore.edit();
						shareStoreData.putInt("bussi_id", store_id);
						shareStoreData.putString("store_name", store_name);
						shareStoreData.putString("store_address", store_address);
						shareStoreData.putString("store_logo", store_logo_url);
						shareStoreData.commit();
						String taocan_describe = jo1.getString("introduce");
						String server_range = jo1.getString("server_scope");						
						String purchase_notice = jo1.getString("purchase_notes");
						loader.displayImage(picLists.get(0), head_big_pic, opt);
						System.out.println(picLists.get(0)+"------顶部图片");
						product_name_tv.setText(product_name);
						product_type_tv.setText(product_stlye);
						xiaoer_price_tv.setText(xiaoer_price+"");
						store_price_tv.setText(store_price+"");
						loader.displayImage(store_logo_url, store_logo_img,opt);
						store_name_tv.setText(store_name);
						store_address_tv.setText(store_address);
						taocan_descrice_tv.setText(taocan_describe);
						server_range_tv.setText(server_range);
						// The purchase notes arrive as HTML and are shown in a WebView with
						// JavaScript off and no base URL.
						WebView webview = (WebView)findViewById(R.id.webview);  
						webview.getSettings().setJavaScriptEnabled(false);
						webview.loadDataWithBaseURL(null, purchase_notice, "text/html", "utf-8", null);  
						webview.setWebChromeClient(new WebChromeClient());
						// "1" selects the collected heart and "0" the empty one. Any other value
						// keeps the previous drawable_id, which is 0 on a first load; then
						// setBackgroundResource(0) clears the background and taps match neither
						// branch.
						collect = jo1.getString("flagcollect");
						if (String.valueOf(collect).equals("1")) {
							drawable_id =R.drawable.xihuan;
						}
						if (String.valueOf(collect).equals("0")) {
							drawable_id =R.drawable.heixin;
						}
						marry_plan_detail_collect_tv.setBackgroundResource(drawable_id);
						// The tap reads drawable_id when it happens, so after a successful add or
						// remove the next tap takes the opposite action.
						marry_plan_detail_collect_tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (drawable_id == R.drawable.xihuan) {
									clickyishoucang();
								}else if (drawable_id == R.drawable.heixin) {
									clickweishoucang();
								}
								
							}
						});
						// Runs last because the picture columns read picLists, which has just been
						// refilled.
						InitLayout();
					}else if (String.valueOf(statu).equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			// Builds the request parameters. type and product_type are always "2", userid is
			// always sent, and the id source follows ff. In modes 1 and 2 a missing stored id is
			// sent as an empty string.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "2");
				if (ff == 3) {
					map.put("id", product_id+"");
				}
				if (ff == 1) {
					SharedPreferences pref = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);
					String other_taocan_productId = pref.getString("other_taocan_productId", "");
					map.put("id", other_taocan_productId);
				}
				if (ff == 2) {
					SharedPreferences pref = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);
					String tuijian_taocan_productId = pref.getString("tuijian_taocan_productId", "");
					map.put("id", tuijian_taocan_productId);
				}
				map.put("product_type", "2");
				map.put("userid", GetUserId());
				return super.getParams(map);
			}
		};
		network(request);
	}
	
	//点击为收藏
	protected void clickweishoucang() {
		// Adds the shown product to the user's collection when a user id exists; otherwise it
		// prompts for login and opens the login screen. The product id follows ff as in getData,
		// under the key "productid". Only status 1 switches the icon to the collected heart, so a
		// refused request leaves the state as it was.
		if (GetUserId() != null && !GetUserId().equals("")) {
			SharedPreferences shareTaocan = getSharedPreferences("marry_camera_product", MODE_PRIVATE);  //标识上一个界面
			final int product_id = shareTaocan.getInt("product_id", 9999);
			RequestString request = new RequestString(Request.Method.GET, "http://shop.example/app/interface/collect", new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					canclePD();
					System.out.println("http://shop.example/app/interface/collect"+"?userid="+GetUserId()+"&productid="+product_id);
					try {
						JSONObject jo = new JSONObject(result);
						int statu = jo.getInt("status");
						if (String.valueOf(statu).equals("1")) {
							String ms = jo.getString("msg");
							showToast(ms);
							drawable_id =R.drawable.xihuan;
							marry_plan_detail_collect_tv.setBackgroundResource(drawable_id);
						}
						if (String.valueOf(statu).equals("0")) {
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
					// Unlike the detail request, this map sends no type fields, only the user and
					// product ids.
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					if (ff == 3) {
						map.put("productid", product_id+"");
					}
					if (ff == 1) {
						SharedPreferences pref = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);
						String other_taocan_productId = pref.getString("other_taocan_productId", "");
						map.put("productid", other_taocan_productId);
					}
					if (ff == 2) {
						SharedPreferences pref = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);
						String tuijian_taocan_productId = pref.getString("tuijian_taocan_productId", "");
						map.put("productid",tuijian_taocan_productId);
					}
					return super.getParams(map);
				}
			};
			network(request);
		}else {
			showToast("请先注册登录");
			startActivity(new Intent(MarryCameraDetailActivity.this, LoginActivty2.class));
		}
	}

	//点击已收藏
	protected void clickyishoucang() {
		// Removes the shown product from the collection, using the same login check and id choice
		// by ff, but under the key "id" with type "1". Status 1 switches the icon back to the
		// empty heart so the next tap adds again; status 0 only shows the message.
		if (GetUserId() != null && !GetUserId().equals("")) {
			SharedPreferences shareTaocan = getSharedPreferences("marry_camera_product", MODE_PRIVATE);  //标识上一个界面
			final int product_id = shareTaocan.getInt("product_id", 9999);
			RequestString request = new RequestString(Request.Method.GET, "http://shop.example/app/interface/deletecollect", new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					canclePD();
					System.out.println("http://shop.example/app/interface/deletecollect"+"?userid="+GetUserId()+"&id="+product_id+"&type=1");
					try {
						JSONObject jo = new JSONObject(result);
						int statu = jo.getInt("status");
						if (String.valueOf(statu).equals("1")) {
							String ms = jo.getString("msg");
							showToast(ms);
							drawable_id = R.drawable.heixin;
							marry_plan_detail_collect_tv.setBackgroundResource(drawable_id);
						}
						if (String.valueOf(statu).equals("0")) {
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
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					if (ff == 3) {
						map.put("id", product_id+"");
					}
					if (ff == 1) {
						SharedPreferences pref = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);
						String other_taocan_productId = pref.getString("other_taocan_productId", "");
						map.put("id", other_taocan_productId);
					}
					if (ff == 2) {
						SharedPreferences pref = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);
						String tuijian_taocan_productId = pref.getString("tuijian_taocan_productId", "");
						map.put("id", tuijian_taocan_productId);
					}
					map.put("type", "1");
					return super.getParams(map);
				}
			};
			network(request);
		}else {
			showToast("请先注册登录");
			startActivity(new Intent(MarryCameraDetailActivity.this, LoginActivty2.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate. Without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(receiver);//取消注册
		super.onDestroy();
	}
	/**
	 * Looks up every view and the shared image loader and options, and registers this activity as
	 * the click listener for the store, cart and buy views. Everything else in the activity
	 * depends on these references being set.
	 */
	private void init() {
		head_big_pic = (ImageView)findViewById(R.id.head_big_pic_url);
		product_name_tv = (TextView)findViewById(R.id.name);
		product_type_tv = (TextView)findViewById(R.id.type);
		xiaoer_price_tv = (TextView)findViewById(R.id.xiaoer_price);
		store_price_tv = (TextView)findViewById(R.id.store_price);
		store_logo_img = (ImageView)findViewById(R.id.logo);
		store_name_tv = (TextView)findViewById(R.id.store_name);
		store_address_tv = (TextView)findViewById(R.id.store_address);
		taocan_descrice_tv = (TextView)findViewById(R.id.taocan_describe);
		server_range_tv = (TextView)findViewById(R.id.server_range);
		loader = imageloaderUtils.getloader(this);
		opt = imageloaderUtils.getopt();
		jindianguangguang_iv = (ImageView)findViewById(R.id.jindian_guangguang);
		jindianguangguang_iv.setOnClickListener(this);
		other_taocan_gv = (GridView)findViewById(R.id.other_taocan_gv);
		tuijian_taocan_lv = (ListView)findViewById(R.id.marry_plan_detail_lv);
		marry_plan_detail_collect_tv = (TextView)findViewById(R.id.marry_plan_detail_collect);
		phone_dianjia = (ImageView)findViewById(R.id.phone_dianjia);
		other_taocan_more_tv = (TextView)findViewById(R.id.other_taocan_more);
		tuijian_more_tv = (TextView)findViewById(R.id.tuijian_more);
		marry_camera_detail_shopingNow_tv = (TextView)findViewById(R.id.marry_camera_detail_shopingNow_tv);
		marry_camera_detail_shopingNow_tv.setOnClickListener(this);
		marry_camera_detail_shopcar_tv = (TextView)findViewById(R.id.marry_camera_detail_shopcar_tv);
		marry_camera_detail_shopcar_tv.setOnClickListener(this);
	}
	/**
	 * Makes a ListView as tall as all its rows so it can sit fully expanded inside a scrolling
	 * parent. Each row view is built from the adapter and measured with measure(0, 0), which is
	 * UNSPECIFIED in both directions, and the heights are summed. It returns without change when
	 * the list or its adapter is null.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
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
		       View listItem = listAdapter.getView(i, null, listView); 
		       // 计算子项View 的宽高 
		       listItem.measure(0, 0);  
		       // 统计所有子项的总高度 
		       totalHeight += listItem.getMeasuredHeight();  
		   }

		   ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		   // Rows plus the gaps between them. For example, 3 rows of 120 px with a 2 px divider
		   // give 360 + 2 × 2 = 364 px.
		   params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
		   listView.setLayoutParams(params); 
		}
	
	
	/**
	 * 瀑布流参数定义
	 */
	private final String image_path = "images";
	/**
	 * Number of picture columns; it also sets itemWidth in onCreate.
	 */
	private int column_count = 2;
	private int itemWidth ;
	private List<String> image_filenames;
	private Display display;
	private LazyScrollView waterfall_scroll;//瀑布流
	private LinearLayout waterfall_container;//瀑布流
	/**
	 * Number of pictures added per page when the scroll view reaches the bottom.
	 */
	private int page_count = 15;//图片加载张数
	/**
	 * Index of the last page added; InitLayout resets it to 0.
	 */
	private int current_page = 0;//图片页
	private ArrayList<LinearLayout> waterfall_items;//瀑布流
	/**
	 * All product pictures as full URLs. The first one is the header picture and the buy image.
	 */
	List<String> picLists = new ArrayList<String>();//轮播图片
	private AssetManager assetManager ;
	
	/**
	 * 瀑布流 连接器
	 */
	private void InitLayout() {
		// Builds the picture columns from scratch and attaches paging. Reaching the bottom adds
		// the next page. The container is emptied and current_page reset on every call, so a
		// reload shows the new pictures instead of stacking them under the old ones.
		waterfall_scroll =(LazyScrollView) findViewById(R.id.waterfall_scroll);//瀑布流 
		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}
			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}
			@Override
			public void onBottom() {
				// The pre-increment means the first bottom event loads page 1, since page 0 is
				// added at setup. Pages past the end add nothing because of the bound in
				// AddItemToContainer.
				AddItemToContainer(++current_page, page_count);
			}
		});
		
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		waterfall_container.removeAllViews();
		current_page = 0;
		waterfall_items = new ArrayList<LinearLayout>();
		// One vertical LinearLayout per column, each itemWidth wide with 2 px padding, kept in
		// waterfall_items so AddImage can pick one by index.
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(2, 2, 2, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		try
    	{
			// Shares the picLists reference rather than copying it, so later changes to picLists
			// are seen here.
			image_filenames = picLists;
    	} catch (Exception e)
    	{
    		e.printStackTrace();
    	}
		AddItemToContainer(current_page, page_count);
	}

	/**
	 * Adds the pictures with indices from pageindex × pagecount up to one page later, capped at
	 * the list size, and alternates them across the columns. For example, page 1 of 15 with 20
	 * pictures adds indices 15 to 19 to columns 0, 1, 0, 1, 0. The column index restarts at 0 on
	 * every page.
	 */
	private void AddItemToContainer(int pageindex, int pagecount)
	{
		int imagecount = image_filenames.size();
		int ColIndex = 0;
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount && i < imagecount; i++)
		{
			if (ColIndex >= column_count)
			{
				ColIndex = 0;
			}
			String filename = image_filenames.get(i);
			AddImage(filename, ColIndex++);
		}
	}

	/**
	 * Inflates one picture view, appends it to the given column, stretches it to fill, and has the
	 * shared loader display the URL. An ImageLoaderTask is also run with the path prefixed by
	 * image_path and with the column width.
	 */
	private void AddImage(String filename, int ColIndex)
	{
		@SuppressWarnings("deprecation")
		ImageView item = (ImageView)LayoutInflater.from(MarryCameraDetailActivity.this).inflate(R.layout.waterfallitem, null);
		waterfall_items.get(ColIndex).addView(item);
		item.setScaleType(ImageView.ScaleType.FIT_XY);
		loader.displayImage(filename, item, opt);
		TaskParam param = new TaskParam();
    	param.setFilename(image_path + "/" + filename);
    	param.setItemWidth(itemWidth);
    	ImageLoaderTask task = new ImageLoaderTask(item);
    	task.execute(param);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Stores which store the store screen should open. Mode 3 uses store_id from the last
			// response, while modes 1 and 2 use the store id saved by the tap, with 999 when it is
			// absent. The mode goes into "jindian_store_id_flag", and "panbie" = 2 is set before
			// StoreDetailActivity starts.
			case R.id.jindian_guangguang:
				if (ff == 3) {
					SharedPreferences sharedPreferences = getSharedPreferences("jindian", MODE_PRIVATE);
					SharedPreferences.Editor data = sharedPreferences.edit();
					data.putInt("jindian_store_id_flag", ff);
					data.putInt("jindian_store_id", store_id);
					data.commit();
				}
				if (ff == 1) {
					SharedPreferences sharedPreferences = getSharedPreferences("jindian", MODE_PRIVATE);
					SharedPreferences.Editor data = sharedPreferences.edit();
					data.putInt("jindian_store_id_flag", ff);
					SharedPreferences shareOtherTaocan = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);  
					int other_taocan_store_id = shareOtherTaocan.getInt("other_taocan_store_id", 999);
					data.putInt("jindian_store_id", other_taocan_store_id);
					data.commit();
				}
				if (ff == 2) {
					SharedPreferences sharedPreferences = getSharedPreferences("jindian", MODE_PRIVATE);
					SharedPreferences.Editor data = sharedPreferences.edit();
					data.putInt("jindian_store_id_flag", ff);
					SharedPreferences shareOtherTaocan = getSharedPreferences("marry_camera_chushihua", MODE_PRIVATE);  
					int tuijian_taocan_store_id = shareOtherTaocan.getInt("tuijian_taocan_store_id", 999);
					data.putInt("jindian_store_id", tuijian_taocan_store_id);
					data.commit();
				}
				SharedPreferences sharedPreferences = getSharedPreferences("panbie_tiaozhuan", MODE_PRIVATE);
				SharedPreferences.Editor data1 = sharedPreferences.edit();
				data1.putInt("panbie", 2);
				data1.commit();
				startActivity(new Intent(MarryCameraDetailActivity.this, StoreDetailActivity.class));
				break;
			// For a logged-in user, shows the progress dialog and POSTs the user, product_id2,
			// product_type and store id with a 30-second socket timeout. Failure and success both
			// dismiss the dialog. Status "1" shows a success toast, and any other status shows the
			// server message. A response without "status" shows nothing.
			case R.id.marry_camera_detail_shopcar_tv:
				if (GetUserId() != null && !GetUserId().equals("")) {
					showPD();
					Thread thread = new Thread(){
						public void run() {
							RequestParams params = new RequestParams();
							params.addBodyParameter("userid",GetUserId());
							params.addBodyParameter("product_id",""+ product_id2);
							params.addBodyParameter("product_type",product_type);
							params.addBodyParameter("busid",store_id+"");
							HttpUtils utils = new HttpUtils();
							utils.configSoTimeout(30000);
							utils.send(HttpRequest.HttpMethod.POST, "http://shop.example/app/interface/addshopcar?", params, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error, String msg) {
									canclePD();
									Toast.makeText(MarryCameraDetailActivity.this, "失败！", Toast.LENGTH_SHORT).show();
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Log.i("com.mh.hunxiaoer", "返回内容！"+ responseInfo.result);
									canclePD();
									try {
										JSONObject object = new JSONObject(responseInfo.result);
										if (object != null && object.has("status")) {
											String status = object.getString("status");
											String msg = object.getString("msg");
											if (status.equals("1")) {
												Toast.makeText(MarryCameraDetailActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(MarryCameraDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						};
					};
					thread.start();
				}else {
					showToast("请先注册登录");
					startActivity(new Intent(MarryCameraDetailActivity.this, LoginActivty2.class));
				}
				break;
			// Opens the pay screen with the product name, price, store address, first picture, ids
			// and type. This needs a completed detail load, because it reads picLists.get(0);
			// CLASSNAME1 tells the pay screen that the request comes from this page.
			case R.id.marry_camera_detail_shopingNow_tv:
				if (GetUserId() != null && !GetUserId().equals("")) {
					Intent payIntent = new Intent(MarryCameraDetailActivity.this,GoodsPayActivity.class);  
					Bundle bundle = new Bundle();
					bundle.putString("name", product_name);// 名称
					bundle.putString("xiaoer_price", xiaoer_price);// 价格
					bundle.putString("store_address", store_address);// 地址
					bundle.putString("mainpro_pirture", picLists.get(0));// 图片
					bundle.putInt("product_id", product_id2);// 产品
					bundle.putInt("store_id", store_id);// 商店ID
					bundle.putString("class", CLASSNAME1);//跳转到那个界面，区分
					bundle.putString("type", product_type);//摄影用，产品类型
					payIntent.putExtras(bundle);   
					startActivity(payIntent);
				}else {
					showToast("请先注册登录");
					startActivity(new Intent(MarryCameraDetailActivity.this, LoginActivty2.class));
				}
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Each action sets ff from its extra and reloads. If the extra is missing, the fallback 999 or
	 * 888 matches no mode, so the request goes out without an id.
	 */
	private class ActivityReceiver extends BroadcastReceiver {  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        if (intent.getAction().equals("com.mh.hunxiaoer.action_camera_ff")) {
	        	showToast("接收广播1");
				ff = intent.getIntExtra("action_camera_ff", 999);
				showToast(ff + "--广播1ff");
				getData();
	        }  
	        
	        if (intent.getAction().equals("com.mh.hunxiaoer.action_camera_ff_two")) {
	        	showToast("接收广播2");
				ff = intent.getIntExtra("action_camera_ff_two", 888);
				showToast(ff + "--广播2ff");
				getData();
	        }  
	    }  
	} 
}

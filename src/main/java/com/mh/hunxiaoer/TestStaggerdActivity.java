/*
 * Shows one package's detail page. At creation it reads a source flag from SharedPreferences and
 * requests the product detail from the remote interface. The JSON reply fills the header, price,
 * store and service views, two related-package lists, an HTML purchase-notes WebView and a
 * two-column image waterfall. The same flag decides which stored id is sent as the product id, and
 * which store id is saved when the user opens the store. The reply also sets shared fields such as
 * product_id2, store_id, type, names and prices, which the collect, cart and buy-now actions send
 * later. Those actions therefore rely on the detail reply having arrived first. Many
 * SharedPreferences files act as the channel that passes ids and flags to the next screens.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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
 * Activity that hosts the detail layout and is itself the click listener for the store,
 * add-to-cart and buy-now views registered in init.
 */
public class TestStaggerdActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Window's default display, read once in onCreate to size the waterfall columns.
	 */
	private Display display;

	/**
	 * Pixel width of one waterfall column, the display width divided by column_count; a
	 * 1080-pixel-wide display with two columns gives 540.
	 */
	private int itemWidth;

	/**
	 * Prefix that AddImage joins with a slash to each image URL to form the filename handed to
	 * ImageLoaderTask.
	 */
	private final String image_path = "images";

	/** 顶部大图 **/
	ImageView head_big_pic;

	/** 商品名称 **/
	private TextView product_name_tv;
	/** 商品类型 **/
	private TextView product_type_tv;
	/** 小二价 **/
	private TextView xiaoer_price_tv;
	/** 商店价 **/
	private TextView store_price_tv;
	/** 店家简图 **/
	private ImageView store_logo_img;
	/** 店家名称 **/
	private TextView store_name_tv;
	/** 店家地址 **/
	private TextView store_address_tv;
	/** 套餐描述 **/
	private TextView taocan_descrice_tv;
	/** 套餐服务范围 **/
	private TextView server_range_tv;

	/** 进店逛逛 **/
	private ImageView jindianguangguang_iv;

	/**
	 * These four icons are filled in the order sheyingshi, shexiangshi, siyi, huazhuangshi,
	 * according to how many comma-separated entries the reply's servercont field holds.
	 */
	private ImageView shexiangshi;

	private ImageView sheyingshi;

	private ImageView siyi;

	private ImageView huazhuangshi;

	/**
	 * Display options shared by every image load on this screen, obtained once in init.
	 */
	private DisplayImageOptions opt;

	/**
	 * Loader used for the header, store logo and waterfall images; set in init, which runs before
	 * any request is sent, so it exists when a reply arrives.
	 */
	private ImageLoader loader;

	/** 其他套餐gv **/
	private GridView other_taocan_gv;
	/** 推荐套餐lv **/
	private ListView tuijian_taocan_lv;

	/**
	 * Grid adapter assigned only when the reply's otherlist has entries; the empty case uses a
	 * separate placeholder adapter instead.
	 */
	private MarryPlanOtherTaocanGvAdapter other_taocan_adapter;
	private TuijianTaoCanAdapter tuijian_adapter;

	/** 电话店家 **/
	ImageView phone_dianjia;

	/** 收藏 **/
	private TextView marry_plan_detail_collect_tv;

	/** 其他套餐 更多 **/
	private TextView other_taocan_more_tv;
	/** 推荐 更多 **/
	private TextView tuijian_more_tv;

	/**
	 * Absolute URL of the header image, built from the reply and later passed to the payment
	 * screen under mainpro_pirture.
	 */
	protected String head_big_datu;

	/** 判断位置 **/
	int pos;
	/**
	 * Row tapped in the recommended list, as pos is for the grid; both index into the lists filled
	 * by the latest reply.
	 */
	int tuijian_pos;

	/**
	 * Store phone number from the reply; shown in the call dialog and dialed on confirm, and null
	 * until a successful reply has been parsed.
	 */
	String dianjia_phone;

	/**
	 * Store id (busid) of the shown package, sent with add-to-cart and buy-now and saved for the
	 * store screen when ff is 3 or 4.
	 */
	int store_id;

	int m_product_id;

	private LinearLayout waterfall_container;
	/**
	 * One vertical column layout per waterfall column; AddImage picks one by its column index.
	 */
	private ArrayList<LinearLayout> waterfall_items;
	private LazyScrollView waterfall_scroll;
	/**
	 * After InitLayout this refers to the same list object as picLists, and AddItemToContainer
	 * pages through it.
	 */
	private List<String> image_filenames;
	private int column_count = 2;// 列数
	/**
	 * Page n of the waterfall covers list indices n*15 through n*15+14.
	 */
	private int page_count = 15;// 一次加载多少
	/**
	 * Starts at 0 and only grows: onBottom pre-increments it before loading the next page.
	 */
	private int current_page = 0;// 当前页
	/**
	 * Absolute URLs of the waterfall images built from the reply's picture_url field; a reply only
	 * appends to this list.
	 */
	List<String> picLists = new ArrayList<String>();

	/** 跳转的标志位 **/
	int ff;
	/**
	 * Raw flagcollect text from the reply; "1" selects the collected icon and "0" the uncollected
	 * one.
	 */
	String collect;
	/** 收藏的标志位 **/
	int drawable_id;

	/**
	 * Refilled from otherlist after a clear on each reply; the grid adapter and the more-screen
	 * intent both receive this same list object.
	 */
	private ArrayList<OtherTaocan> otherTaocanList = new ArrayList<OtherTaocan>();
	private ArrayList<TuijianTaocan> tuijianTaocanList = new ArrayList<TuijianTaocan>();
	/**
	 * These reply fields are kept so the buy-now action can put them into the payment bundle.
	 */
	protected String product_name;
	protected String product_type;
	protected String xiaoer_price;
	protected String store_address;
	protected String type;

	private TextView marry_plan_detail_act_nowShop_tv;

	private TextView marry_plan_detail_shopCar_tv;

	/**
	 * Id of the product as returned by the server; collect, uncollect, add-to-cart and buy-now
	 * send this value rather than the id that was requested.
	 */
	private int product_id2;

	/**
	 * Builds the views first, then issues the detail request only when the stored haha_ff flag is
	 * 1, 2, 3 or 4. Any other value, including the default 0, leaves the page unfilled. The phone
	 * listener is attached in every case.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_plan_detail_act);
		display = getWindowManager().getDefaultDisplay();
		// Computed before any reply, because InitLayout later sizes each column with itemWidth.
		itemWidth = display.getWidth() / column_count;
		init();
		setBack(this);

		SharedPreferences sp2 = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		// haha_ff is written to 1 or 2 by this screen's own list taps, and possibly by other
		// screens; getParams reads ff again to choose the id source.
		ff = sp2.getInt("haha_ff", 0);
		if (ff == 3) {
			getData();
		}
		if (ff == 1) {

			getData();
		}
		if (ff == 2) {
			getData();

		}
		if (ff == 4) {
			getData();
		}
		phoneDianjiaClick();
	}

	/**
	 * Tag passed to the payment screen under the "class" key.
	 */
	String CLASSNAME1 = "productDesc";

	/**
	 * Binds every view and the image loader, and registers this activity for the store, buy-now
	 * and cart clicks. The collect and phone listeners are attached elsewhere, after or alongside
	 * the request.
	 */
	private void init() {
		head_big_pic = (ImageView) findViewById(R.id.head_big_pic_url);
		product_name_tv = (TextView) findViewById(R.id.name);
		product_type_tv = (TextView) findViewById(R.id.type);
		xiaoer_price_tv = (TextView) findViewById(R.id.xiaoer_price);
		store_price_tv = (TextView) findViewById(R.id.store_price);
		store_logo_img = (ImageView) findViewById(R.id.logo);
		store_name_tv = (TextView) findViewById(R.id.store_name);
		store_address_tv = (TextView) findViewById(R.id.store_address);
		taocan_descrice_tv = (TextView) findViewById(R.id.taocan_describe);
		server_range_tv = (TextView) findViewById(R.id.server_range);

		loader = imageloaderUtils.getloader(this);
		opt = imageloaderUtils.getopt();

		shexiangshi = (ImageView) findViewById(R.id.shexiangshi);
		sheyingshi = (ImageView) findViewById(R.id.sheyingshi);
		siyi = (ImageView) findViewById(R.id.siyi);
		huazhuangshi = (ImageView) findViewById(R.id.huazhuangshi);

		jindianguangguang_iv = (ImageView) findViewById(R.id.jindian_guangguang);
		jindianguangguang_iv.setOnClickListener(this);
		other_taocan_gv = (GridView) findViewById(R.id.other_taocan_gv);
		tuijian_taocan_lv = (ListView) findViewById(R.id.marry_plan_detail_lv);
		marry_plan_detail_collect_tv = (TextView) findViewById(R.id.marry_plan_detail_collect);

		phone_dianjia = (ImageView) findViewById(R.id.phone_dianjia);
		other_taocan_more_tv = (TextView) findViewById(R.id.other_taocan_more);
		tuijian_more_tv = (TextView) findViewById(R.id.tuijian_more);

		marry_plan_detail_act_nowShop_tv = (TextView) findViewById(R.id.marry_plan_detail_act_nowShop_tv);
		marry_plan_detail_act_nowShop_tv.setOnClickListener(this);
		marry_plan_detail_shopCar_tv = (TextView) findViewById(R.id.marry_plan_detail_shopCar_tv);
		marry_plan_detail_shopCar_tv.setOnClickListener(this);
	}

	private void phoneDianjiaClick() {
		// Tapping the phone icon shows a confirm dialog with dianjia_phone as its message; the
		// negative handler itself does nothing.
		phone_dianjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AlertDialog(TestStaggerdActivity.this)
						.builder().setTitle("呼叫")
						.setMsg(dianjia_phone)
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String number = dianjia_phone;
								// ACTION_CALL dials directly and needs the CALL_PHONE permission;
								// without it, startActivity throws a SecurityException.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ number));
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
	 * Sends a GET to productdetail through network with the parameters from getParams. On status 1
	 * it parses data and fills the whole page; on status 0 it toasts the server message. A
	 * JSONException is printed and stops parsing wherever it occurs, so the page can be left
	 * partly filled. Transport errors go to mErrorListener.
	 */
	private void getData() {
		SharedPreferences sp = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		// The 9999 default only matters when ff is 3, the only case where getParams sends this
		// value.
		final int product_id = sp.getInt("product_id", 9999);
		network(new RequestString(Request.Method.GET,
				"http://shop.example/app/interface/productdetail",
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						// canclePD is called before parsing, so it runs whatever the status or
						// parse outcome.
						canclePD();
						System.out.println("http://shop.example/app/interface/productdetail"
								+ "?type=1&id="
								+ getSharedPreferences("chushihua", Context.MODE_PRIVATE)
										.getString("other_taocan_productId", "")
								+ "&product_type=1&userid=" + GetUserId()
								+ "-----ff数据数据");
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							// statu + "" can never be null, so this branch is taken exactly when
							// status is 1.
							if (statu + "" != null && (statu + "").equals("1")) {
								JSONObject jo1 = jo.getJSONObject("data");

								dianjia_phone = jo1.getString("phone");

								store_id = jo1.getInt("busid");
								product_id2 = jo1.getInt("id");

								// The reply holds relative paths; each is joined to the server
								// root to make an absolute URL, and every picture field below is
								// built the same way.
								head_big_datu = "http://shop.example/app/"
										+ jo1.getString("mainpro_pirture");

								JSONArray other_taocanArray = jo1
										.getJSONArray("otherlist");
								// Cleared before refilling so that a repeated reply does not
								// duplicate entries.
								otherTaocanList.clear();
								for (int i = 0; i < other_taocanArray.length(); i++) {
									JSONObject other_taocan_jo = other_taocanArray
											.getJSONObject(i);
									int other_taocan_store_id = other_taocan_jo
											.getInt("busid");
									final int other_taocan_product_id = other_taocan_jo
											.getInt("id");

									String m_other_taocan_img = "http://shop.example/app/"
											+ other_taocan_jo
													.getString("mainpro_pirture");
									String m_other_taocan_name = other_taocan_jo
											.getString("name");
									String m_other_taocan_price = other_taocan_jo
											.getString("xiaoer_price");
									int m_other_taocan_collect_count = other_taocan_jo
											.getInt("count");
									OtherTaocan otherTaocanbean = new OtherTaocan();
									otherTaocanbean
											.setOther_taocan_pic(m_other_taocan_img);
									otherTaocanbean
											.setOther_taocan_name(m_other_taocan_name);
									otherTaocanbean
											.setOther_taocan_price(m_other_taocan_price);
									otherTaocanbean
											.setOther_taocan_collent_count(m_other_taocan_collect_count);
									otherTaocanbean
											.setOther_taocan_product_id(other_taocan_product_id);
									otherTaocanbean
											.setStore_id(other_taocan_store_id);

									otherTaocanList.add(otherTaocanbean);
								}
								// Empty otherlist: a placeholder adapter in a single column. Its
								// more button stores taocan_lv 0 and opens MoreGvActivity without
								// attaching any list.
								if (otherTaocanList.size() == 0) {
									NoneOtherTaoCanAdapter m_other_taocan_adapter = new NoneOtherTaoCanAdapter(
											TestStaggerdActivity.this);
									other_taocan_gv
											.setAdapter(m_other_taocan_adapter);
									other_taocan_gv.setNumColumns(1);
									setGridViewBaseOnChildren(other_taocan_gv);
									other_taocan_more_tv
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													SharedPreferences sp = getSharedPreferences(
															"panbie_taocan_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp.edit();
													se.putInt("taocan_lv", 0);
													se.commit();
													startActivity(new Intent(
															TestStaggerdActivity.this,
															MoreGvActivity.class));
												}
											});
								} else {

									// All three size cases build the same adapter with mode 0, so
									// any non-empty list ends up in an identical grid adapter.
									if (otherTaocanList.size() == 1) {
										other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
												TestStaggerdActivity.this,
												otherTaocanList, 0);
									}

									if (otherTaocanList.size() == 2) {
										other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
												TestStaggerdActivity.this,
												otherTaocanList, 0);
									}

									if (otherTaocanList.size() > 2) {
										other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
												TestStaggerdActivity.this,
												otherTaocanList, 0);
									}
									other_taocan_gv
											.setAdapter(other_taocan_adapter);
									setGridViewBaseOnChildren(other_taocan_gv);
									/** 其他套餐更多 **/
									other_taocan_more_tv
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													SharedPreferences sp = getSharedPreferences(
															"panbie_taocan_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp.edit();
													// taocan_lv is 1 only on this path, and only this
													// path attaches the list under other_taocan_allList.
													se.putInt("taocan_lv", 1);
													se.commit();
													Intent intent = new Intent(
															TestStaggerdActivity.this,
															MoreGvActivity.class);
													intent.putParcelableArrayListExtra(
															"other_taocan_allList",
															otherTaocanList);
													startActivity(intent);
												}
											});
									other_taocan_gv
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													// A grid tap stores ff 1 plus the tapped item's
													// product and store ids in chushihua, then sets
													// haha_ff to 1. Both commits finish before
													// startActivity, so the next screen reads the new
													// values.
													pos = position;
													SharedPreferences sp = getSharedPreferences(
															"chushihua", Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp.edit();
													se.putInt("ff", 1);
													se.putString(
															"other_taocan_productId",
															otherTaocanList
																	.get(pos)
																	.getOther_taocan_product_id()
																	+ "");
													se.putInt(
															"other_taocan_store_id",
															otherTaocanList
																	.get(pos)
																	.getStore_id());
													se.commit();
													SharedPreferences sp2 = getSharedPreferences(
															"marry_plan_product",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se2 = sp2.edit();
													se2.putInt("haha_ff", 1);
													se2.commit();
													startActivity(new Intent(
															TestStaggerdActivity.this,
															TwoTestStaggeredActivity.class));

												}
											});
								}

								JSONArray tuijian_taocanArray = jo1
										.getJSONArray("recommendlist");
								// Same clear-then-refill step as for otherlist, applied to
								// recommendlist.
								tuijianTaocanList.clear();
								for (int i = 0; i < tuijian_taocanArray
										.length(); i++) {
									JSONObject tuijian_taocan_jo = tuijian_taocanArray
											.getJSONObject(i);
									int tuijian_taocan_store_id = tuijian_taocan_jo
											.getInt("busid");
									final int tuijian_taocan_product_id = tuijian_taocan_jo
											.getInt("id");
									String m_tuijian_taocan_img = "http://shop.example/app/"
											+ tuijian_taocan_jo
													.getString("mainpro_pirture");
									String m_tuijian_taocan_name = tuijian_taocan_jo
											.getString("name");
									String m_tuijian_taocan_after_price = tuijian_taocan_jo
											.getString("xiaoer_price");
									String m_tuijian_taocan_before_price = tuijian_taocan_jo
											.getString("shop_price");
									TuijianTaocan tuijian_taocan_bean = new TuijianTaocan();
									tuijian_taocan_bean
											.setTuijian_taocan_pic(m_tuijian_taocan_img);
									tuijian_taocan_bean
											.setTuijian_taocan_name(m_tuijian_taocan_name);
									tuijian_taocan_bean
											.setTuijian_taocan_after_price(m_tuijian_taocan_after_price);
									tuijian_taocan_bean
											.setTuijian_taocan_before_price(m_tuijian_taocan_before_price);
									tuijian_taocan_bean
											.setTuijian_taocan_product_id(tuijian_taocan_product_id);
									tuijian_taocan_bean
											.setTuijian_taocan_store_id(tuijian_taocan_store_id);
									tuijianTaocanList.add(tuijian_taocan_bean);
								}
								// Empty recommendlist: a placeholder adapter with no divider. Its
								// more button stores tuiajin_listview 0 and opens
								// CameraMoreLvActivity without a list.
								if (tuijianTaocanList.size() == 0) {
									NoTuijianTaocanAdapter m_tuijian_taocan_adapter = new NoTuijianTaocanAdapter(
											TestStaggerdActivity.this);
									tuijian_taocan_lv
											.setAdapter(m_tuijian_taocan_adapter);
									tuijian_taocan_lv.setDivider(null);
									setListViewHeightBasedOnChildren(tuijian_taocan_lv);
									tuijian_more_tv
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													SharedPreferences sp = getSharedPreferences(
															"tuijian_panbie_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp.edit();
													se.putInt("tuiajin_listview",
															0);
													se.commit();
													startActivity(new Intent(
															TestStaggerdActivity.this,
															CameraMoreLvActivity.class));
												}
											});
								} else {

									// Every non-empty size builds the same adapter with mode 0.
									if (tuijianTaocanList.size() == 1) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TestStaggerdActivity.this,
												tuijianTaocanList, 0);
									}
									if (tuijianTaocanList.size() == 2) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TestStaggerdActivity.this,
												tuijianTaocanList, 0);
									}
									if (tuijianTaocanList.size() == 3) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TestStaggerdActivity.this,
												tuijianTaocanList, 0);
									}
									if (tuijianTaocanList.size() > 3) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TestStaggerdActivity.this,
												tuijianTaocanList, 0);
									}

									tuijian_taocan_lv
											.setAdapter(tuijian_adapter);
									// Sized only after setAdapter, because the helper measures
									// each row the adapter produces.
									setListViewHeightBasedOnChildren(tuijian_taocan_lv);
									/** 推荐更多 **/
									tuijian_more_tv
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													SharedPreferences sp = getSharedPreferences(
															"tuijian_panbie_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp.edit();
													se.putInt("tuiajin_listview",
															1);
													// tuiajin_listview is 1 only here, where the
													// recommended list is attached under
													// tuijian_taocan_allList.
													se.commit();
													Intent intent = new Intent(
															TestStaggerdActivity.this,
															CameraMoreLvActivity.class);
													intent.putParcelableArrayListExtra(
															"tuijian_taocan_allList",
															tuijianTaocanList);

													startActivity(intent);
												}
											});

									tuijian_taocan_lv
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													// Mirrors the grid tap but writes ff 2 and the
													// tuijian keys in chushihua, and sets haha_ff to 2.
													tuijian_pos = position;
													SharedPreferences sp = getSharedPreferences(
															"chushihua", Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp.edit();
													se.putInt("ff", 2);
													se.putString(
															"tuijian_taocan_productId",
															tuijianTaocanList
																	.get(tuijian_pos)
																	.getTuijian_taocan_product_id()
																	+ "");
													se.putInt(
															"tuijian_taocan_store_id",
															tuijianTaocanList
																	.get(tuijian_pos)
																	.getTuijian_taocan_store_id());
													se.commit();
													SharedPreferences sp2 = getSharedPreferences(
															"marry_plan_product",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se2 = sp2.edit();
													se2.putInt("haha_ff", 2);
													se2.commit();

													Intent intent = new Intent();
													// The broadcast with action_ff_two = 2 is sent
													// before the next screen starts, and reaches any
													// receiver registered for that action.
													intent.setAction("com.mh.hunxiaoer.action_ff_two");
													intent.putExtra(
															"action_ff_two", 2);
													sendBroadcast(intent);

													startActivity(new Intent(
															TestStaggerdActivity.this,
															TwoTestStaggeredActivity.class));
												}
											});
								}
								/** 瀑布流图片 **/
								String pic = jo1.getString("picture_url");
								// picture_url is a comma-separated list: "a.jpg,b.jpg" yields two
								// URLs, while "a.jpg" takes the else branch and yields one.
								if (pic.contains(",")) {
									String[] arraypic = pic.split(",");
									for (int i = 0; i < arraypic.length; i++) {
										String picture = "http://shop.example/app/"
												+ arraypic[i];
										picLists.add(picture);
									}
								} else {
									String picture = "http://shop.example/app/"
											+ pic;
									picLists.add(picture);
								}
								product_name = jo1.getString("name");
								product_type = jo1.getString("stlye");
								type = jo1.getString("type");
								xiaoer_price = jo1.getString("xiaoer_price");
								String store_price = jo1.getString("shop_price");
								String store_logo_url = "http://shop.example/app/"
										+ jo1.getString("logo");

								String store_name = jo1.getString("busname");
								store_address = jo1.getString("address");
								String server = jo1.getString("servercont");
								// The servercont entry count chooses how many service icons are
								// set below.
								String[] servers = server.split(",");
								// Saves the store id, name, address and logo URL in the store_id
								// preferences for later screens to read.
								SharedPreferences sp = getSharedPreferences(
										"store_id", Context.MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putInt("bussi_id", store_id);
								se.putString("store_name", store_name);
								se.putString("store_address", store_address);
								se.putString("store_logo", store_logo_url);
								se.commit();
								// For example, "x,y,z" splits into 3 entries, so the first three
								// icons are set and huazhuangshi keeps its layout image.
								if (servers.length == 4) {
									sheyingshi
											.setImageResource(R.drawable.sheyingshi);

									shexiangshi
											.setImageResource(R.drawable.diersheyingshi);
									siyi.setImageResource(R.drawable.siyi);
									huazhuangshi
											.setImageResource(R.drawable.huazhuangshi);
								} else if (servers.length == 3) {
									sheyingshi
											.setImageResource(R.drawable.sheyingshi);

									shexiangshi
											.setImageResource(R.drawable.diersheyingshi);
									siyi.setImageResource(R.drawable.siyi);
								} else if (servers.length == 2) {
									sheyingshi
											.setImageResource(R.drawable.sheyingshi);
									shexiangshi
											.setImageResource(R.drawable.diersheyingshi);
								} else if (servers.length == 1) {
									sheyingshi
											.setImageResource(R.drawable.sheyingshi);
								} else if (servers.length == 0) {
									LinearLayout server_ll = (LinearLayout) findViewById(R.id.server_ll);
									server_ll.setVisibility(View.GONE);
									TextView server_tv = (TextView) findViewById(R.id.server_tv);
									server_tv.setVisibility(View.GONE);
								}
								String taocan_describe = jo1
										.getString("introduce");
								String server_range = jo1
										.getString("server_scope");
								String purchase_notice = jo1
										.getString("purchase_notes");

								loader.displayImage(head_big_datu,
										head_big_pic, opt);
								// Giving the header focus makes the enclosing scroll view bring it
								// into view after the lists have been resized.
								head_big_pic.setFocusable(true);
								head_big_pic.setFocusableInTouchMode(true);
								head_big_pic.requestFocus();
								// get(0) always has an element, because either picture branch
								// above adds at least one URL.
								System.out.println(picLists.get(0) + "------顶部图片");

								product_name_tv.setText(product_name);
								product_type_tv.setText(product_type);
								xiaoer_price_tv.setText(xiaoer_price + "");
								store_price_tv.setText(store_price + "");
								loader.displayImage(store_logo_url,
										store_logo_img, opt);
								store_name_tv.setText(store_name);
								store_address_tv.setText(store_address);
								taocan_descrice_tv.setText(taocan_describe);
								server_range_tv.setText(server_range);
								WebView webview = (WebView) findViewById(R.id.webview);
								// The purchase notes are rendered as HTML with a null base URL, so
								// relative links in the markup have no base to resolve against.
								webview.loadDataWithBaseURL(null,
										purchase_notice, "text/html", "utf-8",
										null);
								webview.getSettings().setJavaScriptEnabled(false);
								webview.setWebChromeClient(new WebChromeClient());
								// With a flagcollect value other than "1" or "0", drawable_id
								// keeps its previous value, initially 0, and
								// setBackgroundResource(0) removes the background.
								collect = jo1.getString("flagcollect");
								if ((collect + "").equals("1")) {
									drawable_id = R.drawable.xihuan;
								}
								if ((collect + "").equals("0")) {
									drawable_id = R.drawable.heixin;
								}
								marry_plan_detail_collect_tv
										.setBackgroundResource(drawable_id);
								marry_plan_detail_collect_tv
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// drawable_id records the collect state: the
												// collected icon routes to the delete request and
												// the uncollected one to the add request. Each
												// request flips the icon only on status 1.
												if (drawable_id == R.drawable.xihuan) {
													clickyishoucang();
												} else if (drawable_id == R.drawable.heixin) {

													clickweishoucang();
												}
											}
										});
								// Runs last, after picLists has been filled from picture_url, so
								// the first waterfall page has URLs to show.
								InitLayout();
							} else if ((statu + "").equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener) {
			// Always sends type 1, product_type 1 and userid. The id depends on ff: with 3 it is
			// product_id (default 9999); with 1 or 2 it is the string stored by the last tap in
			// chushihua (default empty); with 4 it is more_other_product_id (default 999). Any
			// other ff sends no id, but onCreate only requests for 1 to 4.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				if (ff == 3) {
					map.put("id", product_id + "");
					System.out.println(product_id + "----产品id");
				}
				if (ff == 1) {
					map.put("id", getSharedPreferences("chushihua", Context.MODE_PRIVATE)
							.getString("other_taocan_productId", ""));
				}
				if (ff == 2) {
					map.put("id", getSharedPreferences("chushihua", Context.MODE_PRIVATE)
							.getString("tuijian_taocan_productId", ""));
				}
				if (ff == 4) {
					map.put("id", getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE)
							.getInt("more_other_product_id", 999) + "");
				}

				map.put("product_type", "1"); // 产品类型
				map.put("userid", GetUserId());

				return super.getParams(map);
			}
		});
	}

	/**
	 * Adds the package to the user's collection, only when GetUserId returns a non-empty id;
	 * otherwise it toasts and opens the login screen. The request sends productid as product_id2,
	 * so it needs a parsed detail reply. On status 1 it shows the message and switches the icon to
	 * the collected one; on status 0 it only shows the message.
	 */
	protected void clickweishoucang() {
		if (GetUserId() != null && !GetUserId().equals("")) {
			SharedPreferences sp = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
			// The request itself sends product_id2; this value only appears in the printed URL.
			final int product_id = sp.getInt("product_id", 9999);
			network(new RequestString(Request.Method.GET,
					"http://shop.example/app/interface/collect",
					new Response.Listener<String>() {

						@Override
						public void onResponse(final String response) {
							canclePD();
							System.out.println(ff + "------ff");
							System.out.println("http://shop.example/app/interface/collect"
									+ "?userid=" + GetUserId() + "&productid="
									+ product_id);
							try {
								JSONObject jo = new JSONObject(response);
								int statu = jo.getInt("status");
								if (statu + "" != null
										&& (statu + "").equals("1")) {
									String ms = jo.getString("msg");
									showToast(ms);
									System.out.println(ms + "---收藏操作成功");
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
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					map.put("productid", product_id2 + "");

					return super.getParams(map);
				}
			});
		} else {
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));
		}
	}

	/**
	 * Mirror of clickweishoucang for removing the package. It calls deletecollect with userid, id
	 * = product_id2 and type 1, and on status 1 switches the icon back to the uncollected one. A
	 * user who is not logged in gets the same toast and login redirect.
	 */
	protected void clickyishoucang() {
		if (GetUserId() != null && !GetUserId().equals("")) {
			SharedPreferences sp = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
			final int product_id = sp.getInt("product_id", 9999);

			network(new RequestString(Request.Method.GET,
					"http://shop.example/app/interface/deletecollect",
					new Response.Listener<String>() {

						@Override
						public void onResponse(final String response) {
							canclePD();
							System.out.println(response + "---取消收藏");
							System.out.println(ff + "------ff");
							System.out.println("http://shop.example/app/interface/deletecollect"
									+ "?userid=" + GetUserId() + "&id="
									+ product_id + "&type=1");
							try {
								JSONObject jo = new JSONObject(response);
								int statu = jo.getInt("status");
								if (statu + "" != null
										&& (statu + "").equals("1")) {
									String ms = jo.getString("msg");
									System.out.println(ms + "--调试");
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
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					map.put("id", product_id2 + "");
					map.put("type", "1");
					return super.getParams(map);
				}
			});
		} else {
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));
		}

	}

	/**
	 * 动态设置/适配ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Fixes the ListView height to the sum of its rows' heights plus the dividers between
		// rows, so the list shows every row inside the scrolling page. For example, three
		// 100-pixel rows with a 1-pixel divider give 300 + 1 * 2 = 302. A null list or null
		// adapter leaves the view untouched.
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row is built fresh by the adapter and measured with measure(0, 0), which passes
		// UNSPECIFIED for both dimensions, so the row reports its natural height.
		int totalHeight = 0;
		// listAdapter.getCount()返回数据项的数目.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getView用来获取链表中的每个Item view
			View listItem = listAdapter.getView(i, null, listView);
			// 获取Item view的高度.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height等于ListView中的Item view的高度之和
		// 加上listView内的divider高度之和.
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Registers scroll callbacks, adds column_count fixed-width columns to the container, points
	 * image_filenames at picLists and loads page 0. It must run after picLists is filled and after
	 * itemWidth is set.
	 */
	private void InitLayout() {
		waterfall_scroll = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			public void onBottom() {
				// Pre-increment makes the first bottom event load page 1, indices 15 to 29. Past
				// the end of the list the loop adds nothing, but current_page keeps rising on each
				// bottom event.
				AddItemToContainer(++current_page, page_count);
			}
		});

		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);

		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(2, 2, 2, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
		try {
			// A plain reference assignment, so image_filenames and picLists are the same list.
			image_filenames = picLists;
		} catch (Exception e) {
			e.printStackTrace();
		}
		AddItemToContainer(current_page, page_count);
	}

	/**
	 * 添加数据到container里
	 * 
	 * @param pageindex
	 * @param pagecount
	 */
	private void AddItemToContainer(int pageindex, int pagecount) {
		// Deals one page of images across the columns in turn. itemindex is the column and wraps
		// to 0 once it reaches column_count. On page 0 with 15 items, images go to columns 0,1,0,1
		// and so on, ending with image 14 in column 0. On page 1, itemindex starts at 15, wraps at
		// once to 0, and the page again starts in column 0. The loop stops early at imagecount.
		int itemindex = pageindex * pagecount;
		int imagecount = image_filenames.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; itemindex++) {
			if (itemindex >= column_count)
				itemindex = 0;

			String itemfilename = image_filenames.get(i);
			AddImage(itemfilename, itemindex);
			i++;
		}
	}

	/**
	 * 向waterfall中添加一个图片
	 * 
	 * @param filename
	 * @param columnIndex
	 */
	private void AddImage(String filename, int columnIndex) {
		// Inflates one waterfallitem as an ImageView, appends it to the chosen column, and
		// displays the URL through the shared loader. It also starts an ImageLoaderTask on the
		// same view with the images-prefixed filename and the column width.
		LayoutInflater inflater = LayoutInflater.from(this);
		ImageView item = (ImageView) inflater.inflate(R.layout.waterfallitem,
				null);
		LinearLayout container = waterfall_items.get(columnIndex);
		container.addView(item);

		// FIT_XY stretches the image to the item's bounds regardless of aspect ratio.
		item.setScaleType(ImageView.ScaleType.FIT_XY);
		loader.displayImage(filename, item, opt);
		// 异步加载图片
		TaskParam param = new TaskParam();
		param.setFilename(image_path + "/" + filename);
		param.setItemWidth(itemWidth);
		ImageLoaderTask task = new ImageLoaderTask(item);
		// 开始执行异步线程
		task.execute(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jindian_guangguang:
			// Opening the store saves the flag and a store id in the jindian preferences. For ff 3
			// or 4 the id is the reply's store_id; for ff 1 or 2 it is the id stored at tap time
			// in chushihua, defaulting to 999. It then sets panbie to 1 and opens
			// StoreDetailActivity.
			if (ff == 3) {
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt("jindian_store_id", store_id);
				se.commit();
			}
			if (ff == 1) {
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt(
						"jindian_store_id",
						getSharedPreferences("chushihua", Context.MODE_PRIVATE).getInt(
								"other_taocan_store_id", 999));
				se.commit();
			}
			if (ff == 2) {
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt(
						"jindian_store_id",
						getSharedPreferences("chushihua", Context.MODE_PRIVATE).getInt(
								"tuijian_taocan_store_id", 999));
				se.commit();
			}
			if (ff == 4) {
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt("jindian_store_id", store_id);
				se.commit();
			}
			SharedPreferences sp = getSharedPreferences("panbie_tiaozhuan", Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			se.putInt("panbie", 1);
			se.commit();
			startActivity(new Intent(this, StoreDetailActivity.class));
			break;
		case R.id.marry_plan_detail_shopCar_tv:

			// Add-to-cart for logged-in users. It shows progress and posts userid, product_id2,
			// the reply's type and store_id from a new thread. Both the failure and success
			// callbacks close the progress.
			if (GetUserId() != null && !GetUserId().equals("")) {
				showPD();
				new Thread() {

					public void run() {
						/** 添加到购物车 **/
						RequestParams params = new RequestParams();
						params.addBodyParameter("userid", GetUserId());
						params.addBodyParameter("product_id", product_id2 + "");
						params.addBodyParameter("product_type", type);
						params.addBodyParameter("busid", store_id + "");
						HttpUtils utils = new HttpUtils();
						// 30000 ms is a 30-second socket read timeout.
						utils.configSoTimeout(30000);

						utils.send(HttpRequest.HttpMethod.POST,
								"http://shop.example/app/interface/addshopcar?",
								params, new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										canclePD();
										Toast.makeText(TestStaggerdActivity.this,
												"失败！", Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										Log.i("com.mh.hunxiaoer", "返回内容！"
												+ responseInfo.result);
										canclePD();
										try {
											JSONObject object = new JSONObject(
													responseInfo.result);
											// On a reply with a status, status "1" shows a fixed
											// success toast and anything else shows the server's
											// msg. A reply without a status key shows nothing, and
											// unparsable text is printed.
											if (object != null
													&& object
															.has("status")) {
												String status = object
														.getString("status");
												String msg = object
														.getString("msg");
												if (status.equals("1")) {
													Toast.makeText(
															TestStaggerdActivity.this,
															"加入购物车成功",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(
															TestStaggerdActivity.this,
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
					};
				}.start();
			} else {
				showToast("请先注册登录");
				startActivity(new Intent(this, LoginActivty2.class));
			}
			break;
		case R.id.marry_plan_detail_act_nowShop_tv:
			// Buy-now for logged-in users passes name, prices, address, header URL, ids, class tag
			// and type to GoodsPayActivity. Before a successful detail reply these fields are
			// still null or 0.
			if (GetUserId() != null && !GetUserId().equals("")) {
				/** 立即支付 **/
				Intent payIntent = new Intent(this, GoodsPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", product_name);
				bundle.putString("xiaoer_price", xiaoer_price);
				bundle.putString("store_address", store_address);
				bundle.putString("mainpro_pirture", head_big_datu);
				bundle.putInt("product_id", product_id2);
				bundle.putInt("store_id", store_id);
				bundle.putString("class", CLASSNAME1);
				bundle.putString("type", type);
				payIntent.putExtras(bundle);
				startActivity(payIntent);
			} else {
				showToast("请先注册登录");
				startActivity(new Intent(this, LoginActivty2.class));
			}
			break;
		}

	}
}

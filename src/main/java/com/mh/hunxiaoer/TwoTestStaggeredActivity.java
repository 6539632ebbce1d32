/*
 * Shows a product detail page. A GET to the product-detail endpoint returns JSON, and the handler
 * fills text views, the store logo, a top image, a purchase-notes WebView, an "other packages"
 * grid, a recommended-package list and a two-column image waterfall. The int field ff, read from
 * "haha_ff" in onCreate, decides which stored product id each request sends. Tapping a grid or
 * list item writes the new id and flag into shared preferences before opening another detail
 * screen, so those preference files carry state between screens. Each successful response ends in
 * InitLayout, which lays out picLists as the waterfall.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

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

public class TwoTestStaggeredActivity extends BaseActivity implements OnClickListener  {

	/**
	 * Used only in onCreate, to read the screen width that sets itemWidth.
	 */
	private Display display;
	private ImageView siyi;
	private ImageView huazhuangshi;
	private ImageView sheyingshi;
	private ImageView shexiangshi;
	// 加载图片所用的两个重要类
	private ImageLoader loader;
	/**
	 * Display options passed with every loader.displayImage call; both are set in init from
	 * imageloaderUtils.
	 */
	private DisplayImageOptions opt;

	// 布局初始化
	private LazyScrollView waterfall_scroll;
	/**
	 * Parent of the column layouts that InitLayout creates and adds.
	 */
	private LinearLayout waterfall_container;
	/**
	 * One vertical LinearLayout per waterfall column; AddImage picks the column by its index in
	 * this list.
	 */
	private ArrayList<LinearLayout> waterfall_items;
	/**
	 * Prefix joined with "/" to each file name when AddImage builds the ImageLoaderTask parameter.
	 */
	private final String image_path = "images";
	/**
	 * Selects the product id for every request: 1 reads "other_taocan_productId" and 2 reads
	 * "tuijian_taocan_productId" from the "chushihua" file, 3 reads "product_id" from
	 * "marry_plan_product". Any other value leaves the id out of the parameter map. Set only in
	 * onCreate.
	 */
	int ff;
	/**
	 * After InitLayout this refers to the same list object as picLists, not a copy, so images
	 * appended to picLists later are visible through it.
	 */
	private List<String> image_filenames;

	/**
	 * Pixel width of one waterfall column: screen width divided by column_count, for example 1080
	 * / 2 = 540.
	 */
	private int itemWidth;
	private int column_count = 2;
	/**
	 * Number of images per waterfall page; AddItemToContainer shows the indices pageindex * 15 up
	 * to, but not including, (pageindex + 1) * 15.
	 */
	private int page_count = 15;
	/**
	 * Zero-based page index. onBottom increments it before loading, so the first scroll to the
	 * bottom loads page 1.
	 */
	private int current_page = 0;

	ImageView phone_dianjia;
	/**
	 * Filled from the "phone" field of a successful response and null until then. The call dialog
	 * reads it when it is clicked, not when the listener is set.
	 */
	String dianjia_phone;
	/**
	 * The "busid" of the last successful response; the store button sends it when ff is 3.
	 */
	int store_id;
	private ImageView jindianguangguang_iv;
	int m_product_id;

	ImageView head_big_pic;

	private TextView product_name_tv;
	private TextView product_type_tv;
	private TextView xiaoer_price_tv;
	private TextView store_price_tv;
	private ImageView store_logo_img;
	private TextView store_name_tv;
	private TextView store_address_tv;
	private TextView taocan_descrice_tv;
	private TextView server_range_tv;
	private TextView marry_plan_detail_collect_tv;
	/**
	 * Raw "flagcollect" string. Only "1" and "0" change drawable_id.
	 */
	String collect;
	/**
	 * Both the collect button's background and the record of collect state: xihuan means the
	 * product is collected, heixin means it is not. The click listener picks the endpoint from
	 * this value, and each successful toggle flips it.
	 */
	int drawable_id;
	private TextView other_taocan_more_tv;
	private TextView tuijian_more_tv;
	/**
	 * Full image URLs built from "picture_url", used for the top image in getdata1 and getdata2
	 * and for the waterfall. Responses append to it and nothing in this class clears it.
	 */
	List<String> picLists = new ArrayList<String>();
	private MarryPlanOtherTaocanGvAdapter other_taocan_adapter;
	/**
	 * Rebuilt from "otherlist" on every response. The "more" button passes it as a parcelable
	 * extra, which requires OtherTaocan to be Parcelable.
	 */
	private ArrayList<OtherTaocan> otherTaocanList = new ArrayList<OtherTaocan>();
	private GridView other_taocan_gv;
	/**
	 * Rebuilt from "recommendlist" on every response and passed whole to CameraMoreLvActivity by
	 * the "more" button in getData.
	 */
	private ArrayList<TuijianTaocan> tuijianTaocanList = new ArrayList<TuijianTaocan>();
	private TuijianTaoCanAdapter tuijian_adapter;
	private ListView tuijian_taocan_lv;
	/**
	 * Position last tapped in the other-packages grid; the click listener reads the bean at this
	 * index.
	 */
	int pos;
	/**
	 * Position last tapped in the recommended list, used the same way as pos.
	 */
	int tuijian_pos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before init, because init looks up every view in this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_plan_detail_act);
		display = getWindowManager().getDefaultDisplay();
		// Computed before any response arrives, because InitLayout and AddImage size the columns
		// with it.
		itemWidth = display.getWidth() / column_count;
		init();
		setBack(this);
		SharedPreferences sp = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		// A missing key gives 0. Only 1 and 2 start a load here, so with 0 or 3 no detail request
		// is sent from onCreate and the page keeps its layout defaults.
		ff = sp.getInt("haha_ff", 0);
		if (ff == 1) {
			getData();
		}
		if (ff == 2) {
			getData();
		}
		// Set regardless of ff, because the number is read only when the button is clicked.
		phoneDianjiaClick();

	}

	// 请求商品详情数据
	public void getdata2() {
		// In this method product_id appears only in the logged URL; the id actually sent comes
		// from getParams, which uses the "chushihua" preference when ff is 2.
		SharedPreferences sp1 = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		final int product_id = sp1.getInt("product_id", 9999);
		RequestString request = new RequestString(Request.Method.GET,
				"http://shop.example/app/interface/productdetail", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						System.out
								.println("http://shop.example/app/interface/productdetail"
										+ "?type="
										+ "1"
										+ "&id="
										+ product_id
										+ "&product_type="
										+ "1"
										+ "&userid="
										+ GetUserId() + "-----数据数据");
						try {
							JSONObject jo = new JSONObject(response);
							// The status is compared as text. 1 means the "data" object is
							// present, 0 means "msg" holds a message to toast, and any other value
							// changes nothing.
							int statu = jo.getInt("status");
							if (("" + statu).equals("1")) {
								JSONObject jo1 = jo.getJSONObject("data");
								// Phone and store id are stored before the lists are parsed, so if
								// a later key is missing and a JSONException is thrown, these two
								// are still updated.
								dianjia_phone = jo1.getString("phone");
								store_id = jo1.getInt("busid");
								JSONArray other_taocanArray = jo1
										.getJSONArray("otherlist");
								// Cleared first so a repeated response replaces the packages
								// instead of adding them a second time.
								otherTaocanList.clear();
								for (int i = 0; i < other_taocanArray.length(); i++) {
									JSONObject other_taocan_jo = other_taocanArray
											.getJSONObject(i);
									int other_taocan_store_id = other_taocan_jo
											.getInt("busid");
									int other_taocan_product_id = other_taocan_jo
											.getInt("id");

									// "mainpro_pirture" holds a relative path, which is joined to
									// the app base URL to make the full image address.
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
								// A new adapter is built for each response from the freshly filled
								// list, with 0 as its third argument.
								other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
										TwoTestStaggeredActivity.this,
										otherTaocanList,0);

								other_taocan_gv
										.setAdapter(other_taocan_adapter);
								setGridViewBaseOnChildren(other_taocan_gv);
								other_taocan_gv
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// The bean is looked up at tap time, so it comes
												// from whatever list the latest response built.
												pos = position;
												SharedPreferences sp = getSharedPreferences(
														"chushihua", Context.MODE_PRIVATE);
												SharedPreferences.Editor se = sp
														.edit();
												// ff 1 tells the next screen to read
												// "other_taocan_productId". The id is stored as a
												// string, while the store id is stored as an int.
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
												// commit writes synchronously, so the broadcast
												// receivers and the next activity already see the
												// new id and store id.
												se.commit();
												Intent intent = new Intent();
												// Receivers of this action are not in this class.
												// The extra repeats the ff value 1.
												intent.setAction("com.mh.hunxiaoer.action_ff");
												intent.putExtra("action_ff", 1);
												sendBroadcast(intent);
												// An other-package tap opens TestStaggerdActivity,
												// not this class.
												startActivity(new Intent(
														TwoTestStaggeredActivity.this,
														TestStaggerdActivity.class));

											}
										});

								JSONArray tuijian_taocanArray = jo1
										.getJSONArray("recommendlist");

								tuijianTaocanList.clear();
								for (int i = 0; i < tuijian_taocanArray
										.length(); i++) {
									JSONObject tuijian_taocan_jo = tuijian_taocanArray
											.getJSONObject(i);

									int tuijian_taocan_store_id = tuijian_taocan_jo
											.getInt("busid");
									int tuijian_taocan_product_id = tuijian_taocan_jo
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
								tuijian_adapter = new TuijianTaoCanAdapter(
										TwoTestStaggeredActivity.this,
										tuijianTaocanList,0);

								tuijian_taocan_lv.setAdapter(tuijian_adapter);
								setListViewHeightBasedOnChildren(tuijian_taocan_lv);
								tuijian_taocan_lv
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												tuijian_pos = position;
												SharedPreferences sp = getSharedPreferences(
														"chushihua", Context.MODE_PRIVATE);
												SharedPreferences.Editor se = sp
														.edit();
												// ff 2 selects the recommended-package keys that
												// getdata2 and getData send as id.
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
												Intent intent = new Intent();
												intent.setAction("com.mh.hunxiaoer.action_ff_two");
												intent.putExtra(
														"action_ff_two", 2);
												sendBroadcast(intent);
												// Opens a new instance of this activity. Its
												// onCreate decides whether to load from "haha_ff",
												// which this handler does not write.
												startActivity(new Intent(
														TwoTestStaggeredActivity.this,
														TwoTestStaggeredActivity.class));

											}
										});

								String pic = jo1.getString("picture_url");
								// A comma-separated value such as "a.jpg,b.jpg" becomes two full
								// URLs, and a value without a comma becomes one. The toasts report
								// which case applied.
								if (pic.contains(",")) {
									showToast("有逗号");
									String[] arraypic = pic.split(",");
									for (int i = 0; i < arraypic.length; i++) {
										String picture = "http://shop.example/app/"
												+ arraypic[i];
										picLists.add(picture);
									}
								}

								if (pic.indexOf(",") == -1) {
									showToast("没有逗号");
									picLists.add("http://shop.example/app/" + pic);
								}
								// This local shadows the field store_id but holds the same "busid"
								// value.
								int store_id = jo1.getInt("busid");
								final String product_name = jo1
										.getString("name");
								String product_type = jo1.getString("stlye");
								String xiaoer_price = jo1
										.getString("xiaoer_price");
								String store_price = jo1
										.getString("shop_price");
								String store_logo_url = "http://shop.example/app/"
										+ jo1.getString("logo");
								String store_name = jo1.getString("busname");
								String store_address = jo1.getString("address");
								String server = jo1.getString("servercont");
								String[] servers = server.split(",");

								// Store id, name, address and logo URL are saved in the "store_id"
								// file so other screens can read the store of the shown product.
								SharedPreferences sp = TwoTestStaggeredActivity.this
										.getSharedPreferences("store_id", Context.MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putInt("bussi_id", store_id);
								se.putString("store_name", store_name);
								se.putString("store_address", store_address);
								se.putString("store_logo", store_logo_url);
								se.commit();

								// The number of comma-separated services sets how many icons are
								// shown, in the order sheyingshi, shexiangshi, siyi, huazhuangshi.
								// For example "a,b" gives 2 and sets the first two. Counts above 4
								// match no branch, so the icons keep their layout images.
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

									// Hides both the service icon row and its title.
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

								// The top image is the first entry of picLists.
								loader.displayImage(picLists.get(0),
										head_big_pic, opt);

								// Moving focus to the top image after the lists are filled keeps
								// focus there rather than on a list row.
								head_big_pic.setFocusable(true);
								head_big_pic.setFocusableInTouchMode(true);
								head_big_pic.requestFocus();

								System.out.println(picLists.get(0)
										+ "------顶部图片");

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

								// Renders the purchase_notes HTML string with a null base URL, and
								// JavaScript is turned off for this WebView.
								final WebView webview = (WebView) findViewById(R.id.webview);
								webview.loadDataWithBaseURL(null,
										purchase_notice, "text/html", "utf-8",
										null);
								WebSettings webSettings = webview
										.getSettings();
								webSettings.setJavaScriptEnabled(false);
								webview.setWebChromeClient(new WebChromeClient());

								collect = jo1.getString("flagcollect");

								// Any flag other than "1" or "0" leaves drawable_id at its earlier
								// value. On the first load that value is 0, which
								// setBackgroundResource treats as no background.
								if ((collect + "").equals("1")) {
									drawable_id = R.drawable.xihuan;

								}
								if ((collect + "").equals("0")) {
									drawable_id = R.drawable.heixin;

								}
								marry_plan_detail_collect_tv
										.setBackgroundResource(drawable_id);
								// The listener checks drawable_id when clicked, so after a
								// successful toggle the next click calls the opposite endpoint.
								marry_plan_detail_collect_tv
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (drawable_id == R.drawable.xihuan) {

													clickyishoucang();
												} else if (drawable_id == R.drawable.heixin) {

													clickweishoucang();

												}

											}
										});

								// Runs last, after picLists has been filled, because the
								// waterfall's first page is built from it.
								InitLayout();

							}
							if (("" + statu).equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);

							}
						} catch (JSONException e) {
							// On a parse error the handler stops; any views and lists already
							// updated by this response stay as they are.
							e.printStackTrace();
						}

					}
				}, mErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				HashMap<String, String> map = new HashMap<String, String>();

				// The id key is added only when ff is 2. For other values the parameter map holds
				// type, product_type and userid only.
				map.put("type", "1");

				if (ff == 2) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);
					map.put("id", sp.getString("tuijian_taocan_productId", ""));
				}
				// Shows the current ff value as a toast on every request.
				showToast(ff + "--请求数据时ff的值");

				map.put("product_type", "1");
				map.put("userid", GetUserId());

				return super.getParams(map);

			}
		};
		network(request);

	}

	// 请求其他套餐的商品详情数据
	public void getdata1() {
		// Same flow as getdata2 but keyed to the other-package id: getParams adds the id only when
		// ff is 1.
		RequestString request = new RequestString(Request.Method.GET,
				"http://shop.example/app/interface/productdetail", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						// The logged id is read from "chushihua" when the response arrives, which
						// may be after a tap has changed it.
						System.out.println("http://shop.example/app/interface/productdetail"
								+ "?type="
								+ "1"
								+ "&id="
								+ getSharedPreferences("chushihua", Context.MODE_PRIVATE)
										.getString("other_taocan_productId", "")
								+ "&product_type=" + "1" + "&userid="
								+ GetUserId() + "-----数据数据");

						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if (("" + statu).equals("1")) {
								JSONObject jo1 = jo.getJSONObject("data");
								dianjia_phone = jo1.getString("phone");
								store_id = jo1.getInt("busid");
								JSONArray other_taocanArray = jo1
										.getJSONArray("otherlist");
								otherTaocanList.clear();
								for (int i = 0; i < other_taocanArray.length(); i++) {
									JSONObject other_taocan_jo = other_taocanArray
											.getJSONObject(i);
									int other_taocan_store_id = other_taocan_jo
											.getInt("busid");
									int other_taocan_product_id = other_taocan_jo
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
								other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
										TwoTestStaggeredActivity.this,
										otherTaocanList,0);

								other_taocan_gv
										.setAdapter(other_taocan_adapter);
								setGridViewBaseOnChildren(other_taocan_gv);
								other_taocan_gv
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												pos = position;
												SharedPreferences sp = getSharedPreferences(
														"chushihua", Context.MODE_PRIVATE);
												SharedPreferences.Editor se = sp
														.edit();
												// Same preference writes as in getdata2, done before
												// the broadcast and the screen change so both see
												// the new id.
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
												Intent intent = new Intent();
												intent.setAction("com.mh.hunxiaoer.action_ff");
												intent.putExtra("action_ff", 1);
												sendBroadcast(intent);
												// Here an other-package tap reopens this activity
												// rather than TestStaggerdActivity.
												startActivity(new Intent(
														TwoTestStaggeredActivity.this,
														TwoTestStaggeredActivity.class));

											}
										});

								JSONArray tuijian_taocanArray = jo1
										.getJSONArray("recommendlist");

								tuijianTaocanList.clear();
								for (int i = 0; i < tuijian_taocanArray
										.length(); i++) {
									JSONObject tuijian_taocan_jo = tuijian_taocanArray
											.getJSONObject(i);

									int tuijian_taocan_store_id = tuijian_taocan_jo
											.getInt("busid");
									int tuijian_taocan_product_id = tuijian_taocan_jo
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
								tuijian_adapter = new TuijianTaoCanAdapter(
										TwoTestStaggeredActivity.this,
										tuijianTaocanList,0);

								tuijian_taocan_lv.setAdapter(tuijian_adapter);
								setListViewHeightBasedOnChildren(tuijian_taocan_lv);
								tuijian_taocan_lv
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												tuijian_pos = position;
												SharedPreferences sp = getSharedPreferences(
														"chushihua", Context.MODE_PRIVATE);
												SharedPreferences.Editor se = sp
														.edit();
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
												Intent intent = new Intent();
												intent.setAction("com.mh.hunxiaoer.action_ff_two");
												intent.putExtra(
														"action_ff_two", 2);
												sendBroadcast(intent);
												startActivity(new Intent(
														TwoTestStaggeredActivity.this,
														TwoTestStaggeredActivity.class));

											}
										});

								String pic = jo1.getString("picture_url");
								// Splits unconditionally. A value without a comma yields a
								// one-element array, so the result matches the two-branch handling
								// in the other methods.
								String[] arraypic = pic.split(",");
								for (int i = 0; i < arraypic.length; i++) {
									String picture = "http://shop.example/app/"
											+ arraypic[i];
									picLists.add(picture);

								}

								int store_id = jo1.getInt("busid");
								final String product_name = jo1
										.getString("name");
								String product_type = jo1.getString("stlye");
								String xiaoer_price = jo1
										.getString("xiaoer_price");
								String store_price = jo1
										.getString("shop_price");
								String store_logo_url = "http://shop.example/app/"
										+ jo1.getString("logo");
								String store_name = jo1.getString("busname");
								String store_address = jo1.getString("address");
								String server = jo1.getString("servercont");
								String[] servers = server.split(",");

								SharedPreferences sp = TwoTestStaggeredActivity.this
										.getSharedPreferences("store_id", Context.MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putInt("bussi_id", store_id);
								se.putString("store_name", store_name);
								se.putString("store_address", store_address);
								se.putString("store_logo", store_logo_url);
								se.commit();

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

								// As in getdata2, the top image comes from picLists rather than
								// from "mainpro_pirture".
								loader.displayImage(picLists.get(0),
										head_big_pic, opt);

								System.out.println(picLists.get(0)
										+ "------顶部图片");

								product_name_tv.setText(product_name);
								product_type_tv.setText(product_type);
								xiaoer_price_tv.setText(xiaoer_price + "");
								System.out.println(xiaoer_price + "----price");
								store_price_tv.setText(store_price + "");
								loader.displayImage(store_logo_url,
										store_logo_img, opt);
								store_name_tv.setText(store_name);
								store_address_tv.setText(store_address);
								taocan_descrice_tv.setText(taocan_describe);
								server_range_tv.setText(server_range);

								final WebView webview = (WebView) findViewById(R.id.webview);
								webview.loadDataWithBaseURL(null,
										purchase_notice, "text/html", "utf-8",
										null);
								WebSettings webSettings = webview
										.getSettings();
								webSettings.setJavaScriptEnabled(false);
								webview.setWebChromeClient(new WebChromeClient());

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
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (drawable_id == R.drawable.xihuan) {

													clickyishoucang();
												} else if (drawable_id == R.drawable.heixin) {

													clickweishoucang();

												}

											}
										});

								InitLayout();

							}
							if (("" + statu).equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, mErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("type", "1");
				// ff 1 reads the other-package id. Other values send no id.
				if (ff == 1) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);
					map.put("id",
							sp.getString("other_taocan_productId", ""));
				}
				showToast(ff + "--请求数据时ff的值");

				map.put("product_type", "1");
				map.put("userid", GetUserId());

				return super.getParams(map);

			}
		};
		network(request);

	}

	/**
	 * Binds views, sets up the image loader and registers this activity as the store button's
	 * listener. It must run after setContentView and before any response handler touches these
	 * fields.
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

		// loader and opt must be set before any response, because every handler and AddImage use
		// them.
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

	}

	/**
	 * The confirm button starts ACTION_CALL with a "tel:" URI built from dianjia_phone at the
	 * moment of the tap. ACTION_CALL dials directly and needs the CALL_PHONE permission.
	 */
	private void phoneDianjiaClick() {
		phone_dianjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog(TwoTestStaggeredActivity.this)
						.builder()
						.setTitle("呼叫")
						.setMsg(dianjia_phone)
						.setPositiveButton("确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								String number = dianjia_phone;
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + number));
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

	private void getData() {
		SharedPreferences sp1 = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		// product_id is sent as the id only when ff is 3. 9999 is the default when the key was
		// never written.
		final int product_id = sp1.getInt("product_id", 9999);
		RequestString request = new RequestString(Request.Method.GET,
				"http://shop.example/app/interface/productdetail", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						System.out.println("http://shop.example/app/interface/productdetail"
								+ "?type="
								+ "1"
								+ "&id="
								+ getSharedPreferences("chushihua", Context.MODE_PRIVATE)
										.getString("other_taocan_productId", "")
								+ "&product_type=" + "1" + "&userid="
								+ GetUserId() + "-----ff数据数据");
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if (("" + statu).equals("1")) {
								JSONObject jo1 = jo.getJSONObject("data");
								dianjia_phone = jo1.getString("phone");
								store_id = jo1.getInt("busid");
								// In this method the top image comes from the product's
								// "mainpro_pirture", not from picLists.
								String head_big_datu = "http://shop.example/app/"
										+ jo1.getString("mainpro_pirture");
								JSONArray other_taocanArray = jo1
										.getJSONArray("otherlist");
								otherTaocanList.clear();
								for (int i = 0; i < other_taocanArray.length(); i++) {
									JSONObject other_taocan_jo = other_taocanArray
											.getJSONObject(i);
									int other_taocan_store_id = other_taocan_jo
											.getInt("busid");
									int other_taocan_product_id = other_taocan_jo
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
								// With no other packages, a placeholder adapter is shown in a
								// single column and no item click listener is set in this branch.
								if (other_taocanArray.length() == 0) {
									NoneOtherTaoCanAdapter m_other_taocan_adapter = new NoneOtherTaoCanAdapter(
											TwoTestStaggeredActivity.this);

									other_taocan_gv
											.setAdapter(m_other_taocan_adapter);
									other_taocan_gv.setNumColumns(1);
									setGridViewBaseOnChildren(other_taocan_gv);

									other_taocan_more_tv
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													SharedPreferences sp = getSharedPreferences(
															"panbie_taocan_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp
															.edit();
													// 0 in "taocan_lv" marks that no package list is
													// passed; MoreGvActivity is opened without a list
													// extra.
													se.putInt("taocan_lv", 0);
													se.commit();
													// 0为没有全部其他套餐列表
													startActivity(new Intent(
															TwoTestStaggeredActivity.this,
															MoreGvActivity.class));

												}
											});

								} else {
									// Every non-empty size builds the same adapter with flag 0.
									// Exactly one of these branches runs, because size is at least
									// 1 here.
									if (otherTaocanList.size() == 1) {
										other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
												TwoTestStaggeredActivity.this,
												otherTaocanList,0);

									}
									if (otherTaocanList.size() == 2) {
										other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
												TwoTestStaggeredActivity.this,
												otherTaocanList,0);
									}
									if (otherTaocanList.size() > 2) {

										other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(
												TwoTestStaggeredActivity.this,
												otherTaocanList,0);

									}
									other_taocan_gv
											.setAdapter(other_taocan_adapter);
									setGridViewBaseOnChildren(other_taocan_gv);

									other_taocan_more_tv
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// 1为有全部其他套餐列表
													SharedPreferences sp = getSharedPreferences(
															"panbie_taocan_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp
															.edit();
													// 1 marks that the full list is attached under
													// "other_taocan_allList".
													se.putInt("taocan_lv", 1);
													se.commit();
													Intent intent = new Intent(
															TwoTestStaggeredActivity.this,
															MoreGvActivity.class);
													intent.putParcelableArrayListExtra(
															"other_taocan_allList",
															otherTaocanList);
													startActivity(intent);

												}
											});

									other_taocan_gv
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													pos = position;
													SharedPreferences sp = getSharedPreferences(
															"chushihua", Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp
															.edit();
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

													SharedPreferences sp1 = getSharedPreferences(
															"marry_plan_product",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se1 = sp1
															.edit();
													// Also sets "haha_ff", the key this class reads in
													// onCreate to choose ff and decide whether to load.
													se1.putInt("haha_ff", 1);
													se1.commit();

													Intent intent = new Intent();
													intent.setAction("com.mh.hunxiaoer.action_ff");
													intent.putExtra(
															"action_ff", 1);
													sendBroadcast(intent);
													startActivity(new Intent(
															TwoTestStaggeredActivity.this,
															TestStaggerdActivity.class));

												}
											});

								}
								JSONArray tuijian_taocanArray = jo1
										.getJSONArray("recommendlist");

								tuijianTaocanList.clear();
								for (int i = 0; i < tuijian_taocanArray
										.length(); i++) {
									JSONObject tuijian_taocan_jo = tuijian_taocanArray
											.getJSONObject(i);

									int tuijian_taocan_store_id = tuijian_taocan_jo
											.getInt("busid");
									int tuijian_taocan_product_id = tuijian_taocan_jo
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
								if (tuijian_taocanArray.length() == 0) {
									NoTuijianTaocanAdapter m_tuijian_taocan_adapter = new NoTuijianTaocanAdapter(
											TwoTestStaggeredActivity.this);
									tuijian_taocan_lv
											.setAdapter(m_tuijian_taocan_adapter);
									// Removing the divider makes getDividerHeight 0, so the height
									// calculation uses only the row heights.
									tuijian_taocan_lv.setDivider(null);
									setListViewHeightBasedOnChildren(tuijian_taocan_lv);

									tuijian_more_tv
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													SharedPreferences sp = getSharedPreferences(
															"tuijian_panbie_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp
															.edit();
													// 0 tells CameraMoreLvActivity through this
													// preference that no recommended list is attached.
													se.putInt(
															"tuiajin_listview",
															0);
													se.commit();
													startActivity(new Intent(
															TwoTestStaggeredActivity.this,
															CameraMoreLvActivity.class));

												}
											});

								} else {
									// As with the grid, every non-empty size builds the same
									// adapter.
									if (tuijianTaocanList.size() == 1) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TwoTestStaggeredActivity.this,
												tuijianTaocanList,0);

									}
									if (tuijianTaocanList.size() == 2) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TwoTestStaggeredActivity.this,
												tuijianTaocanList,0);
									}
									if (tuijianTaocanList.size() == 3) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TwoTestStaggeredActivity.this,
												tuijianTaocanList,0);
									}

									if (tuijianTaocanList.size() > 3) {
										tuijian_adapter = new TuijianTaoCanAdapter(
												TwoTestStaggeredActivity.this,
												tuijianTaocanList,0);
									}
									tuijian_taocan_lv
											.setAdapter(tuijian_adapter);
									setListViewHeightBasedOnChildren(tuijian_taocan_lv);

									tuijian_more_tv
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// 1为有全部推荐套餐列表
													SharedPreferences sp = getSharedPreferences(
															"tuijian_panbie_lv",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp
															.edit();
													// 1 marks that the full recommended list is attached
													// under "tuijian_taocan_allList".
													se.putInt(
															"tuiajin_listview",
															1);
													se.commit();
													Intent intent = new Intent(
															TwoTestStaggeredActivity.this,
															CameraMoreLvActivity.class);
													intent.putParcelableArrayListExtra(
															"tuijian_taocan_allList",
															tuijianTaocanList);
													startActivity(intent);

												}
											});

									tuijian_taocan_lv
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													tuijian_pos = position;
													SharedPreferences sp = getSharedPreferences(
															"chushihua", Context.MODE_PRIVATE);
													SharedPreferences.Editor se = sp
															.edit();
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

													SharedPreferences sp1 = getSharedPreferences(
															"marry_plan_product",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor se1 = sp1
															.edit();
													// Writes ff 2 both as "ff" in "chushihua" and as
													// "haha_ff" in "marry_plan_product" before the next
													// screen starts.
													se1.putInt("haha_ff", 2);
													se1.commit();

													Intent intent = new Intent();
													intent.setAction("com.mh.hunxiaoer.action_ff_two");
													intent.putExtra(
															"action_ff_two", 2);
													sendBroadcast(intent);
													startActivity(new Intent(
															TwoTestStaggeredActivity.this,
															TestStaggerdActivity.class));

												}
											});

								}

								String pic = jo1.getString("picture_url");
								// Same comma handling as getdata2. Here picLists feeds only the
								// waterfall and the log, not the top image.
								if (pic.contains(",")) {
									showToast("包含逗号");
									String[] arraypic = pic.split(",");
									for (int i = 0; i < arraypic.length; i++) {
										String picture = "http://shop.example/app/"
												+ arraypic[i];
										picLists.add(picture);
									}
								} else {
									showToast("无逗号");
									picLists.add("http://shop.example/app/" + pic);
								}
								int store_id = jo1.getInt("busid");
								final String product_name = jo1
										.getString("name");
								String product_type = jo1.getString("stlye");
								String xiaoer_price = jo1
										.getString("xiaoer_price");
								String store_price = jo1
										.getString("shop_price");
								String store_logo_url = "http://shop.example/app/"
										+ jo1.getString("logo");
								String store_name = jo1.getString("busname");
								String store_address = jo1.getString("address");
								String server = jo1.getString("servercont");
								String[] servers = server.split(",");
								SharedPreferences sp = TwoTestStaggeredActivity.this
										.getSharedPreferences("store_id", Context.MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putInt("bussi_id", store_id);
								se.putString("store_name", store_name);
								se.putString("store_address", store_address);
								se.putString("store_logo", store_logo_url);
								se.commit();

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

								// head_big_datu was built from "mainpro_pirture" near the start of
								// this handler.
								loader.displayImage(head_big_datu,
										head_big_pic, opt);

								head_big_pic.setFocusable(true);
								head_big_pic.setFocusableInTouchMode(true);
								head_big_pic.requestFocus();

								System.out.println(picLists.get(0)
										+ "------顶部图片");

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

								final WebView webview = (WebView) findViewById(R.id.webview);
								webview.loadDataWithBaseURL(null,
										purchase_notice, "text/html", "utf-8",
										null);
								WebSettings webSettings = webview
										.getSettings();
								webSettings.setJavaScriptEnabled(false);
								webview.setWebChromeClient(new WebChromeClient());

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
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (drawable_id == R.drawable.xihuan) {

													clickyishoucang();
												} else if (drawable_id == R.drawable.heixin) {

													clickweishoucang();

												}

											}
										});

								InitLayout();

							}
							if (("" + statu).equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, mErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("type", "1");

				// Picks the id by ff: 3 uses the "product_id" preference, 1 and 2 use the ids
				// saved by a grid or list tap. For example, ff 2 with a saved value of "57" sends
				// id=57. Any other ff sends no id.
				if (ff == 3) {
					map.put("id", product_id + "");
					System.out.println(product_id + "----产品id");
				}

				if (ff == 1) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);
					map.put("id",
							sp.getString("other_taocan_productId", ""));
				}
				if (ff == 2) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);
					map.put("id", sp.getString("tuijian_taocan_productId", ""));
				}

				map.put("product_type", "1");
				map.put("userid", GetUserId());

				return super.getParams(map);

			}
		};
		network(request);

	}

	// 收藏
	protected void clickweishoucang() {
		SharedPreferences sp1 = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		// Used as "productid" when ff is 3, and in the logged URL.
		final int product_id = sp1.getInt("product_id", 9999);
		RequestString request = new RequestString(Request.Method.GET,
				"http://shop.example/app/interface/collect", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						canclePD();
						System.out.println(ff + "------ff");
						System.out.println("http://shop.example/app/interface/collect"
								+ "?userid=" + GetUserId() + "&productid="
								+ product_id);
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if (("" + statu).equals("1")) {
								String ms = jo.getString("msg");
								showToast(ms);
								System.out
										.println(ms + "---收藏操作成功");

								// The icon changes only after the server confirms, so a failed
								// request leaves the button and its next action unchanged.
								drawable_id = R.drawable.xihuan;
								marry_plan_detail_collect_tv
										.setBackgroundResource(drawable_id);

							}
							// A failure only toasts the server message; drawable_id is not
							// changed.
							if (("" + statu).equals("0")) {
								String ms = jo.getString("msg");
								showToast(ms);
								System.out
										.println(ms + "---收藏操作失败");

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
				// This endpoint takes the product id under "productid", while deletecollect takes
				// it under "id".
				if (ff == 3) {
					map.put("productid", product_id + "");
				}

				if (ff == 1) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);
					map.put("productid",
							sp.getString("other_taocan_productId", ""));
				}
				if (ff == 2) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);

					map.put("productid", sp.getString("tuijian_taocan_productId", ""));
				}

				return super.getParams(map);

			}
		};
		network(request);

	}

	// 取消收藏
	protected void clickyishoucang() {
		SharedPreferences sp1 = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
		final int product_id = sp1.getInt("product_id", 9999);
		RequestString request = new RequestString(Request.Method.GET,
				"http://shop.example/app/interface/deletecollect", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						System.out.println(response + "---取消收藏");
						System.out.println(ff + "------ff");
						System.out.println("http://shop.example/app/interface/deletecollect"
								+ "?userid=" + GetUserId() + "&id=" + product_id
								+ "&type=" + "1");
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if (("" + statu).equals("1")) {
								String ms = jo.getString("msg");
								System.out.println(ms + "--调试");
								showToast(ms);

								// Flipping to heixin makes the next click call clickweishoucang.
								drawable_id = R.drawable.heixin;
								marry_plan_detail_collect_tv
										.setBackgroundResource(drawable_id);

							}
							if (("" + statu).equals("0")) {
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
				// Same ff-based choice of product id as the collect request, sent here under "id".
				if (ff == 3) {
					map.put("id", product_id + "");
				}
				if (ff == 1) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);
					map.put("id",
							sp.getString("other_taocan_productId", ""));
				}
				if (ff == 2) {
					SharedPreferences sp = getSharedPreferences("chushihua", Context.MODE_PRIVATE);

					map.put("id", sp.getString("tuijian_taocan_productId", ""));
				}
				// type is always "1" for this request, matching the type the detail requests send.
				map.put("type", "1");

				return super.getParams(map);
			}
		};
		network(request);
	}

	/**
	 * Sets a ListView's height to the full height of all its rows, so the whole list is shown at
	 * once instead of scrolling inside it. A null view or adapter leaves the layout unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// 按子项总高度设置列表高度
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// getView is called with a null convertView, so a fresh row view is built for every
			// position each time this runs.
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height, unconstrained by the list's width.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the dividers between them. For example, three rows of 120 px with a 2 px
		// divider give 360 + 2 * 2 = 364.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Builds the waterfall: attaches the scroll listener, creates one column layout per column,
	 * points image_filenames at picLists and shows the current page. It is called at the end of
	 * each successful response, and each call adds another set of columns to the container.
	 */
	private void InitLayout() {
		// 瀑布流布局初始化
		waterfall_scroll = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		waterfall_scroll.getView();
		// 设置监听
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			// to Top
			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}

			@Override
			public void onScroll() {
				Log.d("LazyScroll", "Scroll");
			}

			// To Bottom
			@Override
			public void onBottom() {
				// Pre-increment: a bottom reached while on page 0 loads page 1, and current_page
				// keeps that new value.
				AddItemToContainer(++current_page, page_count);
			}
		});
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			// Each column is itemWidth wide with its height following its content, so the columns
			// together span the screen width.
			LayoutParams itemParam = new LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(2, 2, 2, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}

		try {
			// Plain reference assignment; the waterfall reads the same list that the response
			// handlers append to.
			image_filenames = picLists;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shows the page current_page points to; on the first call this is page 0.
		AddItemToContainer(current_page, page_count);

	}

	/**
	 * Adds one page of images, spreading them across the columns in turn. For example, page 0 with
	 * 15 per page and 4 images visits indices 0 to 3 and places them in columns 0, 1, 0, 1. Page 1
	 * starts at index 15, so with fewer than 16 images it adds nothing.
	 */
	private void AddItemToContainer(int pageindex, int pagecount) {
		int j = 0;
		int imagecount = image_filenames.size();
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++, j++) {
			// Wraps the column index back to 0 once it reaches column_count. j starts at 0 on
			// every page, so each page begins in the first column.
			if (j >= column_count) {
				j = 0;
			}
			String filename = image_filenames.get(i);
			AddImage(filename, j);
		}

	}

	// 添加图片
	private void AddImage(String filename, int columnIndex) {

		// Inflated with no parent, so the layout's root must be an ImageView for the cast; it is
		// then added to the chosen column.
		ImageView item = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.waterfallitem, null);
		waterfall_items.get(columnIndex).addView(item);
		item.setScaleType(ScaleType.FIT_XY);
		// The image loader fills the view from the URL. An ImageLoaderTask is also started for the
		// same view, with the prefixed path and the column width.
		loader.displayImage(filename, item, opt);
		TaskParam param = new TaskParam();
		param.setFilename(image_path + "/" + filename);
		param.setItemWidth(itemWidth);
		ImageLoaderTask task = new ImageLoaderTask(item);
		task.execute(param);

	}

	@Override
	public void onClick(View v) {
		// Only the store button is registered with this listener, through init.
		switch (v.getId()) {

		case R.id.jindian_guangguang:

			// ff 3 saves the store id from the last response. ff 1 and 2 save the store id stored
			// by the grid or list tap, with 999 when it is missing. For any other ff the "jindian"
			// file keeps its earlier values.
			if(ff==3){
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt("jindian_store_id", store_id);
				se.commit();
			}
			
			if(ff==1){
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt("jindian_store_id", getSharedPreferences("chushihua", Context.MODE_PRIVATE)
						.getInt("other_taocan_store_id",999));
				se.commit();
			}
			
			if(ff==2){
				SharedPreferences sp = getSharedPreferences("jindian", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("jindian_store_id_flag", ff);
				se.putInt("jindian_store_id", getSharedPreferences("chushihua", Context.MODE_PRIVATE)
						.getInt("tuijian_taocan_store_id",999));
				se.commit();
			}
			
			
			
			
			// "panbie" 1 is written before StoreDetailActivity opens, so that screen can read how
			// it was reached.
			SharedPreferences sp1 = getSharedPreferences("panbie_tiaozhuan", Context.MODE_PRIVATE);
			SharedPreferences.Editor se1 = sp1.edit();
			se1.putInt("panbie", 1);
			se1.commit();

			startActivity(new Intent(TwoTestStaggeredActivity.this,
					StoreDetailActivity.class));
			break;
		}

	}
}

/*
 * Shows one product's detail screen. onCreate binds the views, reads product_id and pic_Logo from
 * the launching Intent, then requests the product detail; a status 1 reply is parsed into a
 * HoneyMoonBean, the store's id, name, address and logo are saved to the "store_id" preferences,
 * and every view is filled. The bean, store_id, phone and drawable_id are shared state that only
 * that reply sets and that the click handlers read later: the heart toggles the favourite, the
 * store icon opens StoreDetailActivity, the cart button posts an add-to-cart request and buy-now
 * hands a Bundle to GoodsPayActivity. Until the reply arrives honeyMoonBean is null, so the cart
 * and buy-now taps do nothing.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mh.hunxiaoer.adapter.HoneyMoonGvAdapter;
import com.mh.hunxiaoer.bean.HoneyMoonBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.AlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HoneyMoonDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Refers to the activity itself; the cart callbacks use it for their Toasts, where a bare
	 * "this" would mean the anonymous callback.
	 */
	private Context context=HoneyMoonDetailActivity.this;
	private DisplayImageOptions opt;
	private ImageLoader loader;
	private HoneyMoonBean honeyMoonBean;
	private HoneyMoonGvAdapter detail_gv_adapter;
	private TextView honeyMoonDetail_adress_TV,honeyMoonDetail_name_TV,honeyMoondetail_price_TV,honeyMoonDetail_priceintroduce_TV,honeyMoonDetail_lightspot_TV,honeyMoonDetail_grogshop_TV,honeyMoonDetail_scheduling_TV,honeyMoonDetail_price_introduce_TV,honeyMoonDetail_visa_TV,honeyMoonDetail_cost_TV,honeyMoonDetail_purchase_notes_TV;
	private ImageView honeyMoonDetail_topImage_IV,honeyMoonDetail_phone_IV,honeyMoonDetail_inStoreIV;
	private WebView honeyMoonDetail_flight_webview,honeyMoonDetail_scheduling_webview,honeyMoonDetail_price_introduce_webview;
	private LinearLayout honeyMoonDetail_cost_LL,	airport_down_arrow,honeyMoonDetail_purchase_notes_LL,honeyMoonDetail_visa_LL;
	private GridView air_gv;
	private TextView honeyMoonDetail_nowshopingTV,honeyMoonDetail_shopingcartTV;
	/**
	 * product_id comes from the Intent extra; phone is set only by a successful detail reply and
	 * stays null before that.
	 */
	private String phone,product_id,logo_pic;
	/**
	 * Doubles as the favourite state: R.drawable.xihuan means collected and R.drawable.heixin
	 * means not; the heart's click handler reads it to choose between the collect and
	 * deletecollect requests.
	 */
	private int drawable_id;
	/**
	 * Filled from getBusid() in the detail reply and 0 until then, so tapping the store icon early
	 * stores 0.
	 */
	protected int store_id;
	private TextView honeyMoonDetail_collect_TV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honey_moon_detail_act);
		loader=imageloaderUtils.getloader(this);
		opt=imageloaderUtils.getopt();
		init();
		setBack(this);
		// Must be read before getHoneyMoonData(), because that request's getParams() puts
		// product_id into the query.
		product_id=getIntent().getStringExtra("product_id");
		logo_pic=getIntent().getStringExtra("pic_Logo");
		getHoneyMoonData();
		// Only the listener is attached here; phone is read when the dialog opens, so it reflects
		// whatever the reply has set by then.
		onclick_phoneIV();
	}

	private void init() {
		honeyMoonDetail_name_TV=(TextView) findViewById(R.id.honeyMoonDetail_name_TV);
		honeyMoonDetail_topImage_IV=(ImageView) findViewById(R.id.honeyMoonDetail_topImage_IV);
		honeyMoondetail_price_TV=(TextView)findViewById(R.id.honeyMoondetail_price_TV);
		honeyMoonDetail_priceintroduce_TV=(TextView)findViewById(R.id.honeyMoonDetail_priceintroduce_TV);
		honeyMoonDetail_adress_TV=(TextView)findViewById(R.id.honeyMoonDetail_adress_TV);
		airport_down_arrow=(LinearLayout) findViewById(R.id.hangban_down_arrow);
		// The flight row's arrow toggles the flight WebView through the no-argument panduan().
		airport_down_arrow.setOnClickListener(this);
		honeyMoonDetail_flight_webview=(WebView)findViewById(R.id.honeyMoonDetail_flight_webview);
		honeyMoonDetail_lightspot_TV=(TextView)findViewById(R.id.honeyMoonDetail_lightspot_TV);
		honeyMoonDetail_grogshop_TV=(TextView)findViewById(R.id.honeyMoonDetail_grogshop_TV);
		honeyMoonDetail_scheduling_TV=(TextView)findViewById(R.id.honeyMoonDetail_scheduling_TV);
		
		honeyMoonDetail_price_introduce_TV=(TextView)findViewById(R.id.honeyMoonDetail_price_introduce_TV);
		
		honeyMoonDetail_visa_LL=(LinearLayout)findViewById(R.id.honeyMoonDetail_visa_LL);
		honeyMoonDetail_visa_LL.setOnClickListener(this);
		honeyMoonDetail_visa_TV=(TextView)findViewById(R.id.honeyMoonDetail_visa_TV);
		
		honeyMoonDetail_cost_LL=(LinearLayout)findViewById(R.id.honeyMoonDetail_cost_LL);
		honeyMoonDetail_cost_LL.setOnClickListener(this);
		honeyMoonDetail_cost_TV=(TextView)findViewById(R.id.honeyMoonDetail_cost_TV);
		
		honeyMoonDetail_purchase_notes_LL=(LinearLayout)findViewById(R.id.honeyMoonDetail_purchase_notes_LL);
		honeyMoonDetail_purchase_notes_LL.setOnClickListener(this);
		honeyMoonDetail_purchase_notes_TV=(TextView)findViewById(R.id.honeyMoonDetail_purchase_notes_TV);
		
		honeyMoonDetail_phone_IV=(ImageView) findViewById(R.id.honeyMoonDetail_phone_IV);
		
		honeyMoonDetail_collect_TV=(TextView) findViewById(R.id.honeyMoonDetail_collect);
		
		honeyMoonDetail_inStoreIV=(ImageView) findViewById(R.id.honeyMoonDetail_inStoreIV);
		honeyMoonDetail_inStoreIV.setOnClickListener(this);
		
		honeyMoonDetail_nowshopingTV=(TextView) findViewById(R.id.honeyMoonDetail_nowshopingTV);
		honeyMoonDetail_nowshopingTV.setOnClickListener(this);
		honeyMoonDetail_shopingcartTV=(TextView) findViewById(R.id.honeyMoonDetail_shopingcartTV);
		honeyMoonDetail_shopingcartTV.setOnClickListener(this);
	}

	private void getHoneyMoonData() {
		// Every listener in this class calls canclePD() first, so the progress dialog closes even
		// if parsing then fails.
		network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/productdetail", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo=new JSONObject(response);
					int statu=jo.getInt("status");
					// The int status is turned into a string for the comparison: 1 fills the
					// screen, 0 shows the server's msg, and any other value is ignored without
					// feedback.
					if ((statu + "").equals("1")) {
					    honeyMoonBean=JsonUtils.getHoneyMoonBean(jo);
					    
					    store_id=honeyMoonBean.getBusid();
					    
					    // commit() writes synchronously, so the store data is stored before any
					    // later screen is opened from here.
					    SharedPreferences sp = HoneyMoonDetailActivity.this.getSharedPreferences("store_id",
								Context.MODE_PRIVATE);// 声明一个sp
						SharedPreferences.Editor se = sp.edit();// 声明一个编辑器
						se.putInt("bussi_id", store_id);
						se.putString("store_name",honeyMoonBean.getBusname());
						se.putString("store_address",honeyMoonBean.getAdderess());
						se.putString("store_logo",logo_pic);
						se.commit();// 提交
					    
					    honeyMoonDetail_name_TV.setText(honeyMoonBean.getName());
					    // The picture field is a relative path; prefixing the base path gives the
					    // full image URL.
					    loader.displayImage("http://shop.example/app/"+honeyMoonBean.getMainpro_pirture(), honeyMoonDetail_topImage_IV,opt);
					    honeyMoondetail_price_TV.setText(honeyMoonBean.getMin_price());
					    // The price-introduction line is always cleared; the full price text goes
					    // to the separate price_introduce view further down.
					    honeyMoonDetail_priceintroduce_TV.setText("");
					    honeyMoonDetail_adress_TV.setText(honeyMoonBean.getAdderess());
					    // The flight field is HTML and is rendered as a page with a null base URL,
					    // not shown as plain text.
					    honeyMoonDetail_flight_webview.loadDataWithBaseURL(null,honeyMoonBean.getFlight(), "text/html", "utf-8", null);
					    honeyMoonDetail_flight_webview.getSettings().setJavaScriptEnabled(true);
					    honeyMoonDetail_flight_webview.setWebChromeClient(new WebChromeClient());
					    honeyMoonDetail_lightspot_TV.setText(honeyMoonBean.getLightspot());
					    honeyMoonDetail_grogshop_TV.setText(honeyMoonBean.getGrogshop());
					    honeyMoonDetail_scheduling_TV.setText(honeyMoonBean.getScheduling());
						honeyMoonDetail_price_introduce_TV.setText(honeyMoonBean.getPrice_introduce());
						honeyMoonDetail_visa_TV.setText(honeyMoonBean.getVisa());
						honeyMoonDetail_cost_TV.setText(honeyMoonBean.getCost());
						honeyMoonDetail_purchase_notes_TV.setText(honeyMoonBean.getPurase_notes());
					    
						// String concatenation turns a null flag into "null"; any value other than
						// "1" or "0" leaves drawable_id at 0, so setBackgroundResource(0) removes
						// the background and the heart click matches neither branch.
						String collect=honeyMoonBean.getFlagcollect();
						if ((collect + "").equals("1")) {
							drawable_id=R.drawable.xihuan;
						}
						if ((collect + "").equals("0")) {
							drawable_id=R.drawable.heixin;
						}
						honeyMoonDetail_collect_TV.setBackgroundResource(drawable_id);
						honeyMoonDetail_collect_TV.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Collected (xihuan) sends deletecollect and not collected
								// (heixin) sends collect; each success reply flips drawable_id, so
								// repeated taps alternate.
								if (drawable_id==R.drawable.xihuan) {
									clickyishoucang();
								}else if (drawable_id==R.drawable.heixin) {
									clickweishoucang();
								}
								
								
							}
						});
					    phone=honeyMoonBean.getPhone();
					}else if ((statu + "").equals("0")) {
						String mese=jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("id", product_id);
				Log.e("product_id", product_id);
				map.put("product_type", "7");
				map.put("userid", GetUserId());
				return super.getParams(map);
			}
		});
	}

	//未收藏
	private void clickweishoucang() {
		// A user counts as logged in only when GetUserId() is non-null and non-empty; otherwise a
		// toast asks them to register and LoginActivty2 is opened without sending a request.
		if (GetUserId()!=null&&!GetUserId().equals("")) {
			//已登录了
			network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/collect", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					canclePD();
					System.out.println("http://shop.example/app/interface/collect?userid="+GetUserId()+"&productid="+product_id);
					try {
						JSONObject jo=new JSONObject(response);
						int statu=jo.getInt("status");
						// Only status 1 switches the icon to collected; status 0 shows the message
						// and leaves drawable_id unchanged, so the next tap retries collect.
						if ((statu + "").equals("1")) {
							String ms=jo.getString("msg");
							showToast(ms);
							System.out.println(ms+"---收藏操作成功");
							drawable_id=R.drawable.xihuan;
							honeyMoonDetail_collect_TV.setBackgroundResource(drawable_id);
						}
						if ((statu + "").equals("0")) {
							String ms=jo.getString("msg");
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
						HashMap<String,String> map=new HashMap<String, String>();
						map.put("userid",GetUserId());
						map.put("productid",product_id);
						return super.getParams(map);
					}
					
				
			});
		}else {
			//未登录
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));
		}
	}
		
		
	//已收藏
	private void clickyishoucang() {
		if (GetUserId()!=null&&!GetUserId().equals("")) {
			//已登录了
			network(new RequestString(Request.Method.GET, "http://shop.example/app/interface/deletecollect", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					canclePD();
					try {
						JSONObject jo=new JSONObject(response);
						int statu=jo.getInt("status");
						if ((statu + "").equals("1")) {
							String ms=jo.getString("msg");
							showToast(ms);
							// Back to not collected, so the next tap sends collect again.
							drawable_id=R.drawable.heixin;
							honeyMoonDetail_collect_TV.setBackgroundResource(drawable_id);
						}
						if ((statu + "").equals("0")) {
							String ms=jo.getString("msg");
							showToast(ms);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, mErrorListener) {
				
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String,String> map=new HashMap<String, String>();
					map.put("userid",GetUserId());
					map.put("type", "1");
					map.put("id", product_id);
					return super.getParams(map);
				}
				
			});
		}else {
			//未登录
			showToast("请先注册登录");
			startActivity(new Intent(this, LoginActivty2.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stores store_id with flag 7 in "jindian" and panbie 7 in "panbie_tiaozhuan"; both
		// commits happen before StoreDetailActivity starts, so the values are on disk when it
		// opens.
		case R.id.honeyMoonDetail_inStoreIV:
			SharedPreferences jindian=getSharedPreferences("jindian",
					Context.MODE_PRIVATE);// 声明一个sp
			SharedPreferences.Editor se = jindian.edit();// 声明一个编辑器
			se.putInt("jindian_store_id",store_id);
			se.putInt("jindian_store_id_flag",7);
			se.commit();// 提交
			
			SharedPreferences sp = getSharedPreferences("panbie_tiaozhuan",
					Context.MODE_PRIVATE);// 声明一个sp
			SharedPreferences.Editor se2 = sp.edit();// 声明一个编辑器
			se2.putInt("panbie",7);
			se2.commit();// 提交
			
			startActivity(new Intent(HoneyMoonDetailActivity.this,StoreDetailActivity.class));
			break;
		// These four rows only switch their section between VISIBLE and GONE; nothing is loaded
		// again.
		case R.id.hangban_down_arrow:
			panduan();
			break;
		case R.id.honeyMoonDetail_visa_LL:
			panduan(honeyMoonDetail_visa_TV);
			break;
		case R.id.honeyMoonDetail_cost_LL:
			panduan(honeyMoonDetail_cost_TV);
			break;
		case R.id.honeyMoonDetail_purchase_notes_LL:
			panduan(honeyMoonDetail_purchase_notes_TV);
			break;
		case R.id.honeyMoonDetail_shopingcartTV://加入购物车
			// Without the bean there is no product type to send, so the tap is ignored until the
			// detail reply arrives.
			if (honeyMoonBean == null) {
				break;
			}
			if (GetUserId() != null && !GetUserId().equals("")) {
				showPD();
				// The request runs on a new thread; showPD() is called first and both callbacks
				// call canclePD() to close it again.
				new Thread(){
					public void run() {
						RequestParams params=new RequestParams();
						params.addBodyParameter("userid", GetUserId());
						params.addBodyParameter("product_id", product_id);
						params.addBodyParameter("product_type", honeyMoonBean.getType());
						// busid is sent as text: a store_id of 12 becomes "12".
						params.addBodyParameter("busid", store_id + "");
						
						HttpUtils utils = new HttpUtils();
						// Socket timeout in milliseconds, i.e. 30 seconds.
						utils.configSoTimeout(30000);
						utils.send(HttpRequest.HttpMethod.POST,"http://shop.example/app/interface/addshopcar?", params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String errorMsg) {
								canclePD();
								Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("com.mh.hunxiaoer", "返回内容！" + responseInfo.result);
								canclePD();
								try {
									JSONObject object = new JSONObject(responseInfo.result);
									// Here status is read as a string; "1" shows a fixed success
									// text and any other value shows the server's msg, while a
									// reply without status shows nothing.
									if (object != null&&object.has("status")) {
										String status=object.getString("status");
										String msg=object.getString("msg");
										if (status.equals("1")) {
											Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					};
				}.start();
				
			}else {
				showToast("请先注册登录");
				startActivity(new Intent(this, LoginActivty2.class));
			}
			break;
		case R.id.honeyMoonDetail_nowshopingTV:
			if (honeyMoonBean == null) {
				break;
			}
			// Buy-now needs no login check here; it passes the product fields to GoodsPayActivity,
			// with "class" set to "productDesc".
			Intent payIntent = new Intent(context, GoodsPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", honeyMoonBean.getName());
			bundle.putString("xiaoer_price",honeyMoonBean.getMin_price());
			bundle.putString("store_address",honeyMoonBean.getAdderess());
			bundle.putString("mainpro_pirture","http://shop.example/app/"+honeyMoonBean.getMainpro_pirture());
			// Integer.parseInt turns "123" into 123 but throws NumberFormatException for a
			// non-numeric id.
			bundle.putInt("product_id", Integer.parseInt(product_id));
			bundle.putInt("store_id",store_id);
			bundle.putString("class", "productDesc");
			bundle.putString("type",honeyMoonBean.getType());

			payIntent.putExtras(bundle);
			startActivity(payIntent);
			break;

		default:
			break;
		}
		
	}

	/**
	 * A view that is INVISIBLE matches neither branch and stays as it is; only VISIBLE and GONE
	 * are toggled.
	 */
	private void panduan() {
		if (honeyMoonDetail_flight_webview.getVisibility()==View.VISIBLE) {
			honeyMoonDetail_flight_webview.setVisibility(View.GONE);
		}else if (honeyMoonDetail_flight_webview.getVisibility()==View.GONE) {
			honeyMoonDetail_flight_webview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same toggle as above, applied to the text view given by onClick.
	 */
	private void panduan(TextView content_tv) {
		if (content_tv.getVisibility()==View.VISIBLE) {
			content_tv.setVisibility(View.GONE);
		}else if (content_tv.getVisibility()==View.GONE) {
			content_tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 拨打电话
	 */
	private void onclick_phoneIV(){
		
		honeyMoonDetail_phone_IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog(HoneyMoonDetailActivity.this).builder().setTitle("呼叫")
				.setMsg(phone)
				.setPositiveButton("确定", new View.OnClickListener() {
					public void onClick(View v) {
						// ACTION_CALL dials at once without showing the dialer, which requires the
						// CALL_PHONE permission; the dialog above is the user's only confirmation.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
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
	
}

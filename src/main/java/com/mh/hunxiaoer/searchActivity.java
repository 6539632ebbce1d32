/*
 * Searches stores by name and shows the results in a paged pull-to-refresh list, opening a detail
 * screen that depends on the tapped result's type. A tap on the drawable at the right end of the
 * search box resets current to 1, captures the text into search_context and calls tijiaoseatch,
 * which posts the name, a fixed city, the page and the page size. A status 1 reply clears
 * marryPlanLists when it is page 1, appends the entries, advances current and notifies the adapter
 * that shares the list. Pull-to-refresh repeats page 1, and load-more requests the next page with
 * the same search_context. onItemClick passes the product id, through preferences or extras, to
 * the detail activity chosen by the result's type code.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.adapter.MarryPlanAdapter;
import com.mh.hunxiaoer.bean.MarryPlanBean;
import com.mh.hunxiaoer.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class searchActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{

	private EditText search_et;
	private LinearLayout inhead_back_ll;
	private XListView xlv;
	/**
	 * Backing list for search_adapter: tijiaoseatch clears and fills it in place and onItemClick
	 * reads from it, so it must stay the same instance.
	 */
	private List<MarryPlanBean> marryPlanLists;
	
	private FrameLayout search_fram;
	private MarryPlanAdapter search_adapter;
	/**
	 * Formatted time of the last successful reply, shown as the list's refresh time.
	 */
	private String beforeRefreshTime;
	protected String search_context;
	/**
	 * Sent unchanged as the city parameter of every search.
	 */
	protected String city = "412300";
	/**
	 * Page number of the next request, starting at 1; it advances only after a status 1 reply.
	 */
	private int current=1;
	
	View v0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_act);
		marryPlanLists = new ArrayList<MarryPlanBean>();
		initview();
	}
	private void initview() {
		search_adapter=new MarryPlanAdapter(this, marryPlanLists);
		search_fram=(FrameLayout) findViewById(R.id.search_fram);
		// The list layout is inflated without a parent and added to search_fram, so xlv is looked
		// up in v0 rather than in the activity.
		v0 = getLayoutInflater().inflate(
				R.layout.marry_plan_fram_xlv_act, null);
		search_fram.addView(v0);
		xlv=(XListView) v0.findViewById(R.id.hunli_cehua_xlv);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		xlv.setAdapter(search_adapter);
		xlv.setOnItemClickListener(this);
		xlv.setDivider(null);
		inhead_back_ll=(LinearLayout) findViewById(R.id.search_head_back_ll);
		inhead_back_ll.setOnClickListener(this);
		search_et=(EditText) findViewById(R.id.search_et);
		search_et.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// a tap on the right-hand drawable starts the search
				Drawable drawable = search_et.getCompoundDrawables()[2];
				// Index 2 of getCompoundDrawables is the right drawable; without one, touches are
				// left to the EditText.
				if (drawable == null)
					return false;
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				// The hit test takes the strip from the drawable's left edge to the right padding:
				// with width 600, padding 20 and a 48-pixel drawable, only x above 532 starts a
				// search.
				if (event.getX() > search_et.getWidth() - search_et.getPaddingRight()- drawable.getIntrinsicWidth()) {
					current=1;
					search_context = search_et.getText().toString().trim();
					tijiaoseatch();
				}
				// Returning false lets the EditText still handle the touch, so a tap also focuses
				// the box and places the cursor.
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}
	private void tijiaoseatch(){
		RequestParams params = new RequestParams();
		params.put("type", "0");
		params.put("name", search_context);
		params.put("city", city);
		// Pages hold ten rows each, and current picks which page.
		params.put("current",current+"");
		params.put("pagesize", "10");
		// A new AsyncHttpClient is made for each search; onStart and onFinish show and hide the
		// progress dialog around it.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://wedding.example/app/interface/searchbus", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showPD();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						canclePD();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("失败：" + content);
						canclePD();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {
								JSONObject jo1 = jo.getJSONObject("data");
								// Page 1 replaces the old results, and later pages append to them.
								if (current == 1) {
									marryPlanLists.clear();
								}
								current++;
								
								SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
								beforeRefreshTime = sdf.format(System.currentTimeMillis());
								
								JSONArray array = jo1.getJSONArray("list");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo2 = array.getJSONObject(i);
									// Entries lacking product_id or minprice are skipped, so a
									// page may add fewer than ten rows.
									if (jo2.isNull("product_id") == false && jo2.isNull("minprice") == false) {
										String pic_url = "http://wedding.example/app/"+ jo2.getString("logo");
										String name = jo2.getString("name");
										// minprice is read as a double, so 1999 shows as "1999.0".
										String min_price = jo2.getDouble("minprice") + "";
										String type = jo2.getString("type");
										String style = "";
										if(jo2.getString("style")!=null){
											style = jo2.getString("style");
										}
										String adderess = jo2.getString("address");
										int product_id = jo2.getInt("product_id");
										
										MarryPlanBean marryPlanBean = new MarryPlanBean();
										marryPlanBean.setPic_url(pic_url);
										marryPlanBean.setName(name);
										marryPlanBean.setMin_price(min_price);
										// The JSON type goes into the bean's style and the JSON
										// style into its type; onItemClick switches on getStyle,
										// so it sees the server's type code.
										marryPlanBean.setStyle(type);
										marryPlanBean.setType(style);
										marryPlanBean.setAdderess(adderess);
										marryPlanBean.setProduct_id(product_id);
										marryPlanLists.add(marryPlanBean);
									}
								}
								search_adapter.notifyDataSetChanged();
							}else if ((statu + "").equals("0")) {
								showToast("目前，赞无数据了");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						canclePD();
					}
				});
	}
	
	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 with the last captured search_context.
		current = 1;
		tijiaoseatch();
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// Load-more reuses current, which the last successful reply has already advanced.
		tijiaoseatch();
		onLoad();
	}
	/**
	 * Stops both the refresh and load-more indicators and shows the time of the last successful
	 * reply.
	 */
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(beforeRefreshTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences se;
		SharedPreferences.Editor sp;
		// position is one past the list index, so position 1 reads marryPlanLists[0].
		switch (marryPlanLists.get(position-1).getStyle().toLowerCase()) {
		case "1":
			// Types 1 to 6 hand the product id to the detail screen through a preferences file and
			// commit it before starting that screen; types 1 and 3 share marry_plan_product but
			// open different activities.
			se = getSharedPreferences("marry_plan_product",Context.MODE_PRIVATE);
			sp=se.edit();
			sp.putInt("product_id", marryPlanLists.get(position-1).getProduct_id());
			sp.putInt("haha_ff", 3);
			sp.commit();
			startActivity(new Intent(this,TestStaggerdActivity.class));
			break;
		case "2":
			se = getSharedPreferences("marry_camera_product",Context.MODE_PRIVATE);
			sp=se.edit();
			sp.putInt("product_id", marryPlanLists.get(position-1).getProduct_id());
			sp.putInt("haha_ff", 3);
			sp.commit();
			startActivity(new Intent(this,MarryCameraDetailActivity.class));
			break;
		case "3":
			se = getSharedPreferences("marry_plan_product",Context.MODE_PRIVATE);
			sp=se.edit();
			sp.putInt("product_id", marryPlanLists.get(position-1).getProduct_id());
			sp.putInt("haha_ff", 3);
			sp.commit();
			startActivity(new Intent(this,MarryAnstaurantDetailActivty.class));
			break;
		case "4":
			se = getSharedPreferences("marry_rent_product",Context.MODE_PRIVATE);
			sp=se.edit();
			sp.putInt("product_id", marryPlanLists.get(position-1).getProduct_id());
			sp.putInt("haha_ff", 3);
			// Rent details also get rent_product_tab set to 1.
			sp.putInt("rent_product_tab", 1);
			sp.commit();
			startActivity(new Intent(this,MarryRentDetailActivity.class));
			break;
		case "5":
			// Types 5 and 6 share the hunqingpuzi file and write no haha_ff.
			se = getSharedPreferences("hunqingpuzi",Context.MODE_PRIVATE);
			sp=se.edit();
			sp.putInt("product_id", marryPlanLists.get(position-1).getProduct_id());
			sp.commit();
			startActivity(new Intent(this,JewelryDetailActivity.class));
			break;
		case "6":
			se = getSharedPreferences("hunqingpuzi",Context.MODE_PRIVATE);
			sp=se.edit();
			sp.putInt("product_id", marryPlanLists.get(position-1).getProduct_id());
			sp.commit();
			startActivity(new Intent(this,NewMarryStoreDetail.class));
			break;
		case "7":
			// Type 7 passes the id, as a string, and the logo URL as intent extras instead.
			startActivity(new Intent(this,HoneyMoonDetailActivity.class).putExtra("product_id", marryPlanLists.get(position-1).getProduct_id() + "").putExtra("pic_Logo",marryPlanLists.get(position-1).getPic_url()));
			break;
		// Type 8 and unknown codes open nothing.
		case "8":
			break;

		default:
			break;
		}
		
	}
	
}

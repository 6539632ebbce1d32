/*
 * Shows a pageable grid of wedding-dress listings from a search endpoint, filtered by the city
 * saved in the "city_select" preferences, a price ceiling, a sort order and a merchant type. One
 * FrameLayout, jewelry_fram, swaps between three inflated views: the result grid, a two-list city
 * and district picker, and a sort-and-price filter panel. The fields current, endprice,
 * seletctpaixu and typepaixu are shared state that gethunshaData reads each time it builds a
 * query. The panels, the two inner adapters and the seek bar listener write that state. Picking a
 * district, confirming the filter panel or pulling the grid starts a new fetch. The first page
 * always clears the list before new results are added.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.adapter.DistrictFramLeftAdapter;
import com.mh.hunxiaoer.adapter.DistrictFramRightAdapter;
import com.mh.hunxiaoer.adapter.JewelryGvAdapter;
import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.bean.Sort;
import com.mh.hunxiaoer.bean.StoreType;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeddingActivity  extends BaseActivity implements View.OnClickListener {

	/**
	 * Held so that inner listeners and adapters can reach the activity for inflating views and
	 * opening SharedPreferences.
	 */
	private Context context = this;
	private LinearLayout intelligent_ll;
	private TextView intelligent_tv;
	private TextView zero_tv, onethousand_tv, twothousand_tv,
			threethousand_tv, fourthousand_tv, fivethousand_add_tv, num_tv;
	private GridView sort_gv, store_type_gv;
	private Button marry_plan_confirm, marry_plan_cancel;
	private SeekBar seekbar;
	private DisplayMetrics displaysMetrics;
	private double width;
	private double fDensity;
	private List<Sort> sort_lists = new ArrayList<Sort>();
	Sort sort_bean;
	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();
	StoreType store_type_bean;
	SortAdapter sort_adapter;
	StoreTypeAdapter store_type_adapter;
	private LinearLayout jewelry_district_ll;
	private TextView district_tv;
	private FrameLayout jewelry_fram;
	View districtFramView;
	View intelligent_sort_view;

	// 地区布局中的listview的定义
	private MyGridView gridview;

	private ListView districtfram_leftlist;
	private ListView districtfram_rightlist;

	DistrictFramLeftAdapter districtleftAdapter;
	DistrictFramRightAdapter districtFramRightAdapter;

	private List<City> district_left_lists;
	private List<City> district_rightlist;
	private ImageView right_head_pic;
	private LinearLayout back_ll;

	private View jewelryGridView;

	/**
	 * Backing list shared with jewelry_adapter. gethunshaData appends each page to it, and item
	 * clicks index into it by grid position.
	 */
	private List<JewelryBean> jewelryLists;
	private PullToRefreshGridView jewelry_gv;
	protected JewelryGvAdapter jewelry_adapter;
	private JewelryGvAdapter jewelry_gv_adapter;
	/**
	 * One-based page number sent as "current". Pull-down, filter confirm and district pick set it
	 * to 1, and pull-up adds one. A failed request takes it back down, but never below 1.
	 */
	private int current = 1;
	/**
	 * Upper price bound for the query. 100000 stands for the slider's top position; any other
	 * position gives progress * 50.
	 */
	int endprice = 100000;

	private String fromtiaozhuan;



	/**
	 * Handler created on the main thread, so its messages run there after the current callback
	 * returns. Message 0 shows the result grid, 1 shows the district picker, and 3 redraws the
	 * sort list so that only the row at seletctpaixu stays checked.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				jewelry_fram.removeAllViews();
				jewelry_fram.addView(jewelryGridView);
				break;

			case 1:// 地区
				jewelry_fram.removeAllViews();
				jewelry_fram.addView(districtFramView);
				break;
			case 3:

				sort_adapter.notifyDataSetChanged();
				break;// 标识排序

			default:
				break;
			}
		}
	};


	/**
	 * Index into the four sort entries, 0 to 3. It is sent as orderby = index + 1, so the default
	 * 0 asks for orderby 1.
	 */
	private int seletctpaixu = 0;
	/**
	 * Index into the two merchant-type entries, 0 or 1, sent as bustype = index + 1.
	 */
	private int typepaixu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jewelry_act);
		setWithPicHeadTitile("婚纱");
		setWithPicHeadBack(this);
		// init must run first, because it looks up jewelry_gv and the header views that the
		// following lines use.
		init();// 初始化数据


		jewelry_district_ll.setOnClickListener(this);
		intelligent_ll.setOnClickListener(this);

		Intent intent=getIntent();
		fromtiaozhuan=intent.getStringExtra("fromtiaozhuan");

		// The adapter is bound to an empty list before any fetch, so each response only fills the
		// list and calls notifyDataSetChanged.
		jewelryLists = new ArrayList<JewelryBean>();
		jewelry_adapter = new JewelryGvAdapter(context, jewelryLists);
		jewelry_gv.setAdapter(jewelry_adapter);

		jewelry_gv.getRefreshableView().setSelector(R.color.black);

		jewelry_gv.setOnRefreshListener(new gridRefreshListener());
		// BOTH enables pull-down and pull-up, which gridRefreshListener routes to page 1 and to
		// the next page.
		jewelry_gv.setMode(PullToRefreshBase.Mode.BOTH);
		jewelry_gv.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");// 设置上拉刷新
		// The first load asks for page 1 with endprice 100000 and both sort indexes at 0.
		gethunshaData();

	}


	/**
	 * Sets the grid item click handler, and a later call replaces it. The clicked item's id is
	 * passed to JewelryDetailActivity through the "hunqingpuzi" preferences under "product_id",
	 * not as an intent extra. commit writes it before the activity starts.
	 */
	private void gvclick() {
		jewelry_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("zhubaoAAAA", jewelryLists.get(position).getJewelry_id()+"");
				Log.e("zhubaoAAAA22", position+"");

				SharedPreferences sp = context.getSharedPreferences("hunqingpuzi", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("product_id", jewelryLists.get(position).getJewelry_id());
				se.commit();

				startActivity(new Intent(WeddingActivity.this,JewelryDetailActivity.class));
			}
		});
	}

	/**
	 * Builds the query from shared state and fetches one page of ten. The city code comes from
	 * preferences, with "412300" when no city has been saved. Example: page 2, slider at 40, third
	 * sort entry and discounted merchants give current=2, endprice=2000, orderby=3, bustype=2.
	 */
	public void gethunshaData() {

		RequestParams params = new RequestParams();

		SharedPreferences sp = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
		String get_cityCode = sp.getString("code_id", "412300");
		params.put("city", get_cityCode);
		params.put("type", "6");
		params.put("current", current + "");
		params.put("pagesize", "10");
		params.put("startprice", "0");// 最低价格
		params.put("style", "婚纱");

		params.put("endprice", endprice + "");// 最高价格

		params.put("orderby", (seletctpaixu + 1) + "");
		params.put("bustype", (typepaixu + 1) + "");// 商家类型,1为全部商家,2为有优惠的商家

		AsyncHttpClient client = new AsyncHttpClient();

		client.get("http://wedding.example/app/interface/searchbus?", params,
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
						// A failed pull-up gives its page back, so the next pull-up asks for it again.
						if (current > 1) {
							current--;
						}
						jewelry_gv.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						canclePD();
						try {
							JSONObject jo = new JSONObject(content);
							int statu = jo.getInt("status");

							// The list is cleared only when the reply arrives, so the old items
							// stay visible while page 1 loads. A status 0 reply to page 1
							// therefore leaves the grid empty.
							if (current == 1) {
								jewelryLists.clear();
							}

							if ((statu + "").equals("1")) {

								jewelryLists.addAll(JsonUtils
										.getJewelryBean(jo));
								if (jewelry_adapter == null) {
									jewelry_adapter = new JewelryGvAdapter(
											context, jewelryLists);
								}
								jewelry_gv.onRefreshComplete();
							} else if ((statu + "").equals("0")) {
								String mese = jo.getString("msg");
								showToast("没有更多数据");
								jewelry_gv.onRefreshComplete();
							}
							// This runs for any parsed status, so a cleared first page is redrawn
							// as empty even when nothing is added.
							jewelry_adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}


	/**
	 * Inflates the grid, district and filter layouts once, and later code reuses these same view
	 * objects. jewelry_gv is looked up inside the inflated grid layout, not the activity layout,
	 * which is why the grid layout is inflated first. The grid is put in the frame as the starting
	 * view.
	 */
	private void init() {

		jewelry_fram = (FrameLayout) findViewById(R.id.jewelry_fram);
		jewelryGridView = getLayoutInflater().inflate(
				R.layout.jewelry_gridview_act, null);
		jewelry_district_ll = (LinearLayout) findViewById(R.id.zhubao_shoushi_diqu_ll);

		intelligent_ll = (LinearLayout) findViewById(R.id.zhubaoshoushi_intelligent_ll);

		districtFramView = getLayoutInflater().inflate(
				R.layout.district_fram_act2, null);
		intelligent_sort_view = getLayoutInflater().inflate(
				R.layout.intelligent_sort_act, null);
		gridview = (MyGridView) districtFramView
				.findViewById(R.id.hunli_cehua_select_city);

		district_tv = (TextView) findViewById(R.id.district_tv);

		SharedPreferences sp = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
		// The label shows the saved city name, or "商丘市" when no city has been saved yet.
		String cityName = sp.getString("name", "商丘市");

		district_tv.setText(cityName);

		intelligent_tv = (TextView) findViewById(R.id.intelligent_tv);

		jewelry_gv = (PullToRefreshGridView) jewelryGridView
				.findViewById(R.id.zhubao_shoushi_gv);
		jewelry_fram.removeAllViews();
		jewelry_fram.addView(jewelryGridView);
		gvclick();


		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
		right_head_pic = (ImageView) findViewById(R.id.right_head_pic);
		right_head_pic.setOnClickListener(this);


	}



	/**
	 * Runs before either panel opens. It drops the price and merchant-type choices but keeps
	 * seletctpaixu, so leaving a panel without confirming still changes the next fetch's endprice
	 * and bustype.
	 */
	void chushihuashuju() {
		endprice = 100000;
		typepaixu = 0;
	}

	@Override
	public void onClick(View v) {


		// Confirm, reset and both panel triggers come through this method. The confirm and reset
		// buttons get this listener in intelligentinit, so they respond only after the filter
		// panel has opened once.
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;

		case R.id.right_head_pic:
			startActivity(new Intent(context,searchActivity.class));
			break;
		// Confirm sends the panel's current choices from page 1 and switches back to the grid.
		case R.id.hunli_cehua_confirm:
			current = 1;
			gethunshaData();
			handler.sendEmptyMessage(0);
			gvclick();
			break;

		// Reset only restores the choices in the panel and fetches nothing; the results change on
		// the next confirm. Rebuilding both adapters redraws their checkboxes from the reset
		// indexes.
		case R.id.hunli_cehua_chongzhi:
			jewelry_fram.removeAllViews();
			jewelry_fram.addView(intelligent_sort_view);
			// Back to the top position, which resets endprice to 100000 through mSeekChange, and
			// back to the first sort and merchant type.
			seekbar.setProgress(100);
			seletctpaixu = 0;
			typepaixu = 0;
			initsort();
			initstoreType();// 初始化全部商户和有优惠的商户的gridview
			break;
		case R.id.zhubao_shoushi_diqu_ll:// 地区点击
			chushihuashuju();
			initdiqu();
			break;
		// intelligentinit must run before initsort and initstoreType, because it looks up sort_gv
		// and store_type_gv, which those two bind adapters to.
		case R.id.zhubaoshoushi_intelligent_ll:// 智能排序点击
			chushihuashuju();
			intelligentinit();
			initsort();
			initstoreType();// 初始化全部商户和有优惠的商户的gridview
			break;
		default:
			break;
		}

	}

	/**
	 * Position 0 is all merchants and position 1 is discounted merchants; these positions become
	 * typepaixu and then bustype.
	 */
	private void initstoreType() {
		StoreType_lists.clear();
		store_type_bean = new StoreType();
		store_type_bean.setName("全部商户");
		StoreType_lists.add(store_type_bean);
		store_type_bean = new StoreType();
		store_type_bean.setName("有优惠的商户");
		StoreType_lists.add(store_type_bean);
		store_type_adapter = new StoreTypeAdapter(context, StoreType_lists);
		store_type_gv.setAdapter(store_type_adapter);

	}

	/**
	 * The entry order is part of the query, because the checked position + 1 is sent as orderby.
	 * Inserting or reordering entries changes what the server is asked for.
	 */
	private void initsort() {
		sort_lists.clear();
		sort_bean = new Sort();
		sort_bean.setName("智能排序");
		sort_lists.add(sort_bean);
		sort_bean = new Sort();
		sort_bean.setName("口碑排序");
		sort_lists.add(sort_bean);
		sort_bean = new Sort();
		sort_bean.setName("价格从高到低");
		sort_lists.add(sort_bean);
		sort_bean = new Sort();
		sort_bean.setName("价格从低到高");
		sort_lists.add(sort_bean);
		sort_adapter = new SortAdapter(context, sort_lists);
		sort_gv.setAdapter(sort_adapter);

	}

	/**
	 * Highlights the sort header, looks up the filter panel's views in the reused inflated layout,
	 * and shows that panel. The seek bar listener is attached after setProgress, so the first
	 * opening does not run mSeekChange, and num_tv and the price labels keep their layout state
	 * until the slider moves.
	 */
	private void intelligentinit() {
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_tv.setTextColor(Color.rgb(238, 83, 79));
		zero_tv = (TextView) intelligent_sort_view.findViewById(R.id.zero);
		onethousand_tv = (TextView) intelligent_sort_view
				.findViewById(R.id.onesouthnd);
		twothousand_tv = (TextView) intelligent_sort_view
				.findViewById(R.id.twosouthnd);
		threethousand_tv = (TextView) intelligent_sort_view
				.findViewById(R.id.threesouthnd);
		fourthousand_tv = (TextView) intelligent_sort_view
				.findViewById(R.id.foursouthnd);
		fivethousand_add_tv = (TextView) intelligent_sort_view
				.findViewById(R.id.fivesouthndadd);
		sort_gv = (GridView) intelligent_sort_view
				.findViewById(R.id.paixu_gridview);

		store_type_gv = (GridView) intelligent_sort_view
				.findViewById(R.id.shanghu_leixing_gridview);

		marry_plan_confirm = (Button) intelligent_sort_view
				.findViewById(R.id.hunli_cehua_confirm);
		marry_plan_cancel = (Button) intelligent_sort_view
				.findViewById(R.id.hunli_cehua_chongzhi);
		marry_plan_confirm.setOnClickListener(this);
		marry_plan_cancel.setOnClickListener(this);

		displaysMetrics = getResources().getDisplayMetrics();
		// The screen width in pixels is stored here.
		width = displaysMetrics.widthPixels;

		seekbar = (SeekBar) intelligent_sort_view.findViewById(R.id.seekBar1);
		num_tv = (TextView) intelligent_sort_view.findViewById(R.id.num_tv);

		jewelry_fram.removeAllViews();
		jewelry_fram.addView(intelligent_sort_view);

		// The top position matches the endprice of 100000 set by chushihuashuju just before.
		seekbar.setProgress(100);
		seekbar.setOnSeekBarChangeListener(mSeekChange);
	}

	/**
	 * Highlights the district header and builds new left and right lists and a new left adapter on
	 * every opening. The frame switches to the district view only when getleftCity's reply
	 * succeeds. Tapping a city selects that row and reloads the districts on the right for that
	 * city's code.
	 */
	private void initdiqu() {
		district_tv.setTextColor(Color.rgb(238, 83, 79));
		intelligent_tv.setTextColor(Color.rgb(0, 0, 0));
		districtfram_leftlist = (ListView) districtFramView
				.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist = (ListView) districtFramView
				.findViewById(R.id.districtfram_rightlist);

		district_left_lists = new ArrayList<City>();
		district_rightlist = new ArrayList<City>();

		districtleftAdapter = new DistrictFramLeftAdapter(context,
				district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);

		districtleftAdapter.setSelectedPosition(0);
		getleftCity();

		districtfram_leftlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						districtleftAdapter.setSelectedPosition(position);
						districtleftAdapter.notifyDataSetInvalidated();
						getCity(district_left_lists.get(position).getCity_code());

					}
				});

	}

	/**
	 * Posts to the city endpoint with type=2 in the URL. With status 1, it appends the cities,
	 * loads the districts of the first city to match the preselected row 0, and shows the district
	 * view. With status 0, it shows the server's message.
	 */
	private void getleftCity() {

		network(new RequestString(Request.Method.POST, "http://wedding.example/app/interface/city?type=2",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();

						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {
								district_left_lists.addAll(JsonUtils
										.getCityList(jo));
								districtleftAdapter.notifyDataSetChanged();

								getCity(district_left_lists.get(0)
										.getCity_code());
								jewelry_fram.removeAllViews();
								jewelry_fram.addView(districtFramView);
							} else if ((statu + "").equals("0")) {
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "3");
				return super.getParams();
			}
		});
	}

	/**
	 * Requests the districts of one city by code. Each entry's area_name, area_code, city_id and
	 * id go into a City. After that, a new right adapter preselects row 0 and rightdistrictclick
	 * binds the taps.
	 */
	private void getCity(String code) {
		// The old districts stay until the response replaces them and a fresh adapter is built.
		network(new RequestString(Request.Method.POST, "http://wedding.example/app/interface/city?type=3&code=" + code,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();

						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {
								JSONArray array = jo.getJSONArray("data");
								district_rightlist.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo1 = array.getJSONObject(i);
									City city = new City();
									city.setName(jo1.getString("area_name"));
									city.setCity_code(jo1
											.getString("area_code"));
									city.setFather_code(jo1
											.getString("city_id"));
									city.setId(jo1.getInt("id"));
									district_rightlist.add(city);
								}
								districtFramRightAdapter = new DistrictFramRightAdapter(
										context, district_rightlist);

								districtfram_rightlist
										.setAdapter(districtFramRightAdapter);
								districtFramRightAdapter
										.setSelectedPosition(0);
								rightdistrictclick();
							} else if ((statu + "").equals("0")) {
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "3");
				return super.getParams();
			}
		});
	}

	/**
	 * A district tap saves its name, code and parent code to "city_select", and commit writes them
	 * before the label reads the name back. gethunshaData reads code_id, so the page 1 fetch
	 * started here already uses the new district. Message 0 then returns the frame to the grid.
	 */
	private void rightdistrictclick() {
		districtfram_rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				districtFramRightAdapter.setSelectedPosition(position);
				districtFramRightAdapter.notifyDataSetInvalidated();

				SharedPreferences sp4 = context.getSharedPreferences(
						"city_select", Context.MODE_PRIVATE);
				SharedPreferences.Editor se4 = sp4.edit();
				se4.putString("name", district_rightlist.get(position).getName());
				se4.putString("code_id", district_rightlist.get(position).getCity_code());
				se4.putString("father_codeId", district_rightlist.get(position).getFather_code());
				se4.commit();

				SharedPreferences sp = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
				String cityName = sp.getString("name", "商丘市");

				district_tv.setText(cityName);

				current = 1;// 执行点击事件，重新赋值
				gethunshaData();
				if (jewelry_adapter == null) {
					jewelry_adapter = new JewelryGvAdapter(context,
							jewelryLists);
				}
				handler.sendEmptyMessage(0);

			}
		});
	}

	/**
	 * Wraps gethunshaData. doInBackground runs on a worker thread, so the call is made from there.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			gethunshaData();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


	}

	/**
	 * Builds the sort rows for sort_gv. Each call inflates a new row, and the checked state comes
	 * only from seletctpaixu. setChecked runs before the listener is attached, so redrawing a row
	 * does not fire the listener.
	 */
	class SortAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<Sort> sortLists;

		public SortAdapter(Context context, List<Sort> sortlists) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.sortLists = sortlists;
		}

		@Override
		public int getCount() {
			return sortLists.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			convertView = inflater.inflate(R.layout.sort_item_act, null);
			final CheckBox sort_cb_tv = (CheckBox) convertView
					.findViewById(R.id.sort_item_tv);
			sort_cb_tv.setText(sortLists.get(position).getName());

			if (position == seletctpaixu) {
				sort_cb_tv.setChecked(true);
			} else {
				sort_cb_tv.setChecked(false);
			}

			sort_cb_tv
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Checking a row stores its position and posts message 3, so every row
							// is redrawn and the one checked before is cleared. Unchecking the
							// current row sets the index back to 0, the first sort entry. Example:
							// tapping position 2 gives seletctpaixu 2 and orderby 3.
							if (isChecked) {
								seletctpaixu = position;
								handler.sendEmptyMessage(3);
							} else {
								seletctpaixu = 0;
							}
						}
					});

			return convertView;
		}
	}

	/**
	 * Builds the merchant-type rows for store_type_gv. It works like SortAdapter, except that a
	 * check redraws the list directly rather than through the handler.
	 */
	class StoreTypeAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<StoreType> store_typeLists;

		public StoreTypeAdapter(Context context,
				List<StoreType> store_type_lists) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.store_typeLists = store_type_lists;
		}

		@Override
		public int getCount() {
			return store_typeLists.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			convertView = inflater.inflate(R.layout.store_type_item_act, null);
			final CheckBox store_type_cb_tv = (CheckBox) convertView
					.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());

			if (position == typepaixu) {
				store_type_cb_tv.setChecked(true);
			} else {
				store_type_cb_tv.setChecked(false);
			}

			store_type_cb_tv
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Checking stores the position, and unchecking falls back to 0, all
							// merchants. Either way the next fetch sends typepaixu + 1.
							if (isChecked) {
								typepaixu = position;
								store_type_adapter.notifyDataSetChanged();
								Log.e("typepaixu", typepaixu+""+position);
							} else {
								typepaixu = 0;
								Log.e("typepaixu=0", typepaixu+""+position);
							}
						}
					});

			return convertView;
		}
	}

	/**
	 * Turns the slider position into endprice and into highlighted price labels. Only the top
	 * position 100 maps to 100000. Every other position is progress * 50: 40 gives 2000 and 99
	 * gives 4950.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			num_tv.setText(progress + "");
			num_tv.setTextColor(Color.WHITE);

			if (progress == 100) {
				endprice = 100000;
			} else {
				endprice = progress * 50;
			}

			// Labels light up in steps of 20 positions. From zero_tv upward, one more label is
			// highlighted in each band, and fivethousand_add_tv lights only at 100. Example:
			// progress 45 highlights zero_tv through twothousand_tv, matching an endprice of 2250.
			if (progress >= 20 && progress < 40) {
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			} else if (progress >= 40 && progress < 60) {
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			} else if (progress >= 60 && progress < 80) {
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			} else if (progress >= 80 && progress < 100) {
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			} else if (progress == 100) {
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(238, 83, 79));
			} else if (progress >= 0 && progress < 20) {
				onethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}

		}
	};

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example: 11
	 * dp at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Same rounding in the other direction. Example: 25 px at density 1.5 gives 16.67 + 0.5, which
	 * casts to 17.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Pull-up first moves to the next page, and onFailure moves it back if the request fails.
	 * Pull-down restarts at page 1, so the reply replaces the whole list.
	 */
	public class gridRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			current++;
			gethunshaData();
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			current = 1;
			gethunshaData();
		}

	}

}

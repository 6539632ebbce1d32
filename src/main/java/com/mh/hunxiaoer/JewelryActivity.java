/*
 * Lists jewelry shops in a paged pull-to-refresh grid, filled from a search request built from the
 * chosen city, page number, price ceiling, sort order and store type. One FrameLayout swaps among
 * three views inflated once: the result grid, a two-list district picker and a filter panel with a
 * seek bar and two option grids. The fields current, endprice, seletctpaixu and typepaixu hold the
 * filter state that getgetzhubaoDataSearchData reads, and the city comes from the "city_select"
 * preferences that the district picker writes. A Handler switches the frame back to the grid, and
 * intelligentinit must run before initsort and initstoreType because it looks up the grids they
 * fill.
 */
package com.mh.hunxiaoer;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ViewHolder lint warning is suppressed because both inner adapters inflate a fresh row on
 * every getView call.
 */
@SuppressLint("ViewHolder")
public class JewelryActivity extends BaseActivity implements View.OnClickListener {

	private Context context = JewelryActivity.this;
	private FrameLayout jewelry_fram;
	private PullToRefreshGridView jewelry_gv;
	private JewelryGvAdapter jewelry_gv_adapter;
	private View jewelryGridLayout;
	private TextView district_tv;
	private TextView intelligent_tv;
	private LinearLayout back_ll;
	private ImageView right_head_pic;
	private LinearLayout jewelry_district_ll;// 筛选
	private LinearLayout intelligent_ll;
	private List<JewelryBean> jewelryLists;
	protected JewelryGvAdapter jewelry_adapter;
	private View districtFrameLayout; // 地区
	DistrictFramLeftAdapter districtleftAdapter;
	private List<City> district_left_lists;
	private List<City> district_rightlist;
	private ListView districtfram_leftlist;
	private ListView districtfram_rightlist;
	DistrictFramRightAdapter districtFramRightAdapter;
	private TextView onethousand_tv, fivethousand_add_tv, fourthousand_tv,
			threethousand_tv, twothousand_tv, zero_tv;
	View intelligent_sort_view; // 智能排序点击之后
	private GridView sort_gv;
	SortAdapter sort_adapter;
	private GridView store_type_gv;
	StoreTypeAdapter store_type_adapter;
	private Button marry_plan_confirm;
	private Button marry_plan_cancel;
	private DisplayMetrics displaysMetrics ;
	private double fDensity;
	private double width ;
	private SeekBar seekbar;
	private TextView num_tv ;
	private String fromtiaozhuan ;
	private List<Sort> sort_lists = new ArrayList<Sort>();
	Sort sort_bean ;
	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();
	StoreType store_type_bean ;
	 /**
	  * Page number sent as "current", starting at 1; pull-down and every filter or district change
	  * set it back to 1, and pull-up adds one.
	  */
	 private int current = 1;
	 /**
	  * Price ceiling sent as "endprice"; 100000 is the value for the seek bar's top position, and
	  * other positions give progress times 50.
	  */
	 int endprice = 100000 ;
	 /**
	  * Index of the chosen sort option, 0 to 3, matching the order initsort adds them; the request
	  * sends it plus one.
	  */
	 private int seletctpaixu  = 0 ;
	 /**
	  * Index of the chosen store type, 0 or 1, matching the order initstoreType adds them; the
	  * request sends it plus one.
	  */
	 private int typepaixu = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jewelry_act);
		setWithPicHeadTitile("珠宝首饰");
		setWithPicHeadBack(this);
		// The same preferences file feeds the city parameter of every search and the district
		// label, and rightdistrictclick overwrites it.
		SharedPreferences sp4 = context.getSharedPreferences("city_select",Context.MODE_PRIVATE);
		SharedPreferences.Editor se4 = sp4.edit();
		se4.putString("name","商丘市");
		// The first onCreate writes these defaults into city_select. A district chosen later
		// stays.
		se4.putString("code_id","412300"); 
		se4.putString("father_codeId","41");
		if (!sp4.contains("code_id")) se4.commit();
		// init has to run first, because it finds the views that the listener and adapter calls
		// below use.
		init();
		jewelry_district_ll.setOnClickListener(this);
		intelligent_ll.setOnClickListener(this);
		
		// Data loads only when this extra equals "jewelry"; the refresh listener and GetDataTask
		// make the same check.
		fromtiaozhuan = getIntent().getStringExtra("fromtiaozhuan");
		
		jewelryLists = new ArrayList<JewelryBean>();
		jewelry_adapter = new JewelryGvAdapter(this.context, jewelryLists);
		jewelry_gv.setAdapter(jewelry_adapter);
		
		jewelry_gv.getRefreshableView().setSelector(R.color.none_color);
		jewelry_gv.setOnRefreshListener(new gridRefreshListener());
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page.
		jewelry_gv.setMode(PullToRefreshBase.Mode.BOTH);
		jewelry_gv.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		if (fromtiaozhuan.equals("jewelry")) {
			getgetzhubaoDataSearchData();
		} 
		
	}

	/**
	 * Switches the content frame from callbacks: 0 puts the result grid back, 1 shows the district
	 * picker, 3 redraws the sort options after a checkbox change.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				jewelry_fram.removeAllViews();
				jewelry_fram.addView(jewelryGridLayout);
				break;
			case 1:
				jewelry_fram.removeAllViews();
				jewelry_fram.addView(districtFrameLayout);
				
				
				break;
				
			case 3:
				sort_adapter.notifyDataSetChanged();
				break;
			
			}
		}
	};

	/**
	 * Sends one search page request; whether the rows replace or extend the grid depends on
	 * current. For example, current 3 with pagesize 10 asks for the third batch of ten, and those
	 * rows are appended.
	 */
	private void getgetzhubaoDataSearchData() {
		RequestParams params = new RequestParams();
		// Falls back to the same default code that onCreate writes, so a request still has a city
		// before any district is picked.
		params.put("city", context.getSharedPreferences("city_select",
				Context.MODE_PRIVATE).getString("code_id", "412300"));
		params.put("type", "5"); // 珠宝首饰 type = 5
		
		params.put("current",current + "");
		params.put("pagesize", "10");
		params.put("startprice", "0");
		params.put("endprice", endprice + "");

		params.put("orderby", (seletctpaixu+1)+"");// 1:智能排序2：口碑排序3：价格从低到高4：价格从高到低
		params.put("bustype",(typepaixu+1)+""); // 1：全部2：有优惠

		// 创建AsyncHttpClient对象
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://wedding-shop.example/app/interface/searchbus?", params, new AsyncHttpResponseHandler() {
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
					// Page 1 clears the old rows before the status is checked, so a first page
					// that reports no data leaves the grid empty.
					if (current == 1) {
						jewelryLists.clear();
					}

					// Status 1 appends the parsed rows; status 0 means no further rows, and both
					// end the pull animation.
					if ((statu + "").equals("1")) {
						jewelryLists.addAll(JsonUtils.getJewelryBean(jo));
						if (jewelry_adapter == null) {
							jewelry_adapter = new JewelryGvAdapter(context,
									jewelryLists);
						}
						jewelry_gv.onRefreshComplete();
					} else if ((statu + "").equals("0")) {
						jo.getString("msg");
						showToast("没有更多数据");
						jewelry_gv.onRefreshComplete();
					}
					// Runs for either status, so a cleared list on page 1 also reaches the screen.
					jewelry_adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Receives the grid's pull gestures and turns them into page changes before calling the
	 * search.
	 */
	public class gridRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			Toast.makeText(getApplicationContext(), "上拉加载", Toast.LENGTH_SHORT)
					.show();
			// The page is raised before the request; onFailure lowers it again when the request
			// fails.
			current++;
			if (fromtiaozhuan.equals("jewelry")) {
				getgetzhubaoDataSearchData();
			} 
			
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			Toast.makeText(getApplicationContext(), "下拉", Toast.LENGTH_SHORT)
					.show();
			current = 1;
			if (fromtiaozhuan.equals("jewelry")) {
				getgetzhubaoDataSearchData();
			} 
			
		}

		

	}

	/**
	 * Row clicks hand the product id to the detail screen through the "hunqingpuzi" preferences
	 * file, not through the Intent. The listener is registered again after each filter confirm.
	 */
	private void gvclick() {
		jewelry_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("zhubaoAAAA", jewelryLists.get(position).getJewelry_id()+"");
				
				Log.e("zhubaoAAAA22", position+"");
				
				SharedPreferences spp = context.getSharedPreferences(
						"hunqingpuzi", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = spp.edit();
				se.putInt("product_id", jewelryLists.get(position).getJewelry_id());
				se.commit();
				startActivity(new Intent(JewelryActivity.this,
						JewelryDetailActivity.class));
			}
		});
		
		
	}

	/**
	 * Inflates the grid, district and filter views once; later code only swaps them in and out of
	 * jewelry_fram.
	 */
	private void init() {
		jewelry_fram = (FrameLayout) findViewById(R.id.jewelry_fram);
		jewelryGridLayout = getLayoutInflater().inflate(
				R.layout.jewelry_gridview_act, null);
		jewelry_district_ll = (LinearLayout) findViewById(R.id.zhubao_shoushi_diqu_ll);
		intelligent_ll = (LinearLayout) findViewById(R.id.zhubaoshoushi_intelligent_ll);
		districtFrameLayout = getLayoutInflater().inflate(
				R.layout.district_fram_act2, null);
		intelligent_sort_view = getLayoutInflater().inflate(
				R.layout.intelligent_sort_act, null); 
		
		district_tv = (TextView) findViewById(R.id.district_tv);
		district_tv.setText(context.getSharedPreferences("city_select", Context.MODE_PRIVATE).getString("name", "商丘市"));
		intelligent_tv = (TextView) findViewById(R.id.intelligent_tv);
		
		// The grid lives inside the inflated layout, not the activity layout, so it is looked up
		// there.
		jewelry_gv = (PullToRefreshGridView) jewelryGridLayout
				.findViewById(R.id.zhubao_shoushi_gv);
		jewelry_fram.removeAllViews();
		jewelry_fram.addView(jewelryGridLayout);
		gvclick();

		// head
		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
		right_head_pic = (ImageView) findViewById(R.id.right_head_pic);
		right_head_pic.setOnClickListener(this);

	}

	// 清空数据
	void chushihuashuju() {
		// Resets the price ceiling and store type, but the chosen sort index stays.
		endprice = 100000 ;
		typepaixu = 0 ;
	}
	@Override
	public void onClick(View v) {
		// Handles the header buttons, the two filter tabs and the filter panel's confirm and reset
		// buttons.
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.right_head_pic:
			startActivity(new Intent(context, searchActivity.class));
			break;
		case R.id.zhubao_shoushi_diqu_ll: // 地区筛选
			// Each district tab press builds new lists and adapters and reloads the left list from
			// the server.
			chushihuashuju();
			initdiqu();
			break;
		case R.id.zhubaoshoushi_intelligent_ll: // 智能筛选
			chushihuashuju();
			// intelligentinit has to come first: it finds sort_gv and store_type_gv, which the
			// next two calls fill.
			intelligentinit();
			initsort();// 初始化排序
			initstoreType();
			break;
		case R.id.hunli_cehua_confirm:
			// Confirm restarts at page 1 with the current filters and puts the grid back in the
			// frame.
			current = 1;
			getgetzhubaoDataSearchData();
			handler.sendEmptyMessage(0);
			gvclick();
			break;
		// Resetting puts back the first sort and store type and rebuilds both option grids, which
		// are drawn from seletctpaixu and typepaixu.
		case R.id.hunli_cehua_chongzhi:
			jewelry_fram.removeAllViews();
			jewelry_fram.addView(intelligent_sort_view);
			// Back to the top position, which resets endprice to 100000 through onProgressChanged.
			seekbar.setProgress(100);
			seletctpaixu = 0;
			typepaixu = 0;
			initsort();
			initstoreType();
			break;
		

		default:
			break;
		}
	}

	/**
	 * Adds the two store types in a fixed order, because the selected index plus one becomes the
	 * "bustype" value.
	 */
	private void initstoreType() {
		StoreType_lists.clear();
		
		store_type_bean = new StoreType();
		store_type_bean.setName("全部商户");
		StoreType_lists.add(store_type_bean);
		
		store_type_bean = new StoreType();
		store_type_bean.setName("有优惠的商户");
		StoreType_lists.add(store_type_bean);
		
		
		// A new adapter each time, so rows are drawn again from typepaixu as it is now.
		store_type_adapter = new StoreTypeAdapter(context, StoreType_lists);
		store_type_gv.setAdapter(store_type_adapter);
		
		
		
		
	}

	/**
	 * Adds the four sort options in a fixed order; the selected index plus one becomes "orderby",
	 * so a new option must keep the order the server expects.
	 */
	private void initsort() {
		sort_lists.clear();
		sort_bean= new Sort();
		sort_bean.setName("智能排序");
		sort_lists.add(sort_bean);
		
		sort_bean= new Sort();
		sort_bean.setName("口碑排序");
		sort_lists.add(sort_bean);
		
		sort_bean= new Sort();
		sort_bean.setName("价格从低到高");
		sort_lists.add(sort_bean);
		
		sort_bean= new Sort();
		sort_bean.setName("价格从高到低");
		sort_lists.add(sort_bean);
		
		
		// The checkboxes in each row do the selecting, so the grid's own item click only triggers
		// a redraw.
		sort_adapter = new SortAdapter(context,sort_lists);
		sort_gv.setAdapter(sort_adapter);
		sort_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sort_adapter.notifyDataSetChanged();
				
				
			}
		});
	}

	/**
	 * 智能筛选
	 */
	private void intelligentinit() {
		// Highlights the filter tab and dims the district tab; initdiqu does the reverse.
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_tv.setTextColor(Color.rgb(238, 83, 79));

		zero_tv =  (TextView) intelligent_sort_view.findViewById(R.id.zero);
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
		sort_gv= (GridView) intelligent_sort_view
				.findViewById(R.id.paixu_gridview);
		store_type_gv = (GridView) intelligent_sort_view.findViewById(R.id.shanghu_leixing_gridview);

		// 确定提交数据
		marry_plan_confirm = (Button) intelligent_sort_view
				.findViewById(R.id.hunli_cehua_confirm);
		marry_plan_cancel = (Button) intelligent_sort_view
				.findViewById(R.id.hunli_cehua_chongzhi);
		// Both buttons route to onClick, which tells them apart by id.
		marry_plan_confirm.setOnClickListener(this);
		marry_plan_cancel.setOnClickListener(this);

		// 密度   
		displaysMetrics = getResources().getDisplayMetrics();
		 width = displaysMetrics.widthPixels;
		 seekbar = (SeekBar)intelligent_sort_view.
				findViewById(R.id.seekBar1);
		 num_tv = (TextView)intelligent_sort_view.
				findViewById(R.id.num_tv);
		// The filter panel replaces whatever the frame showed, until confirm sends message 0.
		jewelry_fram.removeAllViews();
		jewelry_fram.addView(intelligent_sort_view);
		// On the first open no listener is attached yet, so this call does not touch endprice; the
		// listener attached next handles later moves.
		seekbar.setProgress(100);
		// The top position matches the endprice of 100000 that chushihuashuju set.
		seekbar.setOnSeekBarChangeListener(mSeekChange);
	}

	// 改变监听
	private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {	 
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Shows the raw position, not the price it maps to.
			num_tv.setText(progress+"");
			num_tv.setTextColor(Color.WHITE);
			// Position 100 is a special case; all others map linearly, e.g. 40 gives 2000 and 99
			// gives 4950.
			if (progress == 100) {
				endprice = 100000 ;
			} else {
				endprice = progress * 50 ;
			}
			// Price labels turn red cumulatively, one more per band of 20: for example, 45 lights
			// the first three labels and 100 lights all six.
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
			}else if (progress >= 0 && progress < 20) {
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
	 * 地区筛选
	 */
	private void initdiqu() {
		// Highlights the district tab and dims the filter tab.
		district_tv.setTextColor(Color.rgb(238, 83, 79));
		intelligent_tv.setTextColor(Color.rgb(0, 0, 0));
		districtfram_leftlist = (ListView) districtFrameLayout
				.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist = (ListView) districtFrameLayout
				.findViewById(R.id.districtfram_rightlist);
		// New lists each call, so entries from an earlier opening of the picker do not pile up.
		district_left_lists = new ArrayList<City>();
		district_rightlist = new ArrayList<City>();
		districtleftAdapter = new DistrictFramLeftAdapter(context,
				district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);
		// Marks the first city as selected before the list loads, matching the districts that
		// getleftCity loads for entry 0.
		districtleftAdapter.setSelectedPosition(0);
		getleftCity();

		districtfram_leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				districtleftAdapter.setSelectedPosition(position);
				districtleftAdapter.notifyDataSetInvalidated();
				// Reloads the right list with the districts of the tapped city, by that city's
				// code.
				getCity(district_left_lists.get(position).getCity_code());

			}
		});

	}

	/**
	 * 获取左边的城市
	 */
	private void getleftCity() {

		// Fetches the city list with type=2 in the query string; the frame switches to the picker
		// only after this request succeeds.
		network(new RequestString(Request.Method.POST, "http://wedding-shop.example/app/interface/city"
				+ "?type=2", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						// Appends to the list made fresh in initdiqu, so each opening shows one
						// copy of the cities.
						district_left_lists.addAll(JsonUtils.getCityList(jo));
						districtleftAdapter.notifyDataSetChanged();
						// Preloads the first city's districts so the right list is not empty when
						// the picker appears.
						getCity(district_left_lists.get(0).getCity_code());
						jewelry_fram.removeAllViews();
						jewelry_fram.addView(districtFrameLayout);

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
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}
		});

	}

	/**
	 * 根据code获取右边的区县
	 * 
	 * @param code
	 */
	private void getCity(final String code) {
		// The list is refilled, and a new right adapter is built, on each successful response.
		network(
				new RequestString(Request.Method.POST, "http://wedding-shop.example/app/interface/city"
						+ "?type=3&code=" + code,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {

								canclePD();
								try {
									JSONObject jo = new JSONObject(response);
									int statu = jo.getInt("status");

									if ((statu + "").equals("1")) {
										JSONArray array = jo
												.getJSONArray("data");
										// Cleared only on success, so a failed request leaves the
										// previous districts visible.
										district_rightlist.clear();
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo1 = array
													.getJSONObject(i);
											City city = new City();
											city.setName(jo1
													.getString("area_name"));
											city.setCity_code(jo1
													.getString("area_code"));
											city.setFather_code(jo1
													.getString("city_id"));
											city.setId(jo1.getInt("id"));
											district_rightlist.add(city);
										}
										// Each field of a row comes from one key of the response:
										// area_name, area_code, city_id and id.
										districtFramRightAdapter = new DistrictFramRightAdapter(
												context, district_rightlist);
										districtfram_rightlist
												.setAdapter(districtFramRightAdapter);
										districtFramRightAdapter
												.setSelectedPosition(0);
										// The click listener refers to the adapter and list
										// fields, so it is registered again after they are
										// replaced.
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
					protected Map<String, String> getParams()
							throws AuthFailureError {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", "3");
						return super.getParams();
					}
				});

	}

	/**
	 * 右边区县点击之后保存选择并刷新数据
	 */
	private void rightdistrictclick() {
		// A district tap saves the choice, reloads page 1 of results for it and returns to the
		// grid.
		districtfram_rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						districtFramRightAdapter.setSelectedPosition(position);
						districtFramRightAdapter.notifyDataSetInvalidated();
						// The search reads code_id from this file, so it must be committed before
						// getgetzhubaoDataSearchData runs.
						SharedPreferences sp4 = context.getSharedPreferences(
								"city_select", Context.MODE_PRIVATE);
						SharedPreferences.Editor se4 = sp4.edit();
						se4.putString("name",
								district_rightlist.get(position).getName());
						se4.putString("code_id",
								district_rightlist.get(position)
										.getCity_code());
						se4.putString("father_codeId",
								district_rightlist.get(position).getFather_code());
						se4.commit();
						// The label is read back from the preferences just written, so it shows
						// the saved district name.
						district_tv.setText(context.getSharedPreferences(
								"city_select", Context.MODE_PRIVATE)
								.getString("name", "商丘市"));
						current = 1;
						getgetzhubaoDataSearchData();
						if (jewelry_adapter == null) {
							jewelry_adapter = new JewelryGvAdapter(context,
									jewelryLists);
						}

						// Posted through the handler, so the grid comes back in the frame right
						// after the new request is sent, before its response arrives.
						handler.sendEmptyMessage(0);

					}
				});

	}

	/**
	 * 上拉加载 对异步任务的封装类
	 * 
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Calls the same search as the refresh listener; the HTTP call itself runs
			// asynchronously through AsyncHttpClient.
			if (fromtiaozhuan.equals("jewelry")) {
				getgetzhubaoDataSearchData();
			} 
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * dip转为PX
	 */
	public static int dip2px(Context context, float dpValue) {
		// Multiplies by the display density and adds 0.5 before truncating, which rounds positive
		// results; at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * PX转换为dip
	 */
	public static int px2dip(Context context, float pxValue) {
		// Divides by the density and rounds the same way; at density 2.0, 21 px gives 10.5 + 0.5 =
		// 11 dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	//排序适配器
	class  SortAdapter extends BaseAdapter{

		/**
		 * Draws the sort options as checkboxes whose checked state mirrors the activity's
		 * seletctpaixu.
		 */
		private Context context ;
		private List<Sort> sortLists ;
		private LayoutInflater inflater ;
		public SortAdapter(Context context,List<Sort> sortlists){
			this.context = context ;
			inflater = LayoutInflater.from(this.context);
			this.sortLists = sortlists ;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row for each call; convertView is never reused.
			View view = inflater.inflate(R.layout.sort_item_act, null);
			CheckBox sort_cb_tv = (CheckBox) view.findViewById(R.id.sort_item_tv);
			sort_cb_tv.setText(sortLists.get(position).getName());
			// The checked state is set before the listener is attached, so drawing a row never
			// changes seletctpaixu.
			if (position == seletctpaixu) {
				sort_cb_tv.setChecked(true);
			} else {
				sort_cb_tv.setChecked(false);
			}
			
			
			sort_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// Message 3 makes the handler redraw every row, so the option checked
						// before is shown unchecked.
						seletctpaixu = position ;
						handler.sendEmptyMessage(3);
					} else {
						// Unchecking the chosen option falls back to index 0, the first sort
						// option.
						seletctpaixu = 0 ;
					}
				}
			});
			
			return view;
		}
		
	}
	
	//商户类型适配器
	class  StoreTypeAdapter extends BaseAdapter{

		/**
		 * Same checkbox pattern as SortAdapter, but bound to typepaixu and the two store types.
		 */
		private Context context ;
		private List<StoreType> store_typeLists ;
		private LayoutInflater inflater ;
		public StoreTypeAdapter(Context context,List<StoreType> store_type_lists){
			this.context = context ;
			inflater = LayoutInflater.from(this.context);
			this.store_typeLists = store_type_lists ;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.store_type_item_act, null);
			CheckBox store_type_cb_tv = (CheckBox) view.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());
			// The checked state is set before the listener is attached, so drawing a row never
			// changes typepaixu.
			if (position == typepaixu) {
				store_type_cb_tv.setChecked(true);
			} else {
				store_type_cb_tv.setChecked(false);
			}
			
			
			store_type_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						typepaixu = position ;
						
						// Redraws directly instead of going through the handler, so only the
						// chosen type stays checked.
						store_type_adapter.notifyDataSetChanged();
						Log.e("typepaixu", typepaixu+""+position);
					} else {
						// Unchecking the chosen type falls back to index 0, the first store type.
						typepaixu = 0 ;
						Log.e("typepaixu=0", typepaixu+""+position);
					}
				}
			});
			
			return view;
		}
		
	}
	
}

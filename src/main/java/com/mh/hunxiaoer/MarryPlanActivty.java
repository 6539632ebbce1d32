/*
 * Shows a list of wedding businesses and lets the user narrow it by district, business kind and
 * style, or by price, sort order and merchant type. A FrameLayout shows one panel at a time: the
 * result XListView, the district picker, the type/style picker or the sort panel. The click
 * handlers and the Handler swap these panels. All filters live in activity fields (type, style,
 * endprice, seletctpaixu, typepaixu, current) plus the city code in the "city_select" preferences.
 * getMarryCameraSearchData reads them into one paged GET; pickers set their field, reset current
 * to 1 and refetch, so the success handler clears the list before refilling it.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.adapter.DistrictFramLeftAdapter;
import com.mh.hunxiaoer.adapter.DistrictFramRightAdapter;
import com.mh.hunxiaoer.adapter.LeftListAdapter;
import com.mh.hunxiaoer.adapter.MarryPlanAdapter;
import com.mh.hunxiaoer.adapter.RightListAdapter;
import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.bean.MarryPlanBean;
import com.mh.hunxiaoer.bean.MarryPlanRightType;
import com.mh.hunxiaoer.bean.MarryPlanType;
import com.mh.hunxiaoer.bean.Sort;
import com.mh.hunxiaoer.bean.StoreType;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//婚庆企划
public class MarryPlanActivty extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	
	/**
	 * The activity itself, kept as a Context so anonymous listeners and adapters can reach
	 * preferences, inflaters and intents.
	 */
	private Context context = MarryPlanActivty.this;
	

	private GridView sort_gv, store_type_gv;
	/**
	 * Backing lists for the two grids of the sort panel; initsort and initstoreType clear and
	 * refill them each time the panel opens.
	 */
	private List<Sort> sort_lists = new ArrayList<Sort>();
	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();
	/**
	 * Both grid adapters are rebuilt on every opening of the sort panel; message 3 of the Handler
	 * refreshes whichever sort_adapter is current.
	 */
	SortAdapter sort_adapter;
	Sort sort_bean;
	StoreTypeAdapter store_type_adapter;
	StoreType store_type_bean;
	
	
	/**
	 * Formatted time of the last successful load, which onLoad passes to the XListView; null until
	 * a load has succeeded.
	 */
	private String beforeRefreshTime;

  private XListView xlv;
  /**
   * Wraps marryPlanLists itself, so changes to that list appear after notifyDataSetChanged.
   */
  private MarryPlanAdapter marry_plan_adapter;

  private TextView district_tv;
  private ImageView district_img;
  private TextView all_types_tv;
  private ImageView all_types_img;
  private TextView intelligent_sorting_tv;
  private ImageView intelligent_sorting_img;
  private LinearLayout marry_plan_district_ll;
  private LinearLayout back_ll;
  private LinearLayout all_types_ll;
  private ListView leftlist;//全部类型中listView
  private ListView rightlist;
  private LinearLayout intelligent_sort_ll;
  /**
   * Panels inflated once in init and swapped into marry_plan_fram; their child views are looked up
   * each time the panel is opened.
   */
  View all_type_view;
  View intelligent_sort_view;
  
  
  
  /**
   * Single container whose only child decides the visible panel; every switch calls removeAllViews
   * before addView, so a panel is never added twice.
   */
  private FrameLayout marry_plan_fram;
  View  marryPlanListView;
  View  districtView;
  private ImageView right_head_pic;///跳转到搜索页面
  private Button marry_plan_confirm, marry_plan_cancel;
  private SeekBar seekbar;
  private TextView zero_tv,onethousand_tv,twothousand_tv,threethousand_tv,fourthousand_tv,fivethousand_add_tv;
  private TextView num_tv;
  private double fDensity;
  private int numbers = 0;
  private DisplayMetrics displaysMetrics;
  private double width;
  private LeftListAdapter left_adapter;
  private RightListAdapter right_adapter;
  /**
   * The left list holds three fixed business kinds; the right list holds the styles fetched for
   * the current type.
   */
  private List<MarryPlanType> marry_plan_types_left_lists;
  private List<MarryPlanRightType> marry_plan_types_right_lists;
  MarryPlanType mpt_bean;
  private ListView districtfram_leftlist,districtfram_rightlist;
  DistrictFramLeftAdapter districtleftAdapter;
  DistrictFramRightAdapter districtFramRightAdapter;
  /**
   * Cities on the left and the districts of the chosen city on the right; diquinit replaces both
   * with new empty lists on each opening.
   */
  private List<City> district_left_lists, district_rightlist;
  
//--------------------静态值变量----------------------------------
  int type = 1;///列表列的显示内容
  /**
   * Next page to request, starting at 1; it advances only after a response with status 1, and
   * every filter change sets it back to 1.
   */
  int current = 1;///当前页数
  /**
   * Upper price bound sent to the server; 100000 means no limit, other values come from the seek
   * bar as progress * 50.
   */
  int endprice = 100000;///最高价格
  /**
   * Style filter; when null or empty the style parameter is left out of the request.
   */
  private String style;///婚礼风格
  /**
   * Zero-based index into the four sort names, sent as orderby = index + 1, so 0..3 become 1..4.
   */
  private int seletctpaixu = 0;///智能排序的显示内容
  /**
   * Zero-based index into the two merchant kinds, sent as bustype = index + 1.
   */
  private int typepaixu = 0;///商户类型的显示内容
  
  /**
   * Rows shown in the result list; cleared when page 1 arrives and appended to for later pages.
   */
  private List<MarryPlanBean> marryPlanLists = new ArrayList<MarryPlanBean>();
  

	/**
	 * Created while the activity is constructed on the main thread, so it uses that thread's
	 * Looper and its messages run on the UI thread. What 0 shows the result list, 1 shows the
	 * district panel and 3 redraws the sort grid.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:///婚礼列表
				marry_plan_fram.removeAllViews();
				marry_plan_fram.addView(marryPlanListView);
				break;
			case 1:///加载地区
				marry_plan_fram.removeAllViews();
				marry_plan_fram.addView(districtView);
				break;
			// Posted from the SortAdapter checkbox listener; the redraw re-runs getView, so only
			// the box at seletctpaixu stays checked.
			case 3:
				sort_adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_plan_act);

		// init must run first, because it creates xlv and marry_plan_adapter, which the success
		// handler of the first request uses.
		init();
		
		// 初始化选择的城市
		SharedPreferences sp4 = context.getSharedPreferences("city_select", MODE_PRIVATE);
  	// The default city is stored on the first launch only; a district picked later stays.
  	SharedPreferences.Editor se4 = sp4.edit();
    // The values go onto the editor every time, but commit runs only while no code_id is stored;
    // otherwise the editor is dropped unsaved.
    se4.putString("name", "商丘市");
    se4.putString("code_id", "412300");
    se4.putString("father_codeId", "41");
    if (!sp4.contains("code_id")) se4.commit();
    
    // The first load uses the field defaults: type 1, page 1, no style, endprice 100000, orderby 1
    // and bustype 1.
    getMarryCameraSearchData();
    
	}

	// 获取数据婚礼策划
	private void getMarryCameraSearchData() {
		
		// Every filter is read when this method runs, so callers set the fields first and call it
		// afterwards.
		RequestParams params = new RequestParams();
		// Falls back to the same city code that onCreate stores as the default.
		params.put("city",context.getSharedPreferences("city_select", MODE_PRIVATE).getString("code_id", "412300" ) + "");
		params.put("type", type + "");/////列表list
		
		params.put("current", current + "");// 当前页数
		params.put("pagesize", 10 + "");// 页大小
		
		if(style != null && !style.equals("")){
			params.put("style", style);
		}

		params.put("startprice", "0" + "");// 最低价格
		params.put("endprice", endprice + "");// 最高价格
		// For example, seletctpaixu 2 (价格从高到低) is sent as orderby=3.
		params.put("orderby", (seletctpaixu + 1) + "");// 排序方式
		params.put("bustype", (typepaixu + 1) + "");// 商家类型
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://wedding.example/app/interface/searchbus?", params, new AsyncHttpResponseHandler() {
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
				// Shows the raw failure text from the client as a toast.
				showToast("失败：" + content);
				canclePD();
			}

			// Parses the status, fills marryPlanLists from data.list and redraws the list.
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				canclePD();
				try {
					JSONObject jo = new JSONObject(content);
					int statu = jo.getInt("status");
					// This check comes before the status check, so a page-1 response with status 0
					// still leaves the list empty after the redraw below.
					if(current == 1){/////第一页时清空列表
						marryPlanLists.clear();
					}
					// Only status 1 adds rows and advances the page; status 0 shows the server
					// message instead.
					if ((statu + "").equals("1")) {
						// A following onLoadMore asks for the next page; for example, after page 1
						// arrives, current is 2.
						current ++;//每加载一次，当前页便加一。
						
						// Time of this successful load, shown later by onLoad as the last refresh
						// time.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
			 		  beforeRefreshTime =  sdf.format(System.currentTimeMillis());
			 		  
						JSONObject jo1 = jo.getJSONObject("data");
						JSONArray array = jo1.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo2 = array.getJSONObject(i);
							// Entries missing product_id, minprice or maxprice are skipped, so one
							// page can add fewer than the 10 rows requested.
							if(jo2.isNull("product_id") || jo2.isNull("minprice") || jo2.isNull("maxprice")){
							}else{
								String pic_url = "http://wedding.example/app/" + jo2.getString("logo");// 图片路径
								String name = jo2.getString("name"); // 标题
								// Prices go through getDouble, so a price of 1500 becomes the text
								// "1500.0".
								String min_price = jo2.getDouble("minprice") + "";// 最低价格
								String max_price = jo2.getDouble("maxprice") + "";// 最高价格
								// This local shadows the type field; it holds the entry's style
								// text for the card.
								String type = "";
								if(jo2.getString("style") != null){
								  type = jo2.getString("style"); // 风格
								} 
								String adderess = jo2.getString("address"); // 位置
								int product_id = jo2.getInt("product_id");// 产品id
								
								MarryPlanBean marryPlanBean = new MarryPlanBean();
								marryPlanBean.setPic_url(pic_url);
								marryPlanBean.setName(name);
								marryPlanBean.setMin_price(min_price);
								marryPlanBean.setMax_price(max_price);
								marryPlanBean.setType(type);
								marryPlanBean.setAdderess(adderess);
								marryPlanBean.setProduct_id(product_id);
								
								marryPlanLists.add(marryPlanBean);
							}
							
						}
						
						if(marry_plan_adapter == null){
							marry_plan_adapter = new MarryPlanAdapter(context , marryPlanLists);
						}
						// The row click listener is registered again on every successful load;
						// each call replaces the previous listener.
						xlvclick();
					} 
					if ((statu + "").equals("0")) {
						String ms = jo.getString("msg");
						showToast(ms);
					}
					// Runs for any status, so a cleared page-1 list is also redrawn as empty.
					marry_plan_adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

//	-----------------点击条目进入详情-------------------------
	private void xlvclick(){
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 将product_id保存在本地，供TestStaggerdActivity读取(position要减去列表头)
				
				SharedPreferences sp = getSharedPreferences("marry_plan_product", MODE_PRIVATE);
	  	  SharedPreferences.Editor se = sp.edit();
	      // XListView puts its header row at position 0, so the first data row arrives as position
	      // 1 and reads marryPlanLists.get(0).
	      se.putInt("product_id", marryPlanLists.get(position - 1).getProduct_id());
	      se.putInt("haha_ff", 3);
	      // commit writes synchronously, so both values are stored before TestStaggerdActivity is
	      // started.
	      se.commit();
				startActivity(new Intent(context, TestStaggerdActivity.class));
			}
		});
	}

	/**
	 * Builds the result list inside the frame and inflates the other three panels once; their
	 * children are wired when each panel is opened.
	 */
	private void init() {
		marry_plan_fram = (FrameLayout) findViewById(R.id.hunli_cehua_fram);
		// Inflated without a parent so it can be removed from and added back to marry_plan_fram
		// repeatedly.
		marryPlanListView = getLayoutInflater().inflate(R.layout.marry_plan_fram_xlv_act, null);
		marry_plan_fram.addView(marryPlanListView);
		
		xlv = (XListView) marryPlanListView.findViewById(R.id.hunli_cehua_xlv);
    // Both pull gestures are handled by onRefresh and onLoadMore below.
    xlv.setPullRefreshEnable(true);
    xlv.setPullLoadEnable(true);
    xlv.setXListViewListener(this);
    marry_plan_adapter = new MarryPlanAdapter(context , marryPlanLists);
		xlv.setAdapter(marry_plan_adapter);
		xlv.setDivider(null);
    
		marry_plan_district_ll = (LinearLayout) findViewById(R.id.hunli_cehua_diqu_ll);
		
		// On the very first launch, init runs before onCreate stores the defaults, so the fallback
		// name is shown; it equals the default stored afterwards.
		district_tv = (TextView) findViewById(R.id.diqu_tv);
		///获取选择城市的名字，
		district_tv.setText(context.getSharedPreferences("city_select", MODE_PRIVATE).getString("name", "商丘市"));
		district_img = (ImageView) findViewById(R.id.diqu_img);
		
		all_types_tv = (TextView) findViewById(R.id.all_type_tv);
		all_types_img = (ImageView) findViewById(R.id.all_type_img);

		intelligent_sorting_tv = (TextView) findViewById(R.id.zhineng_paixu_tv);
		intelligent_sorting_img = (ImageView) findViewById(R.id.zhineng_paixu_img);

		// Reused on every opening of the district panel; diquinit and getleftCity look up its
		// lists and swap it in.
		districtView = getLayoutInflater().inflate(R.layout.district_fram_act2, null);
    all_types_ll = (LinearLayout) findViewById(R.id.all_type_ll);

    marry_plan_district_ll.setOnClickListener(this);
    all_type_view = getLayoutInflater().inflate(R.layout.all_type_fram_act, null);
    intelligent_sort_view = getLayoutInflater().inflate(R.layout.intelligent_sort_act, null);
    intelligent_sort_ll = (LinearLayout) findViewById(R.id.zhineng_paixu_ll);
    intelligent_sort_ll.setOnClickListener(this);
    all_types_ll.setOnClickListener(this);
    
    back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
    back_ll.setOnClickListener(this);
//--------------跳转到搜索页面----------------------------------------
    right_head_pic = (ImageView) findViewById(R.id.right_head_pic);
    right_head_pic.setOnClickListener(this);
    
 
    
	}
	
	///---------------初始数据--------------------
	void chushihuashuju(){///恢复当前的数据，来重新加载列表item
		// Resets type, style, endprice and merchant type before a panel opens; the sort choice
		// seletctpaixu and the page counter keep their values.
		endprice = 100000;
		type = 1;
		style = "";
		typepaixu = 0;
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header, the three filter bars and the sort panel's two
		// buttons; the buttons get this listener in intelligentinit.
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.zhineng_paixu_ll:///智能排序
			chushihuashuju();
			
			// intelligentinit has to come before initsort and initstoreType, because it looks up
			// the sort_gv and store_type_gv they fill.
			intelligentinit();
			initsort();
			initstoreType();
			break;
		case R.id.right_head_pic:
			startActivity(new Intent(context, searchActivity.class));
			break;
//------------智能排序，重置-----------------------
		case R.id.hunli_cehua_chongzhi:
			//--------------重新加载---------------------------
			marry_plan_fram.removeAllViews();
			marry_plan_fram.addView(intelligent_sort_view);
			// Back to the top position: mSeekChange sets endprice to 100000 (no limit), and back
			// to the first sort and merchant type.
			seekbar.setProgress(100);
			// The grids rebuilt below check these indexes in getView, so both show their first
			// entry as checked again.
			seletctpaixu = 0;
			typepaixu = 0;

			initsort();
			initstoreType();
			
			break;
			
//------------智能排序，确认-----------------------
		case R.id.hunli_cehua_confirm:
			// Applies the panel's choices: page 1 makes the response replace the list, and the
			// list panel is shown while the request runs.
			current = 1;
			getMarryCameraSearchData();
			handler.sendEmptyMessage(0);
			break;
			
		// These are the same resets as chushihuashuju().
		case R.id.hunli_cehua_diqu_ll:
			endprice = 100000;
			type = 1;
			style = "";
			typepaixu = 0;
			
			// Highlights the district bar; the panel itself appears once the city list has
			// arrived.
			diquinit();
			break;
		case R.id.all_type_ll:
			chushihuashuju();
			
			alltypeinit();
			break;
		}

	}
	
	/**
	 * Fills the two merchant kinds; positions 0 and 1 are sent as bustype 1 and 2.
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
	 * Four sort options, whose positions 0..3 are sent as orderby 1..4.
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
	 * Highlights the sort bar, looks up the panel's views, shows the panel and sets the seek bar
	 * to 100. On the first opening, mSeekChange is attached only after setProgress(100), so that
	 * call leaves endprice alone; chushihuashuju has already set it to 100000.
	 */
	private void intelligentinit() {
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		district_img.setImageResource(R.drawable.downarrow);

		all_types_tv.setTextColor(Color.rgb(0, 0, 0));
		all_types_img.setImageResource(R.drawable.downarrow);

		intelligent_sorting_tv.setTextColor(Color.rgb(238, 83, 79));
		intelligent_sorting_img.setImageResource(R.drawable.reddownarrow);
		zero_tv = (TextView) intelligent_sort_view.findViewById(R.id.zero);
		onethousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.onesouthnd);
		twothousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.twosouthnd);
		threethousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.threesouthnd);
		fourthousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.foursouthnd);
		fivethousand_add_tv = (TextView) intelligent_sort_view.findViewById(R.id.fivesouthndadd);
		sort_gv = (GridView) intelligent_sort_view.findViewById(R.id.paixu_gridview);
		store_type_gv = (GridView) intelligent_sort_view.findViewById(R.id.shanghu_leixing_gridview);
		marry_plan_confirm = (Button) intelligent_sort_view.findViewById(R.id.hunli_cehua_confirm);
		marry_plan_cancel = (Button) intelligent_sort_view.findViewById(R.id.hunli_cehua_chongzhi);

		marry_plan_confirm.setOnClickListener(this);
		marry_plan_cancel.setOnClickListener(this);
		displaysMetrics = getResources().getDisplayMetrics();
		width = displaysMetrics.widthPixels;

		seekbar = (SeekBar) intelligent_sort_view.findViewById(R.id.seekBar1);
		num_tv = (TextView) intelligent_sort_view.findViewById(R.id.num_tv);

		marry_plan_fram.removeAllViews();
		marry_plan_fram.addView(intelligent_sort_view);

		// 每次加载重置数据seekBar
		seekbar.setProgress(100);

		seekbar.setOnSeekBarChangeListener(mSeekChange);

	}

	/**
	 * Maps the 0..100 seek bar to endprice and turns the price labels up to the reached step red.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

//--------------------seekbar移动，改变数据------------------------------------------
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// num_tv shows the raw progress, not the price.
			num_tv.setText(progress + "");
			num_tv.setTextColor(Color.WHITE);
			
			// For example, progress 37 gives 37 * 50 = 1850, while 100 gives 100000 instead of
			// 5000, which means no upper limit.
			if(progress == 100){
				endprice = 100000;///选择最大值时不限价格
			}else{
				endprice = progress * 50;
			}//以50的倍数计算endprice
			// Each band of 20 steps turns one more label red; 37 falls in 20..39, so zero_tv and
			// onethousand_tv turn red and the others black.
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
			}
			else if (progress == 100) {
				// Only progress 100 reaches here, because 80..99 is caught above; all six labels
				// turn red.
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(238, 83, 79));
			}
			
			else if (progress >= 0 && progress < 20) {
				// Lowest band, 0..19: only zero_tv stays red.
				onethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));

				twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}
		}
	};

//	------------------seekBar-----无用----------------------
	private void initSeekBarProgress() {
		LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsStrength.leftMargin = (int) (this.numbers * this.fDensity);
		this.num_tv.setLayoutParams(paramsStrength);
		this.num_tv.setText(this.numbers + "");

	}
	
  /**
   * Converts dp to pixels by the screen density, rounding to nearest by adding 0.5 before
   * truncation; for example, 10.3dp at density 2.0 gives 20.6 + 0.5, which becomes 21.
   */
  public static int dip2px(Context context, float dpValue) {  
    final float scale = context.getResources().getDisplayMetrics().density;  
    return (int) (dpValue * scale + 0.5f);  
 }  
  
	/**
	 * Reverse of dip2px with the same rounding; 45px at density 2.0 gives 22.5 + 0.5, which
	 * becomes 23.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

//	--------全部类型
	private void alltypeinit() {
		// Highlights the type bar, shows the type panel, fills the left list with three fixed
		// kinds and requests the styles for the current type.
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		district_img.setImageResource(R.drawable.downarrow);

		all_types_tv.setTextColor(Color.rgb(238, 83, 79));
		all_types_img.setImageResource(R.drawable.reddownarrow);

		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);
		marry_plan_fram.removeAllViews();
		marry_plan_fram.addView(all_type_view);
		leftlist = (ListView) all_type_view.findViewById(R.id.leftlist);
		rightlist = (ListView) all_type_view.findViewById(R.id.rightlist);
//------------------left----------------------
		marry_plan_types_left_lists = new ArrayList<MarryPlanType>();
		mpt_bean = new MarryPlanType();
		mpt_bean.setName("婚宴酒店");
		marry_plan_types_left_lists.add(mpt_bean);
		mpt_bean = new MarryPlanType();
		mpt_bean.setName("婚纱摄影");
		marry_plan_types_left_lists.add(mpt_bean);
		mpt_bean = new MarryPlanType();
		mpt_bean.setName("婚礼策划");
		marry_plan_types_left_lists.add(mpt_bean);
		left_adapter = new LeftListAdapter(context, marry_plan_types_left_lists);
		leftlist.setAdapter(left_adapter);
		// Position 2 is 婚礼策划, which leftclick maps to type 1, the value chushihuashuju has just
		// set.
		left_adapter.setSelectedPosition(2);
//--------------------right--------------------
		marry_plan_types_right_lists = new ArrayList<MarryPlanRightType>();
		// Fills the new empty right list once the styles for type arrive.
		getNetData();
	}
		
	/**
	 * Requests the style names for the current type; the rule field of each entry becomes one
	 * right-list row.
	 */
	private void getNetData() {
		// The list is refilled and a new RightListAdapter is built on it after each successful load.
		network(new RequestString(Request.Method.POST, "http://wedding.example/app/interface/style?type=" + type, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				canclePD();

				System.out.println(response);
				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						
						JSONArray array = jo.getJSONArray("data");
						marry_plan_types_right_lists.clear();
						for(int i = 0 ; i<array.length(); i++){
							JSONObject jo2 = array.getJSONObject(i);
							
							String marry_plan_style = jo2.getString("rule");
							MarryPlanRightType marryPlanRightTypeBean = new MarryPlanRightType();
							
							marryPlanRightTypeBean.setName(marry_plan_style);
							marry_plan_types_right_lists.add(marryPlanRightTypeBean);
						}
						right_adapter = new RightListAdapter(context, marry_plan_types_right_lists);
						rightlist.setAdapter(right_adapter);
						/////然后右边list开始选中
						right_adapter.setSelectedPosition(0);
						// Both lists get their click listeners only here, so neither reacts to
						// clicks before the first styles arrive.
						leftclick();
						rightclick();
					}else{
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			// 设置请求参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", type + "");
				return super.getParams();
				
			}
		});
	}
	/**
	 * A clicked style becomes the filter. It is read from the list at click time, so it belongs to
	 * the type whose styles were loaded last. The page resets to 1, a search runs and the list
	 * panel is shown.
	 */
	private void rightclick() {
		rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				right_adapter.setSelectedPosition(position);
				right_adapter.notifyDataSetInvalidated();
//-----------------数据------------------
				current = 1;
				style = marry_plan_types_right_lists.get(position).getName();
				Log.e("style",style.toString());
//--------------重新加载---------------------------
				getMarryCameraSearchData();
				if(marry_plan_adapter == null){
					marry_plan_adapter = new MarryPlanAdapter(context , marryPlanLists);
				}
				handler.sendEmptyMessage(0);
				
			}
		});
	}
	/**
	 * Maps left positions to type codes (0 to 3, 1 to 2, 2 to 1) and reloads the right list for
	 * that type; style changes only when a style is clicked.
	 */
	private void leftclick() {
		leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				left_adapter.setSelectedPosition(position);
				left_adapter.notifyDataSetInvalidated();
				
				if(position == 2){///婚礼策划---1
					type = 1;
					getNetData();
				}else if(position == 0){///婚宴酒店---3
					type = 3;
					getNetData();
				}else if(position == 1){///婚纱摄影---2
					type = 2;
					getNetData();
				}
			}
		});
	}
	
//-------------地区----------------------------------------------
	private void diquinit() {
		// Highlights the district bar, builds new empty city lists and a left adapter, and
		// requests the cities; the panel is shown from that response.
		district_tv.setTextColor(Color.rgb(238, 83, 79));
		district_img.setImageResource(R.drawable.reddownarrow);

		all_types_tv.setTextColor(Color.rgb(0, 0, 0));
		all_types_img.setImageResource(R.drawable.downarrow);

		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);
		districtfram_leftlist = (ListView) districtView.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist = (ListView) districtView.findViewById(R.id.districtfram_rightlist);
		district_left_lists = new ArrayList<City>();
		district_rightlist = new ArrayList<City>();
		
		districtleftAdapter = new DistrictFramLeftAdapter(context, district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);
		// Row 0 is highlighted before any data arrives; getleftCity then loads the districts of
		// that first city to match.
		districtleftAdapter.setSelectedPosition(0);
		getleftCity();
		districtfram_leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districtleftAdapter.setSelectedPosition(position);
				districtleftAdapter.notifyDataSetInvalidated();
				////当前位置所存储的code值，直接传值给下面的方法
				getCity(district_left_lists.get(position).getCity_code());
				
			}
		});
	}
	
	/**
	 * Loads the cities into the left list, fetches the districts of the first one and shows the
	 * district panel.
	 */
	private void getleftCity() {
		network(new RequestString(Request.Method.POST, "http://wedding.example/app/interface/city?type=2", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						// Adds to the list diquinit has just created, so repeated openings do not
						// stack cities.
						district_left_lists.addAll(JsonUtils.getCityList(jo));
						districtleftAdapter.notifyDataSetChanged();
						// 默认加载第一个城市的区县
						getCity(district_left_lists.get(0).getCity_code());
						marry_plan_fram.removeAllViews();
						marry_plan_fram.addView(districtView);
					} else if ((statu + "").equals("0")) {
						showToast(jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			// 设置请求参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}
		});
		
	}

	/**
	 * Loads the districts of the given city code into the right list; each item keeps area_code as
	 * its code and city_id as its parent code.
	 */
	private void getCity(String code) {
		
		// The district list is refilled and a new adapter is built on it when the response arrives.
		network(new RequestString(Request.Method.POST, "http://wedding.example/app/interface/city?type=3&code=" + code, new Response.Listener<String>() {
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
								city.setCity_code(jo1.getString("area_code"));
								city.setFather_code(jo1.getString("city_id"));///此id对应它的父节点
								city.setId(jo1.getInt("id"));
								
								district_rightlist.add(city);
						}
						// A new adapter is built for each response, so the highlighted row always
						// starts at 0.
						districtFramRightAdapter = new DistrictFramRightAdapter(context , district_rightlist);
						districtfram_rightlist.setAdapter(districtFramRightAdapter);
						districtFramRightAdapter.setSelectedPosition(0);
						// Click handling is attached only once districts exist.
						rightdistrictclick();
					}else if ((statu + "").equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			// 设置请求参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}
		});
	}
	
	/**
	 * Saves the clicked district as the current city, shows its name in the bar, resets to page 1,
	 * searches and shows the result list.
	 */
	private void rightdistrictclick() {
		districtfram_rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districtFramRightAdapter.setSelectedPosition(position);
				districtFramRightAdapter.notifyDataSetInvalidated();
				SharedPreferences sp4 = context.getSharedPreferences("city_select", MODE_PRIVATE);
	    	SharedPreferences.Editor se4 = sp4.edit();
	      se4.putString("name", district_rightlist.get(position).getName());
	      // code_id is the value getMarryCameraSearchData sends as city; because onCreate no
	      // longer overwrites it, the choice also holds on later launches.
	      se4.putString("code_id", district_rightlist.get(position).getCity_code());
	      se4.putString("father_codeId", district_rightlist.get(position).getFather_code());
	      // commit writes synchronously, so the read just below sees the new name.
	      se4.commit();
	      ///把选择地区的地方城市内容存到本地----
	      district_tv.setText(context.getSharedPreferences("city_select", MODE_PRIVATE).getString("name", "商丘市"));
  			
//-----------------数据------------------
			current = 1;
//--------------重新加载---------------------------
			getMarryCameraSearchData();
			if(marry_plan_adapter == null){
				marry_plan_adapter = new MarryPlanAdapter(context , marryPlanLists);
			}
			// Switches back to the list panel while the request runs.
			handler.sendEmptyMessage(0);
		  }
				
		});
	}
	
	
	
	// 上拉 下拉
		@Override
		public void onRefresh() {
			///执行刷新操作时，将current再次置为1
			current = 1;
			// With current at 1, the success handler clears the list before it adds the new first
			// page.
			getMarryCameraSearchData();
			// onLoad runs as soon as the request is sent, so the indicators stop at once and show
			// the time of the previous successful load.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			// Requests the page held in current, which the last successful load advanced; after
			// pages 1 and 2 have arrived, it asks for page 3.
			getMarryCameraSearchData();
			onLoad();
		}

		private void onLoad() {
			xlv.stopRefresh();
			xlv.stopLoadMore();
			xlv.setRefreshTime(beforeRefreshTime);
		}


	/**
	 * Grid adapter for the four sort options that works as a single choice: the checked box is
	 * always the one at seletctpaixu.
	 */
	class SortAdapter extends BaseAdapter {
		private List<Sort> sortLists;
		private LayoutInflater inflater;
		private Context context;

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
			// Returns the position itself rather than the Sort item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so every row gets its own
			// fresh listener.
			View view = inflater.inflate(R.layout.sort_item_act, null);
			CheckBox sort_cb_tv = (CheckBox) view.findViewById(R.id.sort_item_tv);
			sort_cb_tv.setText(sortLists.get(position).getName());
			// setChecked runs before the listener is attached, so drawing a row never changes
			// seletctpaixu.
			if (position == seletctpaixu) {
				sort_cb_tv.setChecked(true);
			} else {
				sort_cb_tv.setChecked(false);
			}

			sort_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking a box stores its position and posts message 3, so the grid redraws
					// with the other boxes unchecked.
					if (isChecked) {
						seletctpaixu = position;
						handler.sendEmptyMessage(3);

					} else {
						// Unchecking the current box falls back to the first option, 智能排序.
						seletctpaixu = 0;

					}

				}

			});
			return view;
		}
	}

	/**
	 * The same single-choice grid for merchant kind, stored in typepaixu.
	 */
	class StoreTypeAdapter extends BaseAdapter {
		private List<StoreType> store_typeLists;
		private LayoutInflater inflater;
		private Context context;

		public StoreTypeAdapter(Context context, List<StoreType> store_type_lists) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.store_type_item_act, null);
			CheckBox store_type_cb_tv = (CheckBox) view.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());
			if (position == typepaixu) {
				store_type_cb_tv.setChecked(true);
			} else {
				store_type_cb_tv.setChecked(false);
			}

			store_type_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						typepaixu = position;
						// Redraws directly instead of through the Handler; checkbox callbacks
						// already run on the UI thread.
						store_type_adapter.notifyDataSetChanged();
						Log.e("typepaixu", typepaixu + "" + position);
					} else {
						// Falls back to 全部商户 when the checked box is cleared.
						typepaixu = 0;
						Log.e("typepaixu=0", typepaixu + "" + position);

					}

				}

			});

			return view;
		}
	}


}

/*
 * Shows a paged, pull-to-refresh list of wedding-photography merchants and lets the user narrow it
 * by district, by category and style, and by sort order, price ceiling and business type. Each
 * filter tab swaps its own panel into one FrameLayout, and handler message 0 swaps the result list
 * back. The filter fields (type, style, endprice, seletctpaixu, typepaixu) are shared state that
 * getMarryCameraSearchData() reads, along with the city code stored in the "city_select"
 * preferences. onCreate stores the default city, builds the views, loads page 1 and then wires the
 * row taps that open the detail screen.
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
import com.mh.hunxiaoer.adapter.MarryCameraAdapter;
import com.mh.hunxiaoer.adapter.RightListAdapter;
import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.bean.MarryCameraBean;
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

/**
 * Serves as the click listener for the header, the tab bar and the sort panel's buttons,
 * dispatching by view id in onClick. It also serves as the XListView refresh and load-more
 * listener.
 */
public class MarryCameraActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{


	/**
	 * The activity itself, used for preferences, adapters, inflaters and intents.
	 */
	private Context context=MarryCameraActivity.this;
	//title
	private LinearLayout back_ll;
	private TextView head_tv;
	private ImageView right_head_pic;

	//地区
	private TextView district_tv;
	/**
	 * Inflated once in init() and reused; diquinit() gives its two lists new backing data each
	 * time the district tab opens.
	 */
	View districtPanel;
	private ImageView district_img;
	private ListView districtfram_leftlist;
	private ListView districtfram_rightlist;
	DistrictFramLeftAdapter districtleftAdapter;
	DistrictFramRightAdapter districtFramRightAdapter;
	HotCityAdapter hot_adapter;
	private List<City> district_left_lists;
	private List<City> district_rightlist;
	
	//全部分类
	private TextView all_types_tv;
	private ImageView all_types_img;
	View all_type_view;

	private ListView leftlist;
	private ListView rightlist;
	private LeftListAdapter left_adapter;
	MarryPlanType mpt_bean;
	private List<MarryPlanType> marry_plan_types_left_lists;
	private List<MarryPlanRightType> marry_plan_types_right_lists;
	private MarryPlanRightType mprt_bean;
	private RightListAdapter right_adapter;
	/**
	 * Style filter; when it is null or empty the search sends no "style" parameter.
	 */
	private String style;




	// listview
	private XListView xlv;
	private MarryCameraAdapter marry_camera_adapter;
	protected String beforeRefreshTime;
	/**
	 * Page number sent as "current". Only a success with status 1 increments it. Refresh, confirm,
	 * a style pick or a district pick reset it to 1, which makes the next reply clear the list
	 * first.
	 */
	int current=1;
	/**
	 * Backing list shared with marry_camera_adapter; row taps index into it.
	 */
	private List<MarryCameraBean> marryCameraLists =new ArrayList<MarryCameraBean>();
	/**
	 * Category sent as "type" to the search and style endpoints. The default 2 matches the left
	 * list's default row "婚纱摄影", and leftclick maps rows 0, 1, 2 to 3, 2, 1.
	 */
	int type=2;

	//智能排序
	private TextView intelligent_sorting_tv;
	private ImageView intelligent_sorting_img;
	View intelligent_sort_view;
	private LinearLayout intelligent_sort_ll;
	private GridView sort_gv;
	SortAdapter sort_adapter;
	private List<Sort> sort_lists = new ArrayList<Sort>();
	Sort sort_bean;
	private TextView fivethousand_add_tv;
	private TextView fourthousand_tv;
	private TextView threethousand_tv;
	private TextView twothousand_tv;
	private TextView onethousand_tv;
	private Button marry_plan_cancel;
	private Button marry_plan_confirm;
	private TextView zero_tv;
	private SeekBar seekbar;
	private int numbers=0;
	private double fDensity;
	private double width;
	private TextView num_tv;
	private DisplayMetrics displaysMetrics;
	private GridView store_type_gv;
	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();
	StoreTypeAdapter store_type_adapter;
	StoreType store_type_bean;
	/**
	 * Upper price bound sent as "endprice": 100000 with the slider at the top, otherwise progress
	 * * 50.
	 */
	int endprice=100000;

	private LinearLayout all_types_ll;
	private LinearLayout marry_plan_district_ll;

	/**
	 * Holds the visible panel; every switch below removes its views before adding the next panel.
	 */
	private FrameLayout marry_plan_fram;
	View xlvPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_plan_act);
		// The first launch stores the default city, which a district picked later replaces. This
		// must run before init(), which reads "name" back for the district label.
		SharedPreferences sp4 = context.getSharedPreferences(
				"city_select", Context.MODE_PRIVATE);
		SharedPreferences.Editor se4 = sp4.edit();
		se4.putString("name", "商丘市");
		se4.putString("code_id", "412300");
		se4.putString("father_codeId", "41");
		if (!sp4.contains("code_id")) se4.commit();
		
		// init() must run first because it creates xlv and marry_camera_adapter, which the search
		// reply and xlvclick() use.
		init();
		getMarryCameraSearchData();
		xlvclick();
	}

	private void xlvclick() {
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences sp = getSharedPreferences("marry_camera_product", MODE_PRIVATE);
				SharedPreferences.Editor se=sp.edit();
				// The data is read one position back, so a tap at list position 1 reads
				// marryCameraLists index 0.
				se.putInt("product_id", marryCameraLists.get(position-1).getProduct_id());
				se.putInt("haha_ff", 3);
				se.commit();
				Intent intent =new Intent(context, MarryCameraDetailActivity.class);
				startActivity(intent);
			}
		});

	}

	private void init() {

		marry_plan_fram=(FrameLayout) findViewById(R.id.hunli_cehua_fram);
		// Kept in a field so that handler message 0 can put the same list back after a filter
		// panel has replaced it.
		xlvPanel = getLayoutInflater().inflate(R.layout.marry_plan_fram_xlv_act,
				null);
		marry_plan_fram.addView(xlvPanel);
		xlv = (XListView) xlvPanel.findViewById(R.id.hunli_cehua_xlv);
		xlv.setPullRefreshEnable(true); // 启动下拉刷新功能
		xlv.setPullLoadEnable(true); // 启动上拉加载功能
		xlv.setXListViewListener(this);
		marry_camera_adapter = new MarryCameraAdapter(context, marryCameraLists);
		xlv.setAdapter(marry_camera_adapter);
		xlv.setDivider(null);

		marry_plan_district_ll=(LinearLayout) findViewById(R.id.hunli_cehua_diqu_ll);
		district_tv=(TextView) findViewById(R.id.diqu_tv);
		SharedPreferences sp4 = context.getSharedPreferences(
				"city_select", Context.MODE_PRIVATE);
		// Falls back to 商丘市 when no district has been stored.
		String district=sp4.getString("name", "商丘市");
		district_tv.setText(district);
		district_img=(ImageView) findViewById(R.id.diqu_img);
		all_types_tv=(TextView) findViewById(R.id.all_type_tv);
		all_types_img=(ImageView) findViewById(R.id.all_type_img);
		intelligent_sorting_tv=(TextView) findViewById(R.id.zhineng_paixu_tv);
		intelligent_sorting_img=(ImageView) findViewById(R.id.zhineng_paixu_img);
		// This panel and the two below are inflated without a parent and are added to the frame
		// only when their tab is tapped.
		districtPanel = getLayoutInflater().inflate(R.layout.district_fram_act2,
				null);
		//全部类型
		all_types_ll=(LinearLayout) findViewById(R.id.all_type_ll);
		
		marry_plan_district_ll.setOnClickListener(this);
		all_type_view = getLayoutInflater().inflate(R.layout.all_type_fram_act,
				null);
		//智能排序
		intelligent_sort_view= getLayoutInflater().inflate(R.layout.intelligent_sort_act,
				null);
		//智能排序
		intelligent_sort_ll=(LinearLayout) findViewById(R.id.zhineng_paixu_ll);
		//title
		head_tv=(TextView) findViewById(R.id.img_head_midtv);
		head_tv.setText("婚纱摄影");
		intelligent_sort_ll.setOnClickListener(this);
		//全部类型
		all_types_ll.setOnClickListener(this);
		back_ll=(LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
		//title
		right_head_pic=(ImageView) findViewById(R.id.right_head_pic);
		right_head_pic.setOnClickListener(this);
	}
	/**
	 * Resets the filters at the start of each tab, so opening any tab drops the earlier price,
	 * category, style and business-type choices; seletctpaixu is not reset here.
	 */
	void chushihuashuju(){//初始化筛选条件
		endprice=100000;
		 type=2;
		 style="";
		typepaixu=0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.zhineng_paixu_ll:
			// intelligentinit() assigns sort_gv and store_type_gv before initsort() and
			// initstoreType() set their adapters, so this order is needed on the first open.
			chushihuashuju();
			intelligentinit();
			initsort();
			initstoreType();
			break;
		case R.id.right_head_pic:
			startActivity(new Intent(context, searchActivity.class));
			break;
		case R.id.hunli_cehua_chongzhi:
			// Re-adds the sort panel, restores the slider, selects the first sort and the first
			// business type again, and rebuilds both grids so their checkboxes show that.
			marry_plan_fram.removeAllViews();
			marry_plan_fram.addView(intelligent_sort_view);
			// Back to the top position, which sends 100000 (no limit) through mSeekChange, and back
			// to the first sort and business type.
			seekbar.setProgress(100);
			seletctpaixu=0;
			typepaixu=0;
			initsort();
			initstoreType();
			break;
		case R.id.hunli_cehua_confirm:
			// Confirm loads page 1 with the current filters and shows the result list at once,
			// before the reply arrives.
			current=1;
			getMarryCameraSearchData();
			handler.sendEmptyMessage(0);
			break;
		case R.id.hunli_cehua_diqu_ll:
			// The district and all-types tabs also reset the filters before their panels are
			// built.
			chushihuashuju();
			diquinit();
			break;
		case R.id.all_type_ll:
			chushihuashuju();
			alltypeinit();
			break;

		default:
			break;
		}

	}


	//按筛选条件搜索商户
	private void getMarryCameraSearchData() {
		RequestParams params = new RequestParams();
		SharedPreferences sp4 = context.getSharedPreferences(
				"city_select", Context.MODE_PRIVATE);
		String city =sp4.getString("code_id", "412300");
		params.put("city", city);
		params.put("type", type+"");
		params.put("current", current+"");
		params.put("pagesize","10");
		if(style!=null&&!style.equals(""))
		params.put("style", style);
		params.put("startprice","0");
		params.put("endprice", endprice+"");
		// Both grids are zero-based and the server values start at 1: for example "价格从高到低" at
		// index 2 is sent as orderby=3, and "有优惠的商户" at index 1 as bustype=2.
		params.put("orderby", (seletctpaixu+1)+"");
		params.put("bustype", (typepaixu+1)+"");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://wedding-api.example/app/interface/searchbus?", params,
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
				showToast("失败："+content);
				canclePD();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				canclePD();
				try {
					JSONObject jo = new JSONObject(content);
					int statu = jo.getInt("status");
					// The page-1 clear happens before the status is checked, so a first-page reply
					// with any status empties the list.
					if (current == 1) {
						marryCameraLists.clear();
					}
					if ((statu + "").equals("1")) {
						// The page number advances only here, so load-more asks for the next page
						// only after a page has actually arrived.
						current++;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss");
						beforeRefreshTime = sdf.format(System
								.currentTimeMillis());
						JSONObject jo1 = jo.getJSONObject("data");
						JSONArray array = jo1.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo2 = array.getJSONObject(i);
							// Rows without an id or a price are skipped, so a page can add fewer
							// than 10 rows.
							if (jo2.isNull("product_id")
									|| jo2.isNull("minprice")|| jo2.isNull("maxprice"))
								continue;
							// The logo is a path relative to the API base and is prefixed to build
							// the image URL.
							String pic_url = "http://wedding-api.example/app/"+jo2.getString("logo");
							String name = jo2.getString("name");
							// Prices are parsed as doubles and turned into strings, so 3000
							// becomes "3000.0".
							String min_price =jo2.getDouble("minprice")+"";
							String max_price =jo2.getDouble("maxprice")+"";
							String type ="";
							if(jo2.getString("style")!=null)
								type=jo2.getString("style");
							String adderess = jo2.getString("address");
							int product_id = jo2.getInt("product_id");
							MarryCameraBean marryCameraBean=new MarryCameraBean();
							marryCameraBean.setPic_url(pic_url);
							marryCameraBean.setName(name);
							marryCameraBean.setMin_price(min_price);
							marryCameraBean.setMax_price(max_price);
							marryCameraBean.setType(type);
							marryCameraBean.setAdderess(adderess);
							marryCameraBean.setProduct_id(product_id);
							marryCameraLists.add(marryCameraBean);
						}

						if (marry_camera_adapter == null) {
							marry_camera_adapter = new MarryCameraAdapter(
									context, marryCameraLists);
						}

					}
					if ((statu + "").equals("0")) {
						String ms = jo.getString("msg");
						showToast(ms);
					}
					// This also runs on status 0, so a first page that was cleared is redrawn
					// empty. A JSONException skips this call, and the rows parsed before the error
					// stay in the list.
					marry_camera_adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	//初始化商户类型
	private void initstoreType() {
		// Builds two rows; a row's index is typepaixu, so 全部商户 sends bustype 1 and 有优惠的商户 sends
		// bustype 2.
		StoreType_lists.clear();
		
		store_type_bean=new StoreType();
		store_type_bean.setName("全部商户");
		StoreType_lists.add(store_type_bean);
		
		store_type_bean=new StoreType();
		store_type_bean.setName("有优惠的商户");
		StoreType_lists.add(store_type_bean);
		
		store_type_adapter=new StoreTypeAdapter(context, StoreType_lists);
		store_type_gv.setAdapter(store_type_adapter);
	}
	
	//初始化排序显示
	private void initsort() {
		// Four sort options, indexes 0 to 3, sent as orderby 1 to 4.
		sort_lists.clear();

		sort_bean=new Sort();
		sort_bean.setName("智能排序");
		sort_lists.add(sort_bean);

		sort_bean=new Sort();
		sort_bean.setName("口碑排序");
		sort_lists.add(sort_bean);

		sort_bean=new Sort();
		sort_bean.setName("价格从高到低");
		sort_lists.add(sort_bean);

		sort_bean=new Sort();
		sort_bean.setName("价格从低到高");
		sort_lists.add(sort_bean);

		sort_adapter=new SortAdapter(context, sort_lists);
		sort_gv.setAdapter(sort_adapter);

	}


	/**
	 * Highlights the sort tab in red, looks up the sort panel's views, wires its buttons and shows
	 * the panel with the slider at the top.
	 */
	private void intelligentinit(){
		//选中状态
		district_tv.setTextColor(Color.rgb(0, 0, 0));//000000
		district_img.setImageResource(R.drawable.downarrow);
		all_types_tv.setTextColor(Color.rgb(0, 0, 0));
		all_types_img.setImageResource(R.drawable.downarrow);
		intelligent_sorting_tv.setTextColor(Color.rgb(238, 83, 79));//ee534f
		intelligent_sorting_img.setImageResource(R.drawable.reddownarrow);

		zero_tv=(TextView) intelligent_sort_view.findViewById(R.id.zero);
		onethousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.onesouthnd);
		twothousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.twosouthnd);
		threethousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.threesouthnd);
		fourthousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.foursouthnd);
		fivethousand_add_tv=(TextView) intelligent_sort_view.findViewById(R.id.fivesouthndadd);


		sort_gv=(GridView) intelligent_sort_view.findViewById(R.id.paixu_gridview);
		store_type_gv=(GridView) intelligent_sort_view.findViewById(R.id.shanghu_leixing_gridview);

		marry_plan_confirm=(Button) intelligent_sort_view.findViewById(R.id.hunli_cehua_confirm);
		marry_plan_cancel=(Button) intelligent_sort_view.findViewById(R.id.hunli_cehua_chongzhi);
		marry_plan_confirm.setOnClickListener(this);
		marry_plan_cancel.setOnClickListener(this);

		displaysMetrics =getResources().getDisplayMetrics();
		width=displaysMetrics.widthPixels;

		seekbar=(SeekBar) intelligent_sort_view.findViewById(R.id.seekBar1);
		num_tv=(TextView) intelligent_sort_view.findViewById(R.id.num_tv);
		marry_plan_fram.removeAllViews();
		marry_plan_fram.addView(intelligent_sort_view);
		// The top position matches the endprice of 100000 set by chushihuashuju().
		seekbar.setProgress(100);
		// On the first open the listener is attached only after setProgress(100), so that call
		// does not run it; endprice is already 100000 from chushihuashuju().
		seekbar.setOnSeekBarChangeListener(mSeekChange);
	}
	/**
	 * Moves num_tv to numbers * fDensity pixels from the left and shows numbers as its text.
	 */
	private void initSeekBarProgress() {
		//设置显示初始值
		LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


		paramsStrength.leftMargin = (int) (numbers*fDensity);
		num_tv.setLayoutParams(paramsStrength);
		num_tv.setText(numbers+"");
	}
	/**
	 * Rounds to the nearest pixel: 10dp at density 2.0 gives 20 + 0.5, which truncates to 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px: 25px at density 2.0 gives 12.5 + 0.5 = 13.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	//滑动条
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
			num_tv.setText(progress+"");
			num_tv.setTextColor(Color.WHITE);

			// Progress 37 gives endprice 1850, while 100 is treated as no limit and gives 100000
			// rather than 5000.
			if(progress==100){
				endprice=100000;
			}else{
				endprice=progress*50;
			}


			// Each band of 20 lights one more label red, starting from zero_tv; for example,
			// progress 45 lights zero_tv, onethousand_tv and twothousand_tv.
			if(progress>=20&&progress<40){//红一零
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));

			}else if(progress>=40&&progress<60){//红一二零
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));

			}else if(progress>=60&&progress<80){//红一二叁零
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}else if(progress>=80&&progress<100){//红一二叁四零
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}else if(progress==100){//全红
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(238, 83, 79));
			}else if(progress>=0&&progress<20 ){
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
	 * Highlights the category tab and shows a three-row category list on the left, with the styles
	 * for the current type on the right.
	 */
	private void alltypeinit() {

		//选中状态
		district_tv.setTextColor(Color.rgb(0, 0, 0));//000000
		district_img.setImageResource(R.drawable.downarrow);
		all_types_tv.setTextColor(Color.rgb(238, 83, 79));
		all_types_img.setImageResource(R.drawable.reddownarrow);
		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);

		marry_plan_fram.removeAllViews();
		marry_plan_fram.addView(all_type_view);

		leftlist=(ListView) all_type_view.findViewById(R.id.leftlist);
		rightlist=(ListView) all_type_view.findViewById(R.id.rightlist);

		// A new list is built on each open; the row order fixes the row-to-type mapping in
		// leftclick().
		marry_plan_types_left_lists = new ArrayList<MarryPlanType>();

		mpt_bean=new MarryPlanType();
		mpt_bean.setName("婚宴酒店");
		marry_plan_types_left_lists.add(mpt_bean);

		mpt_bean=new MarryPlanType();
		mpt_bean.setName("婚纱摄影");
		marry_plan_types_left_lists.add(mpt_bean);

		mpt_bean=new MarryPlanType();
		mpt_bean.setName("婚礼策划");
		marry_plan_types_left_lists.add(mpt_bean);

		left_adapter=new LeftListAdapter(context,marry_plan_types_left_lists);
		leftlist.setAdapter(left_adapter);
		// Row 1 is highlighted to match type 2, which chushihuashuju() has just set.
		left_adapter.setSelectedPosition(1);//默认选中婚纱摄影
		
		marry_plan_types_right_lists = new ArrayList<MarryPlanRightType>();
		getNetData();

	}

	/**
	 * POSTs the current type to the style endpoint. On status 1 it rebuilds the right list from
	 * each entry's "rule", installs a new adapter with row 0 selected and attaches both click
	 * handlers; on any other status it shows the server's msg.
	 */
	private void getNetData() {
		//网络请求
		RequestString rs = new RequestString(Request.Method.POST, "http://wedding-api.example/app/interface/style?type="+type, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();

				System.out.println(response);

				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu+"").equals("1")) {

						// Cleared only when the new styles arrive, so the shown rows keep their data
						// until the new adapter replaces them, and a style list never mixes with the
						// previous one.
						marry_plan_types_right_lists.clear();
						JSONArray array = jo.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							String marry_plan_style = array.getJSONObject(i).getString("rule");
							MarryPlanRightType marryPlanRightTypeBean = new MarryPlanRightType();


							marryPlanRightTypeBean.setName(marry_plan_style);
							marry_plan_types_right_lists.add(marryPlanRightTypeBean);
						}
						right_adapter = new RightListAdapter(context, marry_plan_types_right_lists);
						rightlist.setAdapter(right_adapter);
						right_adapter.setSelectedPosition(0);//默认第一个为选中
						// The handlers are attached again after every successful load, so they
						// always use the newest adapters.
						leftclick();
						rightclick();
						// Returning here means msg is shown only for a non-success status.
						return;
					}
					String mese = jo.getString("msg");
					showToast(mese);


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map= new HashMap<String, String>();
				map.put("type", type+"");

				return super.getParams();
			};
		};
		network(rs);
	}
	private void leftclick(){
		leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				left_adapter.setSelectedPosition(position);
				left_adapter.notifyDataSetInvalidated();
				// Each category tap changes type and reloads the styles for that category; the
				// search itself waits for a style tap.
				if(position==2){
					type=1;
					getNetData();
				}else if(position==0){
					type=3;
					getNetData();
				}else if(position==1){
					type=2;
					getNetData();
				}
			}



		});
	}
	/**
	 * A style tap selects that row, starts a page-1 search with that style and switches straight
	 * back to the result list, before the reply arrives.
	 */
	private void rightclick(){
		rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				right_adapter.setSelectedPosition(position);
				right_adapter.notifyDataSetInvalidated();

				current=1;
				style=marry_plan_types_right_lists.get(position).getName();
				Log.e("style",style);
				getMarryCameraSearchData();
				if (marry_camera_adapter == null) {
					marry_camera_adapter = new MarryCameraAdapter(
							context, marryCameraLists);
				}
				handler.sendEmptyMessage(0);

			}
		});
	}
	//切换
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				marry_plan_fram.removeAllViews();
				marry_plan_fram.addView(xlvPanel);
				break;
			case 1:
				marry_plan_fram.removeAllViews();
				marry_plan_fram.addView(districtPanel);
				break;
			case 3:
				// Redrawing makes getView re-check the boxes from seletctpaixu, so only the newly
				// chosen sort stays checked.
				sort_adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};



	/**
	 * Loads the merchant list from the buslist endpoint with a fixed city and only type, page and
	 * style, then fills the same list and page counter as the search.
	 */
	protected void getMarryCameraData2() {
		RequestParams params = new RequestParams();
		String city = "412300";//地址id 商丘
		params.put("city", city);
		params.put("type", type+"");
		params.put("current", current+"");
		params.put("pagesize","10");
		params.put("style", style);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://wedding-api.example/app/interface/buslist?", params,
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
				showToast("失败："+content);
				canclePD();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				canclePD();
				try {
					JSONObject jo = new JSONObject(content);
					int statu = jo.getInt("status");
					if ((statu+"").equals("1")) {
						// Here the page-1 clear happens only on status 1, so a failed first page
						// keeps the old rows.
						if (current == 1) {
							marryCameraLists.clear();
						}
						current++;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss");
						beforeRefreshTime = sdf.format(System
								.currentTimeMillis());
						JSONObject jo1 = jo.getJSONObject("data");
						JSONArray array = jo1.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo2 = array.getJSONObject(i);
							if (jo2.isNull("product_id")
									|| jo2.isNull("minprice")|| jo2.isNull("maxprice"))
								continue;
							String pic_url = "http://wedding-api.example/app/"+jo2.getString("logo");
							String name = jo2.getString("name");
							String min_price =jo2.getDouble("minprice")+"";
							String max_price =jo2.getDouble("maxprice")+"";
							String type ="";
							if(jo2.getString("stlye")!=null)
								type=jo2.getString("stlye");
							String adderess = jo2.getString("address");
							int product_id = jo2.getInt("product_id");
							MarryCameraBean marryCameraBean=new MarryCameraBean();
							marryCameraBean.setPic_url(pic_url);
							marryCameraBean.setName(name);
							marryCameraBean.setMin_price(min_price);
							marryCameraBean.setMax_price(max_price);
							marryCameraBean.setType(type);
							marryCameraBean.setAdderess(adderess);
							marryCameraBean.setProduct_id(product_id);
							System.out.println(product_id+"哈哈哈哈哈哈哈哈哈");
							marryCameraLists.add(marryCameraBean);
						}

						if (marry_camera_adapter == null) {
							marry_camera_adapter = new MarryCameraAdapter(
									context, marryCameraLists);
						}
						marry_camera_adapter.notifyDataSetChanged();

					}

					if ((statu+"").equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}



	/**
	 * Highlights the district tab, binds the two district lists to new empty lists and requests
	 * the left-hand list; the panel is shown only when that reply arrives.
	 */
	private void diquinit(){
		district_tv.setTextColor(Color.rgb(238, 83, 79));//ee534f
		district_img.setImageResource(R.drawable.reddownarrow);
		all_types_tv.setTextColor(Color.rgb(0, 0, 0));//000000
		all_types_img.setImageResource(R.drawable.downarrow);
		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);

		districtfram_leftlist=(ListView) districtPanel.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist=(ListView) districtPanel.findViewById(R.id.districtfram_rightlist);
		district_left_lists=new ArrayList<City>();
		district_rightlist=new ArrayList<City>();
		districtleftAdapter=new DistrictFramLeftAdapter(context, district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);
		// Row 0 is highlighted because getleftCity() loads the areas of the first entry.
		districtleftAdapter.setSelectedPosition(0);//设置默认展示

		getleftCity();//请求数据

		districtfram_leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				districtleftAdapter.setSelectedPosition(position);
				districtleftAdapter.notifyDataSetInvalidated();
				// Tapping a left-hand entry reloads the right-hand areas for that entry's code.
				getCity(district_left_lists.get(position).getCity_code());

			}
		});
	}

	/**
	 * POSTs for the left-hand list and appends the parsed City entries. It then loads the areas
	 * for entry 0 and shows the district panel; on status 0 it shows msg instead.
	 */
	private void getleftCity(){
		RequestString rs = new RequestString(Request.Method.POST, "http://wedding-api.example/app/interface/city?type=2", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();

				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu+"").equals("1")) {

						district_left_lists.addAll(JsonUtils.getCityList(jo));
						districtleftAdapter.notifyDataSetChanged();
						getCity(district_left_lists.get(0).getCity_code());//加载左侧第一项对应的数据
						// The panel is swapped in only after the list has data, so the previous
						// panel stays visible while the request runs.
						marry_plan_fram.removeAllViews();
						marry_plan_fram.addView(districtPanel);
					}else if((statu+"").equals("0")){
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
				Map<String, String> map= new HashMap<String, String>();
				map.put("type", "3");

				return super.getParams();
			};
		};
		network(rs);
	}
	/**
	 * POSTs for the areas under the given code and maps area_name, area_code, city_id and id into
	 * City objects for the right-hand list. Each success installs a new adapter with row 0
	 * selected.
	 */
	private void getCity(String code){
		RequestString rs = new RequestString(Request.Method.POST, "http://wedding-api.example/app/interface/city?type=3&code="+code, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();

				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu+"").equals("1")) {

						// The old areas stay under the shown rows until the new ones arrive.
						district_rightlist.clear();
						JSONArray array = jo.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo1 = array.getJSONObject(i);
							City city =new City();
							city.setName(jo1.getString("area_name"));
							city.setCity_code(jo1.getString("area_code"));
							city.setFather_code(jo1.getString("city_id"));
							city.setId(jo1.getInt("id"));
							district_rightlist.add(city);
						}
						districtFramRightAdapter=new DistrictFramRightAdapter(context, district_rightlist);
						districtfram_rightlist.setAdapter(districtFramRightAdapter);
						districtFramRightAdapter.setSelectedPosition(0);//设置默认展示
						// The tap handler is re-attached after each load so it uses the new
						// adapter and list.
						rightdistrictclick();
					}
					if ((statu+"").equals("0")) {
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
				Map<String, String> map= new HashMap<String, String>();
				map.put("type", "3");

				return super.getParams();
			};
		};
		network(rs);

	}
	/**
	 * A tapped area becomes the saved city: its name, code and parent code are written to
	 * "city_select". code_id is the value the search sends as "city", and the label and a page-1
	 * search follow.
	 */
	private void rightdistrictclick(){
		districtfram_rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				districtFramRightAdapter.setSelectedPosition(position);
				districtFramRightAdapter.notifyDataSetInvalidated();

				current=1;
				SharedPreferences sp4 = context.getSharedPreferences(
						"city_select", Context.MODE_PRIVATE);
				SharedPreferences.Editor se4 = sp4.edit();
				se4.putString("name", district_rightlist.get(position).getName());
				se4.putString("code_id", district_rightlist.get(position).getCity_code());
				se4.putString("father_codeId", district_rightlist.get(position).getFather_code());
				se4.commit();
				// The label is read back from the preferences just written, so it shows the stored
				// name.
				district_tv.setText(context.getSharedPreferences(
						"city_select", Context.MODE_PRIVATE).getString("name", "商丘市"));
				current=1;
				getMarryCameraSearchData();
				if (marry_camera_adapter == null) {
					marry_camera_adapter = new MarryCameraAdapter(
							context, marryCameraLists);
				}
				// The result list comes back at once while the search reply is still on its way.
				handler.sendEmptyMessage(0);

			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		marry_plan_fram.removeView(districtPanel);
		marry_plan_fram.addView(xlvPanel);
		
		new Thread() {
			public void run() {
				marry_camera_adapter = new MarryCameraAdapter(
						context, marryCameraLists);
				handler.sendEmptyMessage(0);
			};
		}.start();

	}

	/**
	 * Resetting the page to 1 makes the reply replace the list instead of appending to it.
	 */
	@Override
	public void onRefresh() {
		current = 1;
		getMarryCameraSearchData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		getMarryCameraSearchData();
		onLoad();

	}

	/**
	 * Hides both XListView indicators and shows the time of the last page that loaded.
	 */
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(beforeRefreshTime);

	}

	/**
	 * Selected sort row, 0 to 3, sent as orderby + 1; SortAdapter reads and writes it.
	 */
	private int seletctpaixu=0;
	/**
	 * Renders each sort option as a CheckBox and keeps exactly one chosen through seletctpaixu.
	 */
	class SortAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<Sort> sortLists;

		public SortAdapter(Context context, List<Sort> sortlists) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row gets a
			// fresh listener.
			View view = inflater.inflate(R.layout.sort_item_act, null);
			final CheckBox sort_cb_tv=(CheckBox) view.findViewById(R.id.sort_item_tv);

			sort_cb_tv.setText(sortLists.get(position).getName());
			if(position==seletctpaixu){
				sort_cb_tv.setChecked(true);
			}else{
				sort_cb_tv.setChecked(false);
			}
			// The listener is set after setChecked, so the initial checked state does not trigger
			// it.
			sort_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						seletctpaixu=position;
						handler.sendEmptyMessage(3);
					}else{
						// Unchecking the chosen box falls back to row 0, 智能排序.
						seletctpaixu=0;
					}
				}
			});
			return view;
		}

	}

	/**
	 * Shows each City's name in an item_city row.
	 */
	class HotCityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<City> hotCitys;

		public HotCityAdapter(Context context, List<City> hotCitys) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.hotCitys = hotCitys;
		}

		@Override
		public int getCount() {
			return hotCitys.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_city, null);
			TextView city = (TextView) view.findViewById(R.id.city);
			city.setText(hotCitys.get(position).getName());
			return view;
		}

	}

	//商户类型
	private int typepaixu=0;
	/**
	 * Renders the business types as CheckBoxes, checking the row that equals typepaixu.
	 */
	class StoreTypeAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<StoreType> store_typeLists;

		public StoreTypeAdapter(Context context, List<StoreType> store_type_lists) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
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
			final CheckBox store_type_cb_tv=(CheckBox) view.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());
			if(position==typepaixu){
				store_type_cb_tv.setChecked(true);
				Log.e("typepaixu---ture",typepaixu+""+position);
			}else{
				store_type_cb_tv.setChecked(false);
				Log.e("typepaixu---false",typepaixu+""+position);
			}
			store_type_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						typepaixu=position;
						// A redraw re-checks the rows from typepaixu so that only the new choice
						// stays checked; unchecking falls back to row 0.
						store_type_adapter.notifyDataSetChanged();
						Log.e("typepaixu",typepaixu+""+position);
					}else{
						typepaixu=0;
						Log.e("typepaixu=0",typepaixu+""+position);
					}
				}
			});
			return view;
		}

	}
}

/*
 * Shows a paged list of merchants under the title 婚宴酒店, fetched from a search endpoint, and lets
 * the user narrow it through three panels swapped into one FrameLayout: district, category with
 * style, and sort with price limit and merchant kind. The filter fields type, style, endprice,
 * seletctpaixu and typepaixu, the page counter current and the city code kept in the city_select
 * preferences all feed getMarryCameraSearchData. That method clears the list when current is 1 and
 * appends otherwise. Picking a style or an area, or pressing confirm, sets current to 1, reloads
 * and swaps the list back in through the handler. Pull-to-refresh and load-more reuse the same
 * request, and tapping a row saves its product id before opening the detail screen.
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

/**
 * Acts as the click listener for the header, the filter bar and the sort panel buttons, and as the
 * XListView listener for refresh and paging.
 */
public class MarryAnstaurantActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	
	private Context context = this;
	private LinearLayout back_ll;//返回键
	private LinearLayout marry_plan_district_ll;//地区选择
	private TextView district_tv;//地区名称
	private ImageView district_img;//地区图标
	private TextView all_types_tv;//全部类型
	private ImageView all_types_img;//全部类型图标
	private TextView intelligent_sorting_tv;//智能排序
	private ImageView intelligent_sorting_img;//智能排序图标
	
	private LinearLayout all_types_ll;
	private LinearLayout intelligent_sort_ll;
	
	private FrameLayout marry_plan_fram;//中间内容的容器
	
	private XListView xlv;//主页
	private MarryPlanAdapter marry_plan_adapter;
	private ImageView right_head_pic;//搜索
	/**
	 * Read by initSeekBarProgress for both the label text and its left offset.
	 */
	private int numbers = 0;//记录seekbar的进度
	
	/**
	 * Rebuilt by initsort each time the sort panel opens; the row order fixes the orderby value,
	 * which is the index plus one.
	 */
	private List<Sort> sort_lists = new ArrayList<Sort>();
	/**
	 * Rebuilt by initstoreType with two rows; the chosen index plus one is sent as bustype.
	 */
	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();
	/**
	 * Backs MarryPlanAdapter; cleared by a page-1 reply and appended to by later pages.
	 */
	private List<MarryPlanBean> marryAnstaurantLists = new ArrayList<MarryPlanBean>();
	
	/********************************控件**********************************/
	private TextView num_tv;//拖动时显示进度的textview
	private TextView zero_tv;
	private TextView onethousand_tv;
	private TextView twothousand_tv;
	private TextView threethousand_tv;
	private TextView fourthousand_tv;
	private TextView fivethousand_add_tv;
	
	/**************************************各种避免加载的view**********************************/
	private DisplayMetrics displaysMetrics;//	用来获取屏幕参数    
	/**
	 * Inflated once in init and added back whenever the handler gets message 0.
	 */
	View xlvPanel;//加载xlv的布局view
	
	
	/**
	 * Multiplied with numbers to give the label's left margin in initSeekBarProgress.
	 */
	private double fDensity;//屏幕的密度
	private double width;//获取屏幕的宽
	/**
	 * Inflated once in init and reused at every opening, so its widgets keep their state between
	 * openings.
	 */
	View all_type_view;//加载全部类型的布局文件
	View intelligent_sort_view;//加载智能排序的布局文件
	View districtPanel;//加载地区的布局文件
	
	
	
	
	private GridView sort_gv;//排序
	private GridView store_type_gv;
	private SeekBar seekbar;//滑动视图
	
	private Button marry_plan_confirm;//确定
	private Button marry_plan_cancel;//重置
	
	/**
	 * Formatted after each successful search and shown by onLoad as the last refresh time; it is
	 * null until the first success.
	 */
	private String beforeRefreshTime;
	
	/**
	 * Created during construction of the activity, so it runs on the main thread's looper. Message
	 * 0 shows the result list, 1 shows the district panel, and 3 redraws the sort grid so only the
	 * newly chosen row stays checked.
	 */
	private android.os.Handler handler = new android.os.Handler(){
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
				sort_adapter.notifyDataSetChanged();
				break;
			}
		};
	};
    
	/**
	 * Set to 1 before every fresh query so the reply replaces the list; each successful reply
	 * increments it, so load-more asks for the next page.
	 */
	int current = 1;//请求的页数
	/**
	 * Set to 3, 2 or 1 by the category list, and sent to both the style request and the search.
	 */
	int type = 3;//请求的类型
	/**
	 * Set from the slider; 100000 is sent when the slider is at its top.
	 */
	int endprice = 100000;//结束价格
	/**
	 * When null or empty, the style parameter is left out of the search.
	 */
	private String style;//喜欢的风格
	/**
	 * Index of the chosen sort row; it is sent plus one as orderby, so 0 gives 1.
	 */
	private int seletctpaixu=0;//排序
	/**
	 * Index of the chosen merchant kind; it is sent plus one as bustype.
	 */
	private int typepaixu=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_plan_act);
		
		// The three puts are only staged in the editor. Committing them only when no code_id is
		// stored seeds a default city on first run without overwriting a later choice.
		SharedPreferences sp4 = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
		SharedPreferences.Editor se4 = sp4.edit();
		se4.putString("name", "商丘市");
		se4.putString("code_id", "412300");
		se4.putString("father_codeId", "41");
		if (!sp4.contains("code_id")) se4.commit();
		
		// init must run first because the search reply notifies marry_plan_adapter, which init
		// creates.
		init();
		getMarryCameraSearchData();
	}
	/**
	 * Puts the result list into the frame first, so it is what the user sees at start. It then
	 * inflates the panels once for reuse and shows the stored city name in the filter bar.
	 */
	private void init(){
		marry_plan_fram = (FrameLayout)findViewById(R.id.hunli_cehua_fram);
		xlvPanel=getLayoutInflater().inflate(R.layout.marry_plan_fram_xlv_act, null);
		marry_plan_fram.addView(xlvPanel);
		xlv = (XListView)xlvPanel.findViewById(R.id.hunli_cehua_xlv);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		// The adapter is built over marryAnstaurantLists itself, so later clears and adds in the
		// search reply show up after notifyDataSetChanged.
		marry_plan_adapter = new MarryPlanAdapter(context, marryAnstaurantLists);
		xlv.setAdapter(marry_plan_adapter);
		xlv.setDivider(null);
		
		marry_plan_district_ll = (LinearLayout)findViewById(R.id.hunli_cehua_diqu_ll);
		district_tv = (TextView) findViewById(R.id.diqu_tv);
		SharedPreferences sp = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
		district_tv.setText(sp.getString("name", "商丘市"));
		district_img = (ImageView)findViewById(R.id.diqu_img);
		all_types_tv = (TextView) findViewById(R.id.all_type_tv);
		all_types_img = (ImageView)findViewById(R.id.all_type_img);
		intelligent_sorting_tv = (TextView) findViewById(R.id.zhineng_paixu_tv);
		intelligent_sorting_img = (ImageView)findViewById(R.id.zhineng_paixu_img);
		// Inflated once; diquinit looks up its two lists on every opening.
		districtPanel = getLayoutInflater().inflate(R.layout.district_fram_act2, null);
		all_types_ll = (LinearLayout)findViewById(R.id.all_type_ll);
		
		marry_plan_district_ll.setOnClickListener(this);//地区内容
		all_type_view = getLayoutInflater().inflate(R.layout.all_type_fram_act, null);
		intelligent_sort_view = getLayoutInflater().inflate(R.layout.intelligent_sort_act, null);
		intelligent_sort_ll = (LinearLayout)findViewById(R.id.zhineng_paixu_ll);
		intelligent_sort_ll.setOnClickListener(this);
		
		all_types_ll.setOnClickListener(this);
		back_ll = (LinearLayout)findViewById(R.id.head_back_ll);
		TextView title_tv = (TextView)findViewById(R.id.img_head_midtv);
		title_tv.setText("婚宴酒店");
		back_ll.setOnClickListener(this);
		
		
		right_head_pic = (ImageView)findViewById(R.id.right_head_pic);
		right_head_pic.setOnClickListener(this);
		
		
	}
	/**
	 * Resets the filters before a panel opens, so the panel starts from type 3, no style, no price
	 * limit and the first merchant kind. The sort choice and the page counter are left unchanged.
	 */
	void chushihuashuju(){
		endprice = 100000;
		type = 3;
		style = "";
		typepaixu = 0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.zhineng_paixu_ll://初始化智能排序布局文件
			chushihuashuju();
			// intelligentinit must run before initsort and initstoreType, since it looks up
			// sort_gv and store_type_gv, which they set adapters on.
			intelligentinit();
			initsort();
			initstoreType();
			break;
		case R.id.right_head_pic:
			Intent to_search = new Intent(context,searchActivity.class);
			startActivity(to_search);
			break;
		case R.id.hunli_cehua_chongzhi://重置按钮
			marry_plan_fram.removeAllViews();
			marry_plan_fram.addView(intelligent_sort_view);
			// The slider goes back to its top position, which sends 100000 (no limit).
			// The sort and merchant selections go back to their first options.
			seekbar.setProgress(100);//seekbar置换100
			seletctpaixu = 0;
			typepaixu = 0;
			initsort();
			initstoreType();
			break;
		case R.id.hunli_cehua_confirm://确定按钮
			// Page 1 makes the reply replace the list instead of appending to it; message 0 then
			// swaps the list back into the frame.
			current = 1;
			getMarryCameraSearchData();
			handler.sendEmptyMessage(0);
			break;
		case R.id.hunli_cehua_diqu_ll://地区按钮
			chushihuashuju();
			diquinit();
			break;
		case R.id.all_type_ll://全部类型按钮
			chushihuashuju();
			alltypeinit();
			break;
		}
	}
	
	/**
	 * Builds the two merchant-kind rows and a new adapter. Rows render checked by comparing their
	 * index with typepaixu, so typepaixu must hold its final value before this runs.
	 */
	private void initstoreType(){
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
	
	SortAdapter sort_adapter;
	Sort sort_bean;
	/**
	 * Builds the four sort rows in the order that maps to orderby 1 to 4, plus a new adapter that
	 * checks the row whose index equals seletctpaixu.
	 */
	private void initsort(){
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
	 * Highlights the sort tab, looks up the panel's widgets, shows the panel and attaches the
	 * slider listener.
	 */
	private void intelligentinit(){
		//设置顶部颜色
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		district_img.setImageResource(R.drawable.downarrow);
		all_types_tv.setTextColor(Color.rgb(0, 0, 0));//全部类型颜色
		all_types_img.setImageResource(R.drawable.downarrow);//全部类型图标
		
		intelligent_sorting_tv.setTextColor(Color.rgb(238, 83, 79));
		intelligent_sorting_img.setImageResource(R.drawable.reddownarrow);
		
		/*******************************************找seekbar控件******************************************/
		zero_tv = (TextView) intelligent_sort_view.findViewById(R.id.zero);
		onethousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.onesouthnd);
		twothousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.twosouthnd);
		threethousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.threesouthnd);
		fourthousand_tv = (TextView) intelligent_sort_view.findViewById(R.id.foursouthnd);
		fivethousand_add_tv = (TextView) intelligent_sort_view.findViewById(R.id.fivesouthndadd);
		sort_gv=(GridView) intelligent_sort_view.findViewById(R.id.paixu_gridview);
		store_type_gv=(GridView) intelligent_sort_view.findViewById(R.id.shanghu_leixing_gridview);
		/*******************************************找按钮控件***********************************************/
		marry_plan_confirm = (Button)intelligent_sort_view.findViewById(R.id.hunli_cehua_confirm);
		marry_plan_cancel = (Button)intelligent_sort_view.findViewById(R.id.hunli_cehua_chongzhi);
		
		marry_plan_confirm.setOnClickListener(this);
		marry_plan_cancel.setOnClickListener(this);
		/*************************************************滑动进度条**************************************************/
		displaysMetrics = getResources().getDisplayMetrics();
		width=displaysMetrics.widthPixels;//获取屏幕的宽
		seekbar = (SeekBar) intelligent_sort_view.findViewById(R.id.seekBar1);
		num_tv = (TextView) intelligent_sort_view.findViewById(R.id.num_tv);
		
		marry_plan_fram.removeAllViews();
		marry_plan_fram.addView(intelligent_sort_view);
		// The slider starts at its top position, matching endprice 100000 from chushihuashuju().
		seekbar.setProgress(100);
		
		
		// Attached after setProgress, so on the first opening that call runs no listener; endprice
		// already holds 100000 from chushihuashuju.
		seekbar.setOnSeekBarChangeListener(mSeekChange);
			
			
		
	}
	
	/**
	 * Shows numbers in num_tv and moves the label right by numbers times fDensity pixels, cast
	 * down to an int.
	 */
	private void initSeekBarProgress() {    
        LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,     
                LinearLayout.LayoutParams.WRAP_CONTENT);    
       
        paramsStrength.leftMargin =  (int) (numbers * fDensity);    
        num_tv.setLayoutParams(paramsStrength);    
        num_tv.setText(String.valueOf(numbers));    
    } 
	/**
	 * Maps slider progress to endprice and colours the scale labels up to the current band.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
			
			num_tv.setText(String.valueOf(progress));
			num_tv.setTextColor(Color.WHITE);
			// Worked values: progress 40 gives 2000 and 99 gives 4950, and only 100 jumps to
			// 100000.
			if(progress==100){
				endprice = 100000;
			}else{
				endprice = progress*50;
			}
			// Each 20 steps of progress is one label, 1000 apart. Progress 45 falls in the 40 to
			// 59 band, which turns the 0, 1000 and 2000 labels red and the rest black.
			if(progress >= 20 && progress < 40){
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}else if(progress >= 40 && progress < 60){
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}else if(progress >= 60 && progress < 80){
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}else if(progress >= 80 && progress < 100){
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
			}else if(progress == 100){
				onethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				zero_tv.setTextColor(Color.rgb(238, 83, 79));
				twothousand_tv.setTextColor(Color.rgb(238, 83, 79));
				threethousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fourthousand_tv.setTextColor(Color.rgb(238, 83, 79));
				fivethousand_add_tv.setTextColor(Color.rgb(238, 83, 79));
			}else if(progress >= 0 && progress < 20){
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
	 * Adds 0.5 before the cast so non-negative values round to the nearest pixel. 7dp at density
	 * 1.5 gives 10.5 plus 0.5, cast to 11; 10dp at density 2.0 gives 20.5, cast to 20.
	 */
	public static int dip2px(Context context, float dpValue) {    
	    final float scale = context.getResources().getDisplayMetrics().density;    
	    return (int) (dpValue * scale + 0.5f);    
	}    
	    
	/**
	 * For example, 25px at density 1.5 is about 16.67, and plus 0.5 it is cast to 17.
	 */
	public static int px2dip(Context context, float pxValue) {    
	    final float scale = context.getResources().getDisplayMetrics().density;    
	    return (int) (pxValue / scale + 0.5f);    
	}
	
	/********************************************全部类型界面**************************************************/
	private LeftListAdapter left_adapter;
	private ListView leftlist;//左边分类
	MarryPlanType mpt_bean;
	/**
	 * Filled with three fixed categories, whose positions leftclick maps to type values.
	 */
	private List<MarryPlanType> marry_plan_types_left_lists;
	
	private RightListAdapter right_adapter;
	private ListView rightlist;//右边分类
	private MarryPlanRightType mprt_bean;
	/**
	 * Refilled from the style reply for the current type.
	 */
	private List<MarryPlanRightType> marry_plan_types_right_lists;
	
	/**
	 * Highlights the category tab, shows the panel and builds the fixed category list with the
	 * first row selected. It then requests styles for type, which chushihuashuju has just set to 3
	 * to match that row.
	 */
	private void alltypeinit(){
		//设置顶部颜色
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		district_img.setImageResource(R.drawable.downarrow);
		all_types_tv.setTextColor(Color.rgb(238, 83, 79));//全部类型颜色
		all_types_img.setImageResource(R.drawable.reddownarrow);//全部类型图标
		
		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);
		/*****************************************全部类型内容**********************************************/
		marry_plan_fram.removeAllViews();
		marry_plan_fram.addView(all_type_view);
		leftlist = (ListView)all_type_view.findViewById(R.id.leftlist);
		rightlist = (ListView)all_type_view.findViewById(R.id.rightlist);
		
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
		left_adapter.setSelectedPosition(0);
		
		marry_plan_types_right_lists = new ArrayList<MarryPlanRightType>();
		getNetData();
		
		
	}
	/**
	 * Posts the current type in the query string. On status 1 it replaces the style rows with each
	 * entry's rule field, selects the first row and only then attaches both item-click listeners.
	 * On the first opening, clicks on either list therefore do nothing until the reply arrives.
	 */
	private void getNetData(){
		network(new RequestString(Request.Method.POST, "http://api.example/app/interface/style?type=" + type,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							int statu = jo.getInt("status");
							// Any other status shows the server's msg text; a malformed reply is
							// only logged.
							if (String.valueOf(statu).equals("1")) {
								// Emptied when the reply arrives, so the shown rows keep their data
								// until the new adapter replaces them, and the right list holds only
								// the styles of the latest type.
								marry_plan_types_right_lists.clear();
								JSONArray array = jo.getJSONArray("data");
								for(int i = 0; i <array.length();i++){
									String marry_plan_style = array.getJSONObject(i).getString("rule");
									MarryPlanRightType marryPlanRightTypeBean = new MarryPlanRightType();
									marryPlanRightTypeBean.setName(marry_plan_style);
									marry_plan_types_right_lists.add(marryPlanRightTypeBean);
								}
								right_adapter = new RightListAdapter(context, marry_plan_types_right_lists);
								rightlist.setAdapter(right_adapter);
								right_adapter.setSelectedPosition(0);
								leftclick();
								rightclick();
							} else {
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

				Map<String, String> map = new HashMap<String, String>();
				map.put("type", String.valueOf(type));
				return super.getParams();
			}

		});
	}
	/**
	 * Choosing a style restarts at page 1 with that style, reloads, and brings the list back
	 * through message 0. type keeps whatever value the category list last set.
	 */
	private void rightclick() {
		rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				right_adapter.setSelectedPosition(position);
				right_adapter.notifyDataSetInvalidated();
				current = 1;
				style  = marry_plan_types_right_lists.get(position).getName();//风格
				Log.e("style", style);
				getMarryCameraSearchData();
				if (marry_plan_adapter == null) {
					marry_plan_adapter = new MarryPlanAdapter(context, marryAnstaurantLists);
				}
				handler.sendEmptyMessage(0);
			}
		});
	}
	/**
	 * Positions 0, 1 and 2 map to type 3, 2 and 1, and each choice reloads the style list for that
	 * type. The search itself changes only once a style is clicked.
	 */
	private void leftclick() {
		leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				left_adapter.setSelectedPosition(position);
				left_adapter.notifyDataSetInvalidated();
				if(position == 2){//婚礼策划
					type = 1;
					getNetData();
				}else if(position == 0){
					type = 3;
					getNetData();
				}else if(position == 1){
					type = 2;
					getNetData();
				}
			}
		});
	}
	/******************************************地区内容*****************************************/
	private ListView districtfram_leftlist;//地区左边分类
	DistrictFramLeftAdapter districtleftAdapter;
	private List<City> district_left_lists;

	private ListView districtfram_rightlist;//地区右边分类
	DistrictFramRightAdapter districtFramRightAdapter;
	private List<City> district_rightlist;
	/**
	 * Makes fresh lists and a fresh adapter at each opening. The panel is put into the frame only
	 * when the city reply arrives in getleftCity, so the previous view stays on screen until then.
	 */
	private void diquinit(){
		//设置顶部颜色
		district_tv.setTextColor(Color.rgb(238, 83, 79));
		district_img.setImageResource(R.drawable.reddownarrow);
		all_types_tv.setTextColor(Color.rgb(0, 0, 0));
		all_types_img.setImageResource(R.drawable.downarrow);
		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);
		/*****************************************地区内容************************************/
		districtfram_leftlist = (ListView)districtPanel.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist = (ListView)districtPanel.findViewById(R.id.districtfram_rightlist);
		
		district_left_lists = new ArrayList<City>();
		district_rightlist = new ArrayList<City>();
		districtleftAdapter = new DistrictFramLeftAdapter(context, district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);
		districtleftAdapter.setSelectedPosition(0);
		getleftCity();
		
		districtfram_leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				districtleftAdapter.setSelectedPosition(position);
				districtleftAdapter.notifyDataSetInvalidated();
				// Loads the areas of the tapped city's code into the right list.
				getCity(district_left_lists.get(position).getCity_code());
			}
		});
	}
	/**
	 * Requests the city list. Status 1 adds it to the left list, loads the areas of the first city
	 * and shows the district panel. Status 0 shows msg, and any other status changes nothing.
	 */
	private void getleftCity(){
		network(new RequestString(Request.Method.POST, "http://api.example/app/interface/city?type=2",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if (String.valueOf(statu).equals("1")) {
								// Adds to the list that diquinit has just created, so repeated
								// openings do not duplicate rows.
								district_left_lists.addAll(JsonUtils.getCityList(jo));
								districtleftAdapter.notifyDataSetChanged();
								// Reads index 0, so it relies on the reply holding at least one
								// city.
								getCity(district_left_lists.get(0).getCity_code());
								marry_plan_fram.removeAllViews();
								marry_plan_fram.addView(districtPanel);
							} else if (String.valueOf(statu).equals("0")) {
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

				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}

		});
	}
	/**
	 * Requests the areas under one city code and rebuilds the right list from area_name,
	 * area_code, city_id and id. It then selects the first row and attaches the click listener.
	 */
	private void getCity(String code){
		network(new RequestString(Request.Method.POST, "http://api.example/app/interface/city?type=3&code="+code,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if (String.valueOf(statu).equals("1")) {
								// Emptied when the reply arrives, so the shown areas keep their data
								// until the new adapter replaces them.
								district_rightlist.clear();
								JSONArray array = jo.getJSONArray("data");
								City city;
								for(int i = 0; i < array.length(); i++){
									JSONObject jsonObject = array.getJSONObject(i);
									city = new City();
									city.setName(jsonObject.getString("area_name"));
									city.setCity_code(jsonObject.getString("area_code"));
									city.setFather_code(jsonObject.getString("city_id"));
									city.setId(jsonObject.getInt("id"));
									district_rightlist.add(city);
								}
								districtFramRightAdapter = new DistrictFramRightAdapter(context, district_rightlist);
								districtfram_rightlist.setAdapter(districtFramRightAdapter);
								districtFramRightAdapter.setSelectedPosition(0);
								rightdistrictclick();
							} else if (String.valueOf(statu).equals("0")) {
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

				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}

		});
	}
	/**
	 * Saves the tapped area as the selected city, then reloads page 1 with it and swaps the list
	 * back in.
	 */
	private void rightdistrictclick() {
		districtfram_rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				districtFramRightAdapter.setSelectedPosition(position);
				districtFramRightAdapter.notifyDataSetInvalidated();
				current = 1;
				SharedPreferences sp = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putString("name", district_rightlist.get(position).getName());
				se.putString("code_id", district_rightlist.get(position).getCity_code());
				se.putString("father_codeId", district_rightlist.get(position).getFather_code());
				// commit writes synchronously, so getMarryCameraSearchData, which reads code_id
				// from the same preferences, already sees the new area.
				se.commit();
				SharedPreferences sp1 = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
				district_tv.setText(sp1.getString("name", "商丘市"));
				
				current = 1;
				getMarryCameraSearchData();
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	
	
	
	
	
/************************************************智能排序内容*******************************************/
	private void getMarryCameraSearchData(){
		// Builds the search from the shared filters: the city from preferences with 412300 as
		// fallback, ten rows per page, startprice 0, and the orderby and bustype indices plus one.
		// Defaults give type 3, endprice 100000, orderby 1, bustype 1 and no style.
		RequestParams params=new RequestParams();
		SharedPreferences sp = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
		params.put("city", sp.getString("code_id", "412300"));
		params.put("type", String.valueOf(type));
		params.put("current", String.valueOf(current));
		params.put("pagesize", "10");
		if(style != null && !style.equals("")){
			params.put("style", style);
		}
		params.put("startprice", "0");
		params.put("endprice", String.valueOf(endprice));
		params.put("orderby",  String.valueOf(seletctpaixu+1));
		params.put("bustype",  String.valueOf(typepaixu+1));
		AsyncHttpClient client=new AsyncHttpClient();
		// Each call makes a new AsyncHttpClient; onStart shows the progress dialog and onFinish
		// hides it whatever the outcome.
		client.get("http://api.example/app/interface/searchbus?",params, new AsyncHttpResponseHandler(){
		    public void onStart() {
		    	super.onStart();
		    	showPD();
		    }; 
		    public void onFinish(){
		    	super.onFinish();
		    	canclePD();
		         }
		    public void onFailure(Throwable error, String content) {
		         super.onFailure(error, content);
		         showToast("失败："+content);
		         canclePD();
		         }
		    public void onSuccess(int statusCode, String content) {
		         super.onSuccess(statusCode, content);
		         canclePD();
		              try {
                     JSONObject	jo = new JSONObject(content);
                      int statu = jo.getInt("status");
                		// Runs before the status check, so a page-1 reply clears the old rows even
                		// when the server reports an error.
                		if(current==1 )
                            marryAnstaurantLists.clear();
                         
                    if (String.valueOf(statu).equals("1")) {
                    	// Advances only on status 1, so a failed load-more asks for the same page
                    	// next time.
                    	current++;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss" );
                        beforeRefreshTime = sdf.format(System.currentTimeMillis());
						JSONObject jo1=	jo.getJSONObject("data");
						JSONArray array = jo1.getJSONArray("list");
						for(int i = 0; i <array.length();i++){
							JSONObject jo2 = array.getJSONObject(i);
							// Rows missing product_id, minprice or maxprice are skipped, so a page
							// may add fewer than ten items.
							if ((!jo2.isNull("product_id") && !jo2.isNull("minprice"))&& !jo2.isNull("maxprice")) {
							String pic_url;
								pic_url ="http://api.example/app/"+ jo2.getString("logo");
							String name = jo2.getString("name");
							// getDouble followed by String.valueOf gives text such as 3000.0 for a
							// whole number.
							String min_price =String.valueOf(jo2.getDouble("minprice"));
							String max_price =String.valueOf(jo2.getDouble("maxprice"));
							// This local shadows the type field, so the style text read here never
							// changes the request type.
							String type  = "";
							if(jo2.getString("style")!= null){
								type = jo2.getString("style");
							}
							String adderess = jo2.getString("address");
							int product_id = jo2.getInt("product_id");
							
							MarryPlanBean marryCameraBean = new MarryPlanBean();
							marryCameraBean.setPic_url(pic_url);
							marryCameraBean.setName(name);
							marryCameraBean.setMin_price(min_price);
							marryCameraBean.setMax_price(max_price);
							marryCameraBean.setType(type);
							marryCameraBean.setAdderess(adderess);
							marryCameraBean.setProduct_id(product_id);
							marryAnstaurantLists.add(marryCameraBean);
							}
						}
						if (marry_plan_adapter == null)
			                  marry_plan_adapter = new MarryPlanAdapter(context, marryAnstaurantLists);
						// Attaches the row click listener again after each successful page.
						xlvclick();
					}
					if (String.valueOf(statu).equals("0")) {
			       	String 	ms = jo.getString("msg");
					showToast(ms);
					}
                    // Runs for every parsed reply, so a page-1 reply with an error status leaves
                    // the list shown empty.
                    marry_plan_adapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}

		         }
	
	});

}
	/**
	 * Row positions are one past the data index, so position 1 opens item 0 of
	 * marryAnstaurantLists. The product id and the value 3 are saved under marry_plan_product
	 * before the detail screen starts.
	 */
	protected void xlvclick() {
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SharedPreferences sp = getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putInt("product_id", marryAnstaurantLists.get(position-1).getProduct_id());
				se.putInt("haha_ff", 3);//标志位 haha 3：婚宴酒店
				se.commit();
				Intent to_marry_camera_detail = new Intent(context, MarryAnstaurantDetailActivty.class);
				startActivity(to_marry_camera_detail);
			}
		});
	}

	/************************************** 分页 *************************************************/

	/**
	 * 此方法会在下拉刷新的时候被调用,
	 * 下拉刷新事件由用户手势触发
	 */
	@Override
	public void onRefresh() {
		// Page 1 makes the reply replace the list.
		current = 1;
		getMarryCameraSearchData();
		// onLoad runs right after the request is queued, not when the reply arrives, so the
		// indicators stop at once and the time shown is from the previous success.
		onLoad();
	}

	/**
	 * 此方法会在加载更多的的时候被调用,
	 * 加载更多事件由用户手势触发
	 */
	@Override
	public void onLoadMore() {
		// Uses current as left by the last successful reply, so it requests the following page.
		getMarryCameraSearchData();
		onLoad();
	}
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(beforeRefreshTime);
	}

	/**
	 * Sort rows: each getView inflates a new row without reusing convertView, and checks the row
	 * whose index equals seletctpaixu.
	 */
	class SortAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;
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

		/**
		 * Returns the position, not the Sort object.
		 */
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
			View view = inflater.inflate(R.layout.sort_item_act, null);
			CheckBox sort_cb_tv = (CheckBox)view.findViewById(R.id.sort_item_tv);
			sort_cb_tv.setText(sortLists.get(position).getName());
			// setChecked runs before this fresh view has a listener, so drawing the row never
			// changes the selection.
			if(position == seletctpaixu){
				sort_cb_tv.setChecked(true);
			}else{
				sort_cb_tv.setChecked(false);
			}
			sort_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						seletctpaixu=position;
						// Message 3 redraws the grid afterwards, which unchecks the row that was
						// checked before.
						handler.sendEmptyMessage(3);
					}else{
						// Unchecking the checked row falls back to the first sort option, index 0.
						seletctpaixu=0;
					}
				}
			});
			return view;
		}
		
	}
	
	StoreTypeAdapter store_type_adapter;
	StoreType store_type_bean;
	/**
	 * Follows the same pattern as SortAdapter for the merchant kind, bound to typepaixu.
	 */
	class StoreTypeAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;
		private List<StoreType> store_typeLists;
		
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
			CheckBox store_type_cb_tv = (CheckBox)view.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());
			
			if(position == typepaixu){
				store_type_cb_tv.setChecked(true);
				Log.e("typepaixu---ture",typepaixu+ ""+position);
			}else{
				store_type_cb_tv.setChecked(false);
				Log.e("typepaixu---false",typepaixu+ ""+position);
			}
			store_type_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						
						typepaixu=position;
						// Redraws directly instead of through the handler, so the row that was
						// checked before turns off.
						store_type_adapter.notifyDataSetChanged();
						Log.e("typepaixu",typepaixu + ""+position);
					}else{
						// Unchecking returns to the first kind, index 0.
						typepaixu=0;
						Log.e("typepaixu=0",typepaixu+ ""+position);
					}
				}
			});
			return view;
		}
		
	}	
}

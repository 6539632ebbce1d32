/*
 * Shows a paged list of honeymoon listings for a saved city and lets the user narrow it by
 * district, by a price ceiling, by sort order and by merchant type. One FrameLayout holds a single
 * panel at a time (the pull-to-refresh list, the two-level district picker or the sort-and-filter
 * panel), and the header clicks, buttons and the Handler swap panels in and out. Filter state
 * lives in fields (endprice, seletctpaixu, typepaixu, current) and in the city_select preferences,
 * and getHoneyMoonSearchData reads all of it to build each request. A successful page is appended
 * to honeyMoonLists and advances current, so callers set current to 1 before a search that should
 * replace the list rather than extend it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.adapter.DistrictFramLeftAdapter;
import com.mh.hunxiaoer.adapter.DistrictFramRightAdapter;
import com.mh.hunxiaoer.adapter.HoneyMoonXlvAdapter;
import com.mh.hunxiaoer.adapter.LeftListAdapter;
import com.mh.hunxiaoer.adapter.RightListAdapter;
import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.bean.HoneyMoonBean;
import com.mh.hunxiaoer.bean.MarryPlanRightType;
import com.mh.hunxiaoer.bean.MarryPlanType;
import com.mh.hunxiaoer.bean.Sort;
import com.mh.hunxiaoer.bean.StoreType;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.MyGridView;
import com.mh.hunxiaoer.view.XListView;
import com.mh.hunxiaoer.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoneyMoonActivity extends BaseActivity implements OnClickListener, IXListViewListener {
	/**
	 * Held so the anonymous listeners and adapters below can reach the activity without qualifying
	 * this.
	 */
	private Context context = this;
	private LinearLayout back_ll;
	private LinearLayout honey_moon_diqu_ll, intelligent_sort_ll;
	private TextView district_tv, intelligent_sorting_tv;
	private ImageView district_img, intelligent_sorting_img;
	/**
	 * Shows one panel at a time; every switch calls removeAllViews before addView, so the panels
	 * never stack.
	 */
	private FrameLayout honeyMoon_fram;

	private XListView xlv;
	/**
	 * Time of the last successful search, set in onSuccess and shown by onLoad as the list's
	 * refresh time; it stays null until the first success.
	 */
	private String beforeRefreshTime;

	View listPanel;
	View districtPanel;
	private MyGridView gridview;// 区域Grid
	private ArrayList<City> city_hot;

	private List<City> district_left_lists;
	private List<City> district_rightlist;

	DistrictFramLeftAdapter districtleftAdapter;
	private ListView districtfram_leftlist, districtfram_rightlist;
	DistrictFramRightAdapter districtFramRightAdapter;
	View all_type_view;// 全部分类的View
	View intelligent_sort_view;// 智能排序的View

	private LeftListAdapter left_adapter;
	private RightListAdapter right_adapter;
	private ListView leftlist;
	private ListView rightlist;
	private List<MarryPlanType> marry_plan_types_left_lists;
	private List<MarryPlanRightType> marry_plan_types_right_lists;

	MarryPlanType mpt_bean;
	private MarryPlanRightType mprt_bean;

	private TextView zero_tv, onethousand_tv, twothousand_tv, threethousand_tv, fourthousand_tv, fivethousand_add_tv;
	private GridView sort_gv, store_type_gv;
	private Button marry_plan_cancel, marry_plan_confirm;

	private DisplayMetrics displaysMetrics;
	private double width;
	private double fDensity;
	private int numbers = 0;

	private TextView num_tv;

	private SeekBar seekbar;

	private List<Sort> sort_lists = new ArrayList<Sort>();

	SortAdapter sort_adapter;
	Sort sort_bean;

	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();

	StoreTypeAdapter store_type_adapter;
	StoreType store_type_bean;

	/**
	 * Backing list shared by every HoneyMoonXlvAdapter built here; a search clears it on page 1
	 * and appends later pages, and item clicks index it by list position minus one.
	 */
	private List<HoneyMoonBean> honeyMoonLists = new ArrayList<HoneyMoonBean>();

	private HoneyMoonXlvAdapter honeyMoon_adapter;
	/**
	 * Upper price bound sent with each search: 100000 for the top seekbar position, otherwise
	 * progress times 50.
	 */
	int endprice = 100000;

	/**
	 * Runs the first search with the saved city as soon as the views are wired, so the list fills
	 * without any user action.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honey_moon_act);
		city_hot = new ArrayList<City>();
		// Built before any search so message 0 of the Handler always has an adapter to install on
		// xlv.
		honeyMoon_adapter = new HoneyMoonXlvAdapter(context, honeyMoonLists);
		// The first launch saves the default city before init() and the first search read it. A
		// district picked later stays.
		SharedPreferences sp4 = context.getSharedPreferences("city_select", MODE_PRIVATE);
		SharedPreferences.Editor se4 = sp4.edit();
		se4.putString("name", "商丘市");
		se4.putString("code_id", "412300");
		se4.putString("father_codeId", "41");
		if (!sp4.contains("code_id")) se4.commit();
		// init has to come first because the search callback, the Handler and xlvclick all use xlv
		// and honeyMoon_fram, which init looks up.
		init();
		setTitle("蜜月行");
		setBack(this);
		getHoneyMoonSearchData();
		xlvclick();
	}

	/**
	 * Zero-based indexes into the four sort options and two merchant types; the request sends each
	 * plus one.
	 */
	private int seletctpaixu = 0;
	private int typepaixu = 0;
	/**
	 * Next page to request; a success advances it, and a new search resets it to 1.
	 */
	private int current = 1;

	/**
	 * Builds the query from the current filter fields and the saved city code, then fetches one
	 * page of 10 items; the response either replaces the list (page 1) or appends to it, and then
	 * the list panel is shown.
	 */
	private void getHoneyMoonSearchData() {
		// city=410900&type=7&current=2&pagesize=5&startprice=0&endprice=1000&orderby=1&bustype=1
		RequestParams params = new RequestParams();
		// Read fresh on every call, so a district saved by rightdistrictclick applies to the next
		// search.
		params.put("city", context.getSharedPreferences("city_select", MODE_PRIVATE).getString("code_id", "412300"));
		params.put("type", "7");
		params.put("current", current + "");
		params.put("pagesize", "10");
		params.put("startprice", "0");
		params.put("endprice", endprice + "");
		// The additions run left to right as int arithmetic before the string join, so
		// seletctpaixu 2 sends "3", not "21".
		params.put("orderby", seletctpaixu + 1 + "");
		params.put("bustype", typepaixu + 1 + "");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.example/app/interface/searchbus?", params, new AsyncHttpResponseHandler() {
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
				canclePD();
				try {
					JSONObject jo = new JSONObject(content);
					int statu = jo.getInt("status");
					// The clear comes before the status check, so a page-1 reply with status 0
					// leaves the list empty.
					if (current == 1) {
						honeyMoonLists.clear();
					}
					// The status is compared as its decimal string; any value other than 1 or 0
					// changes nothing but the clear above.
					if ((statu + "").equals("1")) {
						// Advanced only on success, so onLoadMore retries the same page after a
						// failed or empty reply.
						current++;

						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						beforeRefreshTime = sdf.format(System.currentTimeMillis());
						honeyMoonLists.addAll(JsonUtils.getHoneyMoonBeanList2(jo));
						if (honeyMoon_adapter == null) {
							honeyMoon_adapter = new HoneyMoonXlvAdapter(context, honeyMoonLists);
						}

						honeyMoon_adapter.notifyDataSetChanged();
						// Message 0 puts listPanel back in the frame and installs the adapter,
						// which matters when a filter panel was showing.
						handler.sendEmptyMessage(0);
					} else if ((statu + "").equals("0")) {
						String mese = jo.getString("msg");
						showToast("没有更多数据");
						honeyMoon_adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void xlvclick() {
		xlv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// position 0 is the list's header view
				Log.e("miyuexing", position + "是第几个");
				Log.e("miyuexing", honeyMoonLists.get(position - 1).getProduct_id() + "");
				// Passes the listing's product id as a string and its picture URL to the detail
				// screen.
				startActivity(new Intent(context, HoneyMoonDetailActivity.class).putExtra("product_id", honeyMoonLists.get(position - 1).getProduct_id() + "").putExtra("pic_Logo", honeyMoonLists.get(position - 1).getPic_url()));
			}
		});
	}

	/**
	 * Looks up the header controls and inflates each panel once; later code swaps these same
	 * instances in and out, so each keeps its views and state between openings.
	 */
	private void init() {
		district_tv = (TextView) findViewById(R.id.diqu_tv);
		// Shows the saved city name, or the default when none is stored yet.
		district_tv.setText(context.getSharedPreferences("city_select", MODE_PRIVATE).getString("name", "商丘市"));
		honeyMoon_fram = (FrameLayout) findViewById(R.id.miyuexing_fram);
		listPanel = this.getLayoutInflater().inflate(R.layout.marry_plan_fram_xlv_act, null);
		// The list panel is the first one shown; the other inflated panels are attached only when
		// their header is tapped.
		honeyMoon_fram.addView(listPanel);
		xlv = (XListView) listPanel.findViewById(R.id.hunli_cehua_xlv);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		honey_moon_diqu_ll = (LinearLayout) findViewById(R.id.honey_moon_diqu_ll);
		honey_moon_diqu_ll.setOnClickListener(this);
		district_img = (ImageView) findViewById(R.id.diqu_img);
		intelligent_sorting_tv = (TextView) findViewById(R.id.zhineng_paixu_tv);
		intelligent_sorting_img = (ImageView) findViewById(R.id.zhineng_paixu_img);
		districtPanel = this.getLayoutInflater().inflate(R.layout.district_fram_act2, null);
		gridview = (MyGridView) districtPanel.findViewById(R.id.hunli_cehua_select_city);
		all_type_view = this.getLayoutInflater().inflate(R.layout.all_type_fram_act, null);
		intelligent_sort_view = this.getLayoutInflater().inflate(R.layout.intelligent_sort_act, null);
		intelligent_sort_ll = (LinearLayout) findViewById(R.id.zhineng_paixu_ll);
		intelligent_sort_ll.setOnClickListener(this);
		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
	}

	/**
	 * Resets only the price ceiling and merchant type; seletctpaixu and current keep their values
	 * until changed elsewhere.
	 */
	void chushihuashuju() {
		endprice = 100000;
		typepaixu = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		// Both header taps reset price and type before opening their panel, so a filter left
		// unconfirmed does not carry into the next search.
		case R.id.honey_moon_diqu_ll:
			chushihuashuju();
			diquinit();
			break;
		case R.id.zhineng_paixu_ll:
			// intelligentinit must run before initsort and initstoreType, because it looks up
			// sort_gv and store_type_gv, on which they set adapters.
			chushihuashuju();
			intelligentinit();
			initsort();
			initstoreType();
			break;
		case R.id.hunli_cehua_chongzhi:
			honeyMoon_fram.removeAllViews();
			honeyMoon_fram.addView(intelligent_sort_view);
			// Back to the top position, which resets endprice to 100000 through mSeekChange, and
			// back to the first sort and merchant type.
			seekbar.setProgress(100);
			seletctpaixu = 0;
			typepaixu = 0;
			initsort();
			initstoreType();
			break;
		case R.id.hunli_cehua_confirm:
			// Starting at page 1 makes the result replace the list instead of appending to it.
			current = 1;
			getHoneyMoonSearchData();
			// Switches to the list at once; the new results appear when the asynchronous search
			// returns.
			handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the two merchant-type choices; index 0 sends bustype 1 and index 1 sends bustype 2.
	 * The new adapter marks the entry at typepaixu as checked.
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
	 * Rebuilds the four sort choices; index i is sent as orderby i+1, so the last entry sends 4.
	 * The entry at seletctpaixu is drawn checked.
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
		sort_bean.setName("价格从低到高");
		sort_lists.add(sort_bean);
		sort_bean = new Sort();
		sort_bean.setName("价格从高到低");
		sort_lists.add(sort_bean);
		sort_adapter = new SortAdapter(context, sort_lists);
		sort_gv.setAdapter(sort_adapter);
	}

	/**
	 * Highlights the sort header in red, resets the district header to black, wires the filter
	 * panel's controls and shows that panel in the frame.
	 */
	private void intelligentinit() {
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		district_img.setImageResource(R.drawable.downarrow);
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
		honeyMoon_fram.removeAllViews();
		honeyMoon_fram.addView(intelligent_sort_view);
		// The top position matches the endprice of 100000 that chushihuashuju() set.
		seekbar.setProgress(100);
		seekbar.setOnSeekBarChangeListener(mSeekChange);

	}

	/**
	 * Maps the slider to endprice and colors the six price labels to show how far the ceiling
	 * reaches.
	 */
	private OnSeekBarChangeListener mSeekChange = new OnSeekBarChangeListener() {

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
			// Example: progress 37 gives endprice 1850, while 100 jumps to 100000 rather than
			// 5000.
			if (progress == 100) {
				endprice = 100000;
			} else {
				endprice = progress * 50;
			}

			// Each band of 20 lights one more label from the left: progress 45 lights zero, one
			// and two thousand, and only 100 lights all six. A value outside 0 to 100 matches no
			// branch and leaves the colors as they were.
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
	 * Moves num_tv right by numbers times fDensity pixels, cut to an int, and shows numbers; for
	 * example numbers 30 with fDensity 2.0 gives a left margin of 60.
	 */
	private void initSeekBarProgress() {
		LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsStrength.leftMargin = (int) (numbers * fDensity);
		num_tv.setLayoutParams(paramsStrength);
		num_tv.setText(numbers + "");
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11 dp at
	 * density 1.5 is 16.5, plus 0.5 gives 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The same rounding the other way: 25 px at density 1.5 is about 16.67, plus 0.5 gives 17 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Shows the category panel with both headers black, rebuilding its lists on each call: three
	 * categories with index 2 preselected and five styles with index 0 preselected.
	 */
	private void alltypeinit() {
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		district_img.setImageResource(R.drawable.downarrow);
		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);
		honeyMoon_fram.removeAllViews();
		honeyMoon_fram.addView(all_type_view);
		leftlist = (ListView) all_type_view.findViewById(R.id.leftlist);
		rightlist = (ListView) all_type_view.findViewById(R.id.rightlist);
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
		left_adapter.setSelectedPosition(2);

		marry_plan_types_right_lists = new ArrayList<MarryPlanRightType>();
		mprt_bean = new MarryPlanRightType();
		mprt_bean.setName("全部风格");
		marry_plan_types_right_lists.add(mprt_bean);
		mprt_bean = new MarryPlanRightType();
		mprt_bean.setName("奢华");
		marry_plan_types_right_lists.add(mprt_bean);
		mprt_bean = new MarryPlanRightType();
		mprt_bean.setName("时尚");
		marry_plan_types_right_lists.add(mprt_bean);
		mprt_bean = new MarryPlanRightType();
		mprt_bean.setName("梦幻");
		marry_plan_types_right_lists.add(mprt_bean);
		mprt_bean = new MarryPlanRightType();
		mprt_bean.setName("唯美");
		marry_plan_types_right_lists.add(mprt_bean);
		right_adapter = new RightListAdapter(context, marry_plan_types_right_lists);
		rightlist.setAdapter(right_adapter);
		right_adapter.setSelectedPosition(0);
		leftclick();
		rightclick();
	}

	/**
	 * Picking a style only moves the highlight and returns to the list with a fresh adapter over
	 * the same data; no new search is made.
	 */
	private void rightclick() {
		rightlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				right_adapter.setSelectedPosition(position);
				right_adapter.notifyDataSetInvalidated();
				honeyMoon_adapter = new HoneyMoonXlvAdapter(context, honeyMoonLists);
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Picking a category moves its highlight and rebuilds the style list so the first style is
	 * selected again.
	 */
	private void leftclick() {
		leftlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				left_adapter.setSelectedPosition(position);
				left_adapter.notifyDataSetInvalidated();
				right_adapter = new RightListAdapter(context, marry_plan_types_right_lists);
				rightlist.setAdapter(right_adapter);
				right_adapter.setSelectedPosition(0);
			}
		});
	}

	/**
	 * Highlights the district header and starts loading the city list; the panel itself appears
	 * only when getleftCity gets a reply. Each call starts with new empty lists and a new left
	 * adapter.
	 */
	private void diquinit() {
		district_tv.setTextColor(Color.rgb(238, 83, 79));
		district_img.setImageResource(R.drawable.reddownarrow);
		intelligent_sorting_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_sorting_img.setImageResource(R.drawable.downarrow);
		districtfram_leftlist = (ListView) districtPanel.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist = (ListView) districtPanel.findViewById(R.id.districtfram_rightlist);
		district_left_lists = new ArrayList<City>();
		district_rightlist = new ArrayList<City>();
		districtleftAdapter = new DistrictFramLeftAdapter(context, district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);
		districtleftAdapter.setSelectedPosition(0);
		getleftCity();
		// Tapping a city moves its highlight and loads that city's districts into the right list.
		districtfram_leftlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				districtleftAdapter.setSelectedPosition(position);
				districtleftAdapter.notifyDataSetInvalidated();
				getCity(district_left_lists.get(position).getCity_code());
			}
		});

	}

	/**
	 * POSTs for the city list and, on status 1, appends it to the left adapter's list, loads the
	 * districts of the first city and only then shows the district panel. Status 0 shows the
	 * server's msg; network errors go to mErrorListener.
	 */
	private void getleftCity() {
		RequestString string14 = new RequestString(Request.Method.POST, "http://api.example/app/interface/city?type=2", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						district_left_lists.addAll(JsonUtils.getCityList(jo));
						districtleftAdapter.notifyDataSetChanged();
						// Preloads the right column so the panel never opens with an empty
						// district list.
						getCity(district_left_lists.get(0).getCity_code());
						honeyMoon_fram.removeAllViews();
						honeyMoon_fram.addView(districtPanel);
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
		};
		network(string14);
	}

	/**
	 * Requests the districts of one city, with the code in the URL, and replaces the right column
	 * with them.
	 */
	private void getCity(String code) {
		RequestString string14 = new RequestString(Request.Method.POST, "http://api.example/app/interface/city?type=3&code=" + code, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						// Each entry maps area_name to the name, area_code to the code saved as
						// code_id, city_id to the father code and id to the id; a missing key
						// throws JSONException and stops the parse.
						JSONArray array = jo.getJSONArray("data");
						district_rightlist.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo1 = array.getJSONObject(i);
							City city = new City();
							city.setName(jo1.getString("area_name"));
							city.setCity_code(jo1.getString("area_code"));
							city.setFather_code(jo1.getString("city_id"));
							city.setId(jo1.getInt("id"));
							district_rightlist.add(city);
						}

						// A new adapter per reply resets the highlight to the first district.
						districtFramRightAdapter = new DistrictFramRightAdapter(context, district_rightlist);
						districtfram_rightlist.setAdapter(districtFramRightAdapter);
						districtFramRightAdapter.setSelectedPosition(0);
						// The click listener is attached only after a reply, since it reads
						// district_rightlist and districtFramRightAdapter, which this reply fills.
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
		};
		network(string14);
	}

	/**
	 * Choosing a district saves it as the current city, shows its name in the header and starts a
	 * page-1 search for it.
	 */
	private void rightdistrictclick() {
		districtfram_rightlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				districtFramRightAdapter.setSelectedPosition(position);
				districtFramRightAdapter.notifyDataSetInvalidated();
				// The preferences must be written before the search below, because
				// getHoneyMoonSearchData reads code_id from them.
				SharedPreferences sp4 = context.getSharedPreferences("city_select", MODE_PRIVATE);
				SharedPreferences.Editor se4 = sp4.edit();
				se4.putString("name", district_rightlist.get(position).getName());
				se4.putString("code_id", district_rightlist.get(position).getCity_code());
				se4.putString("father_codeId", district_rightlist.get(position).getFather_code());
				se4.commit();
				district_tv.setText(district_rightlist.get(position).getName());
				current = 1;
				getHoneyMoonSearchData();
				if (honeyMoon_adapter == null) {
					honeyMoon_adapter = new HoneyMoonXlvAdapter(context, honeyMoonLists);
				}

				// Shows the list panel at once; the search result fills it when it arrives.
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Created on the main thread, so messages run there after the current callback returns.
	 * Message 0 shows the list and installs honeyMoon_adapter, message 1 shows the district panel,
	 * and message 3 redraws the sort options.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				honeyMoon_fram.removeAllViews();
				honeyMoon_fram.addView(listPanel);
				xlv.setAdapter(honeyMoon_adapter);
				xlv.setDivider(null);
				break;
			case 1:
				honeyMoon_fram.removeAllViews();
				honeyMoon_fram.addView(districtPanel);
				break;
			case 3:
				sort_adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Shows the sort options as checkboxes whose checked state comes from seletctpaixu, so one
	 * redraw leaves only the current choice checked.
	 */
	class SortAdapter extends BaseAdapter {
		private List<Sort> sortLists;
		private Context context;
		private LayoutInflater inflater;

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
			// A new row is inflated on every call and convertView is not reused; with four entries
			// this stays small.
			View view = inflater.inflate(R.layout.sort_item_act, null);
			CheckBox sort_cb_tv = (CheckBox) view.findViewById(R.id.sort_item_tv);
			sort_cb_tv.setText(sortLists.get(position).getName());
			// The state is set before the listener is attached, so drawing a row never changes
			// seletctpaixu.
			if (position == seletctpaixu) {
				sort_cb_tv.setChecked(true);
			} else {
				sort_cb_tv.setChecked(false);
			}
			sort_cb_tv.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						seletctpaixu = position;
						// The redraw goes through the Handler instead of running inside the
						// checkbox callback, and it unchecks the previous choice.
						handler.sendEmptyMessage(3);
					} else {
						// Unchecking falls back to the first option, index 0.
						seletctpaixu = 0;
					}
				}
			});
			return view;
		}
	}

	/**
	 * Same pattern as SortAdapter, driven by typepaixu for the two merchant types.
	 */
	class StoreTypeAdapter extends BaseAdapter {
		private List<StoreType> store_typeLists;
		private Context context;
		private LayoutInflater inflater;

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
			CheckBox store_type_cb_tv = (CheckBox) view.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());
			if (position == typepaixu) {
				store_type_cb_tv.setChecked(true);
			} else {
				store_type_cb_tv.setChecked(false);
			}
			store_type_cb_tv.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						typepaixu = position;
						// Redraws at once from inside the callback, so the previously checked type
						// is unchecked.
						store_type_adapter.notifyDataSetChanged();
						Log.e("typepaixu", typepaixu + "" + position);
					} else {
						typepaixu = 0;
						Log.e("typepaixu=0", typepaixu + "" + position);
					}
				}
			});
			return view;
		}
	}

	/**
	 * Reloads page 1 in place of the current list.
	 */
	@Override
	public void onRefresh() {
		current = 1;
		getHoneyMoonSearchData();
		// The header is stopped right away, before the reply arrives, so the time shown is that of
		// the previous successful search.
		onLoad();
	}

	/**
	 * current already points past the last page that loaded, so this asks for the next one.
	 */
	@Override
	public void onLoadMore() {
		getHoneyMoonSearchData();
		onLoad();
	}

	/**
	 * Ends both the pull-down and the load-more indicators and shows the time of the last
	 * successful search.
	 */
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(beforeRefreshTime);
	}
}

/*
 * Shows a rental listing in two modes that take turns in one FrameLayout: a paged package list in
 * an XListView, loaded through the base class's network() with a Volley listener, and a
 * self-select pull-to-refresh grid, loaded with AsyncHttpClient and filtered from three dropdown
 * popups (type, colour, sort). The shared fields tab, posi and current tell getZixuanData1 which
 * filter, which popup row and which grid page to request. Picking a popup row sets these fields,
 * resets current to 1 and reloads the grid. Tapping an item in either mode writes the product id
 * and a mode marker into the "marry_rent_product" preferences before starting
 * MarryRentDetailActivity. Popup choices are saved in their own preference files so they can be
 * highlighted again later.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.Listener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.adapter.MarryRentGvAdapter;
import com.mh.hunxiaoer.adapter.MarryRentXlvAdapter;
import com.mh.hunxiaoer.adapter.PopuColorAdapter;
import com.mh.hunxiaoer.adapter.PopuLvAdapter;
import com.mh.hunxiaoer.adapter.PopuSortAdapter;
import com.mh.hunxiaoer.bean.MarryPlanBean;
import com.mh.hunxiaoer.bean.MarryRentAllTypeBean;
import com.mh.hunxiaoer.bean.PopuColorBean;
import com.mh.hunxiaoer.bean.PopuSortBean;
import com.mh.hunxiaoer.net.RequestString;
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

/**
 * Receives clicks from the header buttons, the two mode tabs and the three filter buttons through
 * onClick, and receives the package list's pull-down refresh and load-more events through
 * IXListViewListener.
 */
public class MarryRentActivity extends BaseActivity implements OnClickListener,
		IXListViewListener {

	private ImageView right_head_pic;
	/**
	 * The alpha of this layout's background dims the screen: each popup sets it to 70 when it
	 * opens, and its dismiss listener sets it back to 0.
	 */
	private LinearLayout popu_down_view_ll;
	/**
	 * Kept as a field so the anonymous listeners below can pass the activity as a Context, because
	 * inside them "this" is the listener.
	 */
	private Context context = this;

	private LinearLayout marry_rent_menu_ll// 套餐
	, marry_rent_own_ll// 自选
	, rent_back_ll, zong_ll;
	int pp = 0, item = 0;
	private TextView head_tv, menu_tv, own_select_tv, alltype_tv,
			all_color_tv, all_intelligent_tv;
	private XListView xlv;

	private LinearLayout own_select_view_ll, marry_rent_alltype_ll,
			all_color_ll, all_intelligent_ll;
	private ImageView alltype_iv, all_color_img, all_intelligent_iv;

	/**
	 * Holds either menu_xlv_view or own_gv_view. Every switch calls removeAllViews before addView
	 * because Android throws IllegalStateException when a view that already has a parent is added
	 * again.
	 */
	private FrameLayout marry_rent_display_fram;
	private View menu_xlv_view, own_gv_view, own_select_view;

	private PullToRefreshGridView gv;

	/**
	 * Reused as a scratch holder while beans are built, both for the type popup parse and for the
	 * grid parse.
	 */
	MarryRentAllTypeBean marry_rent_all_type_bean;

	/**
	 * The same list instance is passed to gv_adapter, so clearing or appending here and then
	 * calling notifyDataSetChanged is enough to refresh the grid.
	 */
	private List<MarryRentAllTypeBean> marry_rent_alltype_lists = new ArrayList<MarryRentAllTypeBean>();
	/**
	 * Type names for the type popup; when tab is 2, getZixuanData1 sends entry posi as the style
	 * filter.
	 */
	private List<MarryRentAllTypeBean> marry_rent_typelists = new ArrayList<MarryRentAllTypeBean>();

	private MarryRentGvAdapter gv_adapter;
	private MarryRentXlvAdapter adapter;
	/**
	 * The filter buttons react only while this is 0. Within this class it is assigned only by
	 * panduan, and only to 0.
	 */
	int panel_state;
	/**
	 * Each popup is rebuilt as a new PopupWindow every time its button is pressed. The previous
	 * instance is kept only so the next build can check isShowing.
	 */
	private PopupWindow popupWindow, color_popupWindow, sort_popupWindow;

	ListView po_lv;

	private LinearLayout pop_parent_ll;
	/**
	 * Scratch holders and backing lists for the colour and sort popups; both lists are cleared
	 * before they are refilled, so reopening a popup does not add duplicate rows.
	 */
	private PopuColorBean rent_color_bean;
	private List<PopuColorBean> rent_color_lists = new ArrayList<PopuColorBean>();
	private PopuSortBean rent_sort_bean;
	private List<PopuSortBean> rent_sort_lists = new ArrayList<PopuSortBean>();

	/**
	 * initPopWindow and initColorPopWindow fill popu_view and po_lv before their request is sent.
	 * The response callbacks later install those same field values, so both fields must be set
	 * before the request goes out.
	 */
	View popu_view = null;
	/**
	 * The next grid page to ask for. When it is 1, the next reply replaces the grid's rows instead
	 * of adding to them.
	 */
	int current = 1;
	/** The next page of the package list; current is the grid's. */
	int menu_current = 1;

	/**
	 * A message with what == 0 binds the package adapter to xlv again; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				xlv.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before init, because init looks up every widget with
		// findViewById on this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_rent_act);
		init();
	}

	/**
	 * Builds both content views up front, attaches only the package list so it is the first one
	 * visible, wires the listeners and starts the first package request.
	 */
	private void init() {
		head_tv = (TextView) findViewById(R.id.img_head_midtv);
		head_tv.setText("婚车租赁");

		rent_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		rent_back_ll.setOnClickListener(this);

		right_head_pic = (ImageView) findViewById(R.id.right_head_pic);
		right_head_pic.setOnClickListener(this);

		own_select_view_ll = (LinearLayout) findViewById(R.id.zixuan_view);
		// The filter bar starts hidden. OwnSelectInit toggles it, and its visibility decides
		// whether own_select_view is attached again.
		own_select_view_ll.setVisibility(View.GONE);
		marry_rent_menu_ll = (LinearLayout) findViewById(R.id.hunche_zulin_taocan_ll);
		marry_rent_own_ll = (LinearLayout) findViewById(R.id.hunche_zulin_zixuan_ll);
		own_select_view = getLayoutInflater().inflate(
				R.layout.own_select_view_ac, null);

		marry_rent_display_fram = (FrameLayout) findViewById(R.id.hunche_zulin_dis_fram);
		menu_xlv_view = getLayoutInflater().inflate(
				R.layout.marry_rent_menu_xlv_ac, null);

		own_gv_view = getLayoutInflater().inflate(
				R.layout.marry_rent_gridview_act, null);
		gv = (PullToRefreshGridView) own_gv_view
				.findViewById(R.id.hunche_zulin_gv);
		// The grid adapter starts over the still-empty list, so gv_adapter is not null before the
		// first grid reply.
		gv_adapter = new MarryRentGvAdapter(context, marry_rent_alltype_lists);
		gv.setAdapter(gv_adapter);
		// Replaces the grid's default press highlight with the colour resource none_color.
		gv.getRefreshableView().setSelector(R.color.none_color);
		gv.setOnRefreshListener(new gridRefreshListener());
		// Mode.BOTH allows both pull-down (reload page 1) and pull-up (next page), which
		// gridRefreshListener handles.
		gv.setMode(Mode.BOTH);
		// getLoadingLayoutProxy(false, true) changes only the bottom, pull-up loading label.
		gv.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");

		marry_rent_display_fram.addView(menu_xlv_view);
		xlv = (XListView) menu_xlv_view.findViewById(R.id.hunche_zulin_xlv);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		menu_tv = (TextView) findViewById(R.id.taocan_tv);
		own_select_tv = (TextView) findViewById(R.id.zixuan_tv);

		// 初始化"自选"下拉框部分
		marry_rent_alltype_ll = (LinearLayout) own_select_view
				.findViewById(R.id.hunche_zulin_alltype_ll);
		all_color_ll = (LinearLayout) own_select_view
				.findViewById(R.id.all_yanse_ll);
		all_intelligent_ll = (LinearLayout) own_select_view
				.findViewById(R.id.rent_zhineng_paixu_ll);
		all_color_tv = (TextView) own_select_view
				.findViewById(R.id.all_yanse_tv);
		all_intelligent_tv = (TextView) own_select_view
				.findViewById(R.id.rent_zhineng_paixu_tv);
		all_intelligent_iv = (ImageView) own_select_view
				.findViewById(R.id.rent_zhineng_paixu_img);
		all_color_img = (ImageView) own_select_view
				.findViewById(R.id.all_yanse_img);
		alltype_tv = (TextView) own_select_view
				.findViewById(R.id.alltype_tv);
		alltype_iv = (ImageView) own_select_view
				.findViewById(R.id.alltype_img);
		popu_down_view_ll = (LinearLayout) findViewById(R.id.popu_down_view_ll);
		zong_ll = (LinearLayout) findViewById(R.id.hunche_zulin_zong_ll);
		// Starts with the dim overlay fully transparent, so nothing looks dimmed until a popup
		// opens.
		popu_down_view_ll.getBackground().setAlpha(0);

		// 给"套餐"、"自选"按钮及下拉框菜单加点击事件
		marry_rent_menu_ll.setOnClickListener(this);
		marry_rent_own_ll.setOnClickListener(this);
		marry_rent_alltype_ll.setOnClickListener(this);
		all_intelligent_ll.setOnClickListener(this);
		all_color_ll.setOnClickListener(this);

		// init套餐
		getNetData();

	}
	/**
	 * Backs the package adapter. The click handlers read entry position - 1, so list position 1
	 * maps to index 0 here.
	 */
	private List<MarryPlanBean> marryRentLists = new ArrayList<MarryPlanBean>();
	/**
	 * The time of the last successful package reply, which onLoad shows as the refresh time. It is
	 * null until the first reply.
	 */
	private String beforeRefreshTime;
	/**
	 * Requests one package page using the parameters from getParams below. On status 1 it adds the
	 * parsed rows to marryRentLists and refreshes the list. On status 0 it shows the server's msg.
	 * A JSONException is only printed, and network errors go to mErrorListener.
	 */
	private void getNetData() {
		network(new RequestString(Request.Method.GET, "http://api.example/app/interface/buslist",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Closes the progress dialog before parsing, so a parse failure does not
						// leave it open.
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							// The int status is compared as text; values other than 1 and 0 are
							// ignored silently.
							if ((statu + "").equals("1")) {
								
								// Page 1 starts a fresh list. Every successful reply then advances
								// menu_current, so the next load-more asks for the following page of
								// 10.
								if (menu_current == 1) {
									marryRentLists.clear();

								}
								menu_current++;
								
								// The "hh" pattern is a 12-hour clock and the format has no AM/PM
								// marker, so 13:05:09 is shown as 01:05:09.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd hh:mm:ss");
								beforeRefreshTime = sdf
										.format(System.currentTimeMillis());
								
								JSONObject jo1 = jo.getJSONObject("data");
								JSONArray array = jo1.getJSONArray("list");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo2 = array.getJSONObject(i);
									// isNull is true both when the key is absent and when it holds
									// JSON null. Skipping such rows keeps getInt and getString
									// from throwing on them, which would otherwise abandon the
									// rest of the page.
									if(jo2.isNull("product_id")||jo2.isNull("minprice")||jo2.isNull("maxprice")){
										continue;
									}
									
									
									String main_big_picture = "http://api.example/app/"+jo2.getString("mainpro_pirture");// 图片
									jo2.getString("name");
									String marry_rent_count = jo2
											.getString("count");// 数量
									String now_price = jo2
											.getString("minprice");// 现价格
									String before_price = jo2
											.getString("maxprice");// 之前价格
									String product_name = jo2
											.getString("product_name");
									int product_id = jo2
											.getInt("product_id");
									
									MarryPlanBean marryPlanBean = new MarryPlanBean();
									
									marryPlanBean.setPic_url(main_big_picture);
									marryPlanBean.setName(product_name);
									marryPlanBean.setCount(marry_rent_count);
									marryPlanBean.setMin_price(now_price);
									marryPlanBean.setMax_price(before_price);
									marryPlanBean.setProduct_id(product_id);
									
									marryRentLists.add(marryPlanBean);
								}
								
								
								// The adapter is created once over marryRentLists. Later pages
								// only change that list and call notifyDataSetChanged.
								if (adapter == null) {
									adapter = new MarryRentXlvAdapter(
											context, marryRentLists);
									xlv.setAdapter(adapter);

								}
								adapter.notifyDataSetChanged();

								// The click listener is set again on every successful reply. It
								// stores product_id, haha_ff = 3 and rent_product_tab = 1. commit
								// writes synchronously, so the values are saved before the detail
								// activity starts.
								xlv.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										product_tab = 1;
										SharedPreferences sp = getSharedPreferences(
												"marry_rent_product",
												Context.MODE_PRIVATE);
										Editor se = sp.edit();
										se.putInt("product_id",
												marryRentLists.get(position - 1)
														.getProduct_id());
										se.putInt("haha_ff", 3);
										se.putInt("rent_product_tab",
												product_tab);
										se.commit();
										startActivity(new Intent(context,
												MarryRentDetailActivity.class));
									}
								});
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
				// Sends type 4. The city is the saved code_id from "city_select", or the built-in
				// default code when none is saved.
				map.put("type", "4");
				map.put("city", getSharedPreferences("city_select", MODE_PRIVATE).getString("code_id", "412300"));
				// Sends the page counter menu_current with a fixed page size of 10.
				map.put("current", menu_current + "");
				map.put("pagesize", "10");
				return super.getParams(map);
			}
		});
	}

	/**
	 * tab selects the grid filter: 1 none, 2 style, 3 colour, 4 sort order. posi is the row last
	 * picked in the type, colour or sort popup.
	 */
	int tab, posi;// 记录标记和弹出框位置

	/**
	 * Written into the preferences with each item tap: 1 for a package list item and 2 for a grid
	 * item.
	 */
	int product_tab;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:// 返回按钮
			finish();
			break;
		case R.id.right_head_pic:// 搜索按钮
			startActivity(new Intent(context, searchActivity.class));
			break;
		// Switching back to packages attaches the list view again, binds the existing adapter,
		// hides the filter bar, clears the dim overlay and sets the item click listener again.
		case R.id.hunche_zulin_taocan_ll:// 套餐按钮
			menu_tv.setTextColor(Color.rgb(238, 83, 79));
			own_select_tv.setTextColor(Color.rgb(0, 0, 0));
			marry_rent_display_fram.removeAllViews();
			marry_rent_display_fram.addView(menu_xlv_view);
			xlv.setAdapter(adapter);
			own_select_view_ll.setVisibility(View.GONE);
			popu_down_view_ll.getBackground().setAlpha(0);

			xlv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					product_tab = 1;
					SharedPreferences sp = getSharedPreferences(
							"marry_rent_product", Context.MODE_PRIVATE);
					Editor se = sp.edit();
					se.putInt("product_id",
							marryRentLists.get(position - 1).getProduct_id());
					se.putInt("haha_ff", 3);
					se.putInt("rent_product_tab", product_tab);
					se.commit();
					startActivity(new Intent(context,
							MarryRentDetailActivity.class));
				}
			});
			break;
		// Resets to the unfiltered first grid page (tab 1, current 1) before OwnSelectInit toggles
		// the filter bar and loads the grid. panduan then sets panel_state to 0 if the bar is now
		// visible.
		case R.id.hunche_zulin_zixuan_ll:// 自选按钮
			tab = 1;
			current = 1;
			OwnSelectInit();
			panduan();
			popu_down_view_ll.getBackground().setAlpha(0);
			break;
		// Highlights this filter in red and the other two in black, then builds the type popup.
		// The popup appears only after its style request succeeds, but the arrow changes to its
		// open state straight away.
		case R.id.hunche_zulin_alltype_ll:// 自选 全部类型按钮
			if (panel_state == 0) {
				alltype_tv.setTextColor(Color.rgb(238, 83, 79));
				alltype_iv.setImageResource(R.drawable.reddownarrow);
				all_color_tv.setTextColor(Color.rgb(0, 0, 0));
				all_color_img.setImageResource(R.drawable.downarrow);
				all_intelligent_tv.setTextColor(Color.rgb(0, 0, 0));
				all_intelligent_iv.setImageResource(R.drawable.downarrow);
				if (popupWindow != null && popupWindow.isShowing() == false) {
					initPopWindow();
					alltype_iv.setImageResource(R.drawable.ureddownarrow);
				} else {
					initPopWindow();
					alltype_iv.setImageResource(R.drawable.ureddownarrow);
				}
			}
			break;
		// Same pattern for the colour filter: it highlights this button, dims the others and
		// builds the colour popup, which appears after its request returns.
		case R.id.all_yanse_ll:// 自选 色彩按钮
			if (panel_state == 0) {
				all_color_tv.setTextColor(Color.rgb(238, 83, 79));
				all_color_img.setImageResource(R.drawable.reddownarrow);
				alltype_tv.setTextColor(Color.rgb(0, 0, 0));
				alltype_iv.setImageResource(R.drawable.downarrow);
				all_intelligent_tv.setTextColor(Color.rgb(0, 0, 0));
				all_intelligent_iv.setImageResource(R.drawable.downarrow);
				if (color_popupWindow != null
						&& color_popupWindow.isShowing() == false) {

					initColorPopWindow();
					all_color_img.setImageResource(R.drawable.ureddownarrow);

				} else {
					initColorPopWindow();
					all_color_img.setImageResource(R.drawable.ureddownarrow);
				}
			}
			break;
		// Same pattern for the sort filter, except that the sort options are local, so that popup
		// appears immediately.
		case R.id.rent_zhineng_paixu_ll:// 自选 智能排序按钮
			if (panel_state == 0) {
				all_color_tv.setTextColor(Color.rgb(0, 0, 0));
				all_color_img.setImageResource(R.drawable.downarrow);
				alltype_tv.setTextColor(Color.rgb(0, 0, 0));
				alltype_iv.setImageResource(R.drawable.downarrow);
				all_intelligent_tv.setTextColor(Color.rgb(238, 83, 79));
				all_intelligent_iv.setImageResource(R.drawable.reddownarrow);
				if (sort_popupWindow != null
						&& sort_popupWindow.isShowing() == false) {

					initSortPopWindow();
					all_intelligent_iv.setImageResource(R.drawable.ureddownarrow);

				} else {
					initSortPopWindow();
					all_intelligent_iv.setImageResource(R.drawable.ureddownarrow);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows the sort popup at once, because its three options come from
	 * initpopSortLists and not from the network.
	 */
	private void initSortPopWindow() {
		popu_view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popuwindow_view, null);
		popu_view.setVisibility(View.VISIBLE);
		final ListView po_lv = (ListView) popu_view.findViewById(R.id.popu_lv);
		pop_parent_ll = (LinearLayout) popu_view
				.findViewById(R.id.popup_parent_ll);
		initpopSortLists();
		final PopuSortAdapter pop_sort_adapter = new PopuSortAdapter(context,
				rent_sort_lists);
		SharedPreferences sp = getSharedPreferences("all_sort_pos",
				Context.MODE_PRIVATE);
		int po = sp.getInt("sort_pos", 0);
		// This check runs before sort_popupWindow is replaced, so it looks at the previous window.
		// On the first open the field is null and row 0 is highlighted even if the preferences
		// hold 2. On later opens the saved sort_pos is restored.
		if (sort_popupWindow != null && sort_popupWindow.isShowing() == false) {

			pop_sort_adapter.setselect(po);
		} else {
			pop_sort_adapter.setselect(0);
		}
		po_lv.setAdapter(pop_sort_adapter);
		po_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// posi must be set before getZixuanData1 runs, because that method turns it into
				// the orderby value.
				posi = position;
				pop_sort_adapter.setselect(position);
				pop_sort_adapter.notifyDataSetChanged();

				SharedPreferences sp = getSharedPreferences("all_sort_pos",
						Context.MODE_PRIVATE);
				Editor se = sp.edit();
				se.putInt("sort_pos", position);
				se.commit();
				sort_popupWindow.dismiss();// 消失
				all_intelligent_tv.setText(rent_sort_lists.get(position)
						.getSort_name());
				// Shows the grid and reloads it from page 1 with tab 4, so the chosen sort order
				// replaces the current rows.
				marry_rent_display_fram.removeAllViews();
				marry_rent_display_fram.addView(own_gv_view);
				tab = 4;
				current = 1;
				getZixuanData1();
			}
		});

		// The window is created with own_select_view and its content is then replaced by
		// popu_view, so popu_view is what appears.
		sort_popupWindow = new PopupWindow(own_select_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sort_popupWindow.setContentView(popu_view);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the window or the Back key dismiss it, and dismissal runs the listener below.
		sort_popupWindow.setOutsideTouchable(true);
		sort_popupWindow.setFocusable(true);// 设置允许在外点击消失

		sort_popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.white_img));
		// All three popups drop down below the first filter button, marry_rent_alltype_ll.
		sort_popupWindow.showAsDropDown(marry_rent_alltype_ll);
		popu_down_view_ll.getBackground().setAlpha(70);
		sort_popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popu_down_view_ll.getBackground().setAlpha(0);
				// On dismiss the dim overlay is cleared and the arrow goes back from the open
				// arrow to the red down arrow.
				all_intelligent_iv.setImageResource(R.drawable.reddownarrow);
			}
		});

	}

	/**
	 * The order of these rows matters: getZixuanData1 sends no orderby for index 0, orderby 1 for
	 * index 1 and orderby 2 for index 2. The list is cleared first so repeated opens keep exactly
	 * three rows.
	 */
	private void initpopSortLists() {

		rent_sort_lists.clear();
		rent_sort_bean = new PopuSortBean();
		rent_sort_bean.setSort_name("智能排序");
		rent_sort_bean.setFlag(false);
		rent_sort_lists.add(rent_sort_bean);

		rent_sort_bean = new PopuSortBean();
		rent_sort_bean.setSort_name("低价优先");
		rent_sort_bean.setFlag(false);
		rent_sort_lists.add(rent_sort_bean);

		rent_sort_bean = new PopuSortBean();
		rent_sort_bean.setSort_name("高价优先");
		rent_sort_bean.setFlag(false);
		rent_sort_lists.add(rent_sort_bean);

	}

	/**
	 * Only inflates the popup content and stores its ListView in the po_lv field. The colour
	 * window itself is built in initpopColorLists' response callback, so nothing appears unless
	 * that request succeeds.
	 */
	private void initColorPopWindow() {
		popu_view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popuwindow_view, null);
		popu_view.setVisibility(View.VISIBLE);
		po_lv = (ListView) popu_view.findViewById(R.id.popu_lv);
		pop_parent_ll = (LinearLayout) popu_view
				.findViewById(R.id.popup_parent_ll);

		initpopColorLists();

	}

	/**
	 * Asks the style endpoint with type 4 and turns each item's "rule" string into a colour
	 * option.
	 */
	private void initpopColorLists() {
		network(new RequestString(Request.Method.GET, "http://api.example/app/interface/style",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();

						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {

								JSONArray array = jo.getJSONArray("data");
								// Cleared here so reopening the popup does not duplicate colours.
								rent_color_lists.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo1 = array.getJSONObject(i);
									String color_name = jo1.getString("rule");
									rent_color_bean = new PopuColorBean();
									rent_color_bean.setColor_name(color_name);
									rent_color_bean.setFlag(false);
									rent_color_lists.add(rent_color_bean);

								}

								final PopuColorAdapter pop_color_adapter = new PopuColorAdapter(
										context, rent_color_lists);
								SharedPreferences sp = getSharedPreferences(
										"all_color_pos", Context.MODE_PRIVATE);
								int po = sp.getInt("color_pos", 0);
								// Runs before color_popupWindow is replaced. An earlier window
								// that has been dismissed restores the saved color_pos; the first
								// open highlights row 0.
								if (color_popupWindow != null
										&& color_popupWindow.isShowing() == false) {

									pop_color_adapter.setselect(po);
								} else {
									pop_color_adapter.setselect(0);
								}
								po_lv.setAdapter(pop_color_adapter);
								po_lv.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										posi = position;
										pop_color_adapter.setselect(position);
										pop_color_adapter
												.notifyDataSetChanged();

										SharedPreferences sp = getSharedPreferences(
												"all_color_pos",
												Context.MODE_PRIVATE);
										Editor se = sp.edit();
										se.putInt("color_pos", position);
										se.commit();
										color_popupWindow.dismiss();// 消失
										all_color_tv.setText(rent_color_lists
												.get(position).getColor_name());
										marry_rent_display_fram
												.removeAllViews();
										marry_rent_display_fram
												.addView(own_gv_view);
										// tab 3 makes getZixuanData1 send rent_color_lists[posi]
										// as "colour". current is set to 1 so the chosen colour
										// replaces the grid's rows.
										tab = 3;
										current = 1;
										getZixuanData1();
									}
								});

								color_popupWindow = new PopupWindow(
										own_select_view,
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								color_popupWindow.setContentView(popu_view);
								color_popupWindow.setOutsideTouchable(true);
								color_popupWindow.setFocusable(true);// 设置允许在外点击消失

								color_popupWindow.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.white_img));
								color_popupWindow.showAsDropDown(marry_rent_alltype_ll);
								popu_down_view_ll.getBackground().setAlpha(70);
								color_popupWindow.setOnDismissListener(new OnDismissListener() {

									@Override
									public void onDismiss() {
										popu_down_view_ll.getBackground()
												.setAlpha(0);
										all_color_img
												.setImageResource(R.drawable.reddownarrow);
									}
								});

							} else if ((statu + "").equals("0")) {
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
				map.put("type", "4");

				return super.getParams(map);
			}
		});

	}

	// 初始化"全部类型"弹出框

	private void initPopWindow1() {
		// Uses whatever popu_view currently holds and lists marry_rent_alltype_lists, the grid's
		// own rows, highlighting the saved type_pos without the first-open check the other
		// builders make.
		ListView po_lv = (ListView) popu_view.findViewById(R.id.popu_lv);
		final PopuLvAdapter pop_adapter = new PopuLvAdapter(context,
				marry_rent_alltype_lists);
		SharedPreferences sp = getSharedPreferences("all_type_pos",
				Context.MODE_PRIVATE);
		int po = sp.getInt("type_pos", 0);
		pop_adapter.setselect(po);
		po_lv.setAdapter(pop_adapter);
		po_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pop_adapter.setselect(position);
				pop_adapter.notifyDataSetChanged();

				SharedPreferences sp = getSharedPreferences("all_type_pos",
						Context.MODE_PRIVATE);
				Editor se = sp.edit();
				se.putInt("type_pos", position);
				se.commit();
				popupWindow.dismiss();// 消失
				alltype_tv.setText(marry_rent_alltype_lists.get(position)
						.getName());
				marry_rent_display_fram.removeAllViews();
				marry_rent_display_fram.addView(own_gv_view);
				tab = 2;
				current = 1;
				getZixuanData1();
			}
		});

		popupWindow = new PopupWindow(own_select_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popu_view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);// 设置允许在外点击消失

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.white_img));
		popupWindow.showAsDropDown(marry_rent_alltype_ll);
		popu_down_view_ll.getBackground().setAlpha(70);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popu_down_view_ll.getBackground().setAlpha(0);
				alltype_iv.setImageResource(R.drawable.reddownarrow);
			}
		});

	}

	/**
	 * Like initColorPopWindow: it prepares popu_view and po_lv synchronously and leaves building
	 * and showing the window to the response callback in initpopLists.
	 */
	private void initPopWindow() {
		popu_view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popuwindow_view, null);
		popu_view.setVisibility(View.VISIBLE);
		po_lv = (ListView) popu_view.findViewById(R.id.popu_lv);
		pop_parent_ll = (LinearLayout) popu_view
				.findViewById(R.id.popup_parent_ll);

		initpopLists();

	}

	/**
	 * Same endpoint as the colour request but with type 5. Each "rule" becomes a type name in
	 * marry_rent_typelists, and tab 2 later sends that name as "style".
	 */
	private void initpopLists() {

		network(new RequestString(Request.Method.GET, "http://api.example/app/interface/style",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {

								JSONArray array = jo.getJSONArray("data");
								marry_rent_typelists.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo1 = array.getJSONObject(i);
									String type_name = jo1.getString("rule");
									marry_rent_all_type_bean = new MarryRentAllTypeBean();
									marry_rent_all_type_bean
											.setName(type_name);
									marry_rent_all_type_bean.setFlag(false);
									marry_rent_typelists
											.add(marry_rent_all_type_bean);

								}

								final PopuLvAdapter pop_adapter = new PopuLvAdapter(
										context, marry_rent_typelists);
								SharedPreferences sp = getSharedPreferences(
										"all_type_pos", Context.MODE_PRIVATE);
								int po = sp.getInt("type_pos", 0);
								// Runs before popupWindow is replaced: reopening after a dismissal
								// restores the saved type_pos, and the first open highlights row
								// 0.
								if (popupWindow != null
										&& popupWindow.isShowing() == false) {

									pop_adapter.setselect(po);
								} else {
									pop_adapter.setselect(0);
								}
								po_lv.setAdapter(pop_adapter);
								po_lv.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										posi = position;
										pop_adapter.setselect(position);
										pop_adapter.notifyDataSetChanged();

										SharedPreferences sp = getSharedPreferences(
												"all_type_pos",
												Context.MODE_PRIVATE);
										Editor se = sp.edit();
										se.putInt("type_pos", position);
										se.commit();
										popupWindow.dismiss();// 消失
										alltype_tv
												.setText(marry_rent_typelists
														.get(position)
														.getName());
										marry_rent_display_fram
												.removeAllViews();
										marry_rent_display_fram
												.addView(own_gv_view);
										// tab 2 and current 1 make the next grid request the first
										// page filtered by the type name at posi.
										tab = 2;
										current = 1;
										getZixuanData1();
									}
								});

								popupWindow = new PopupWindow(own_select_view,
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								popupWindow.setContentView(popu_view);
								popupWindow.setOutsideTouchable(true);
								popupWindow.setFocusable(true);// 设置允许在外点击消失

								popupWindow.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.white_img));
								popupWindow.showAsDropDown(marry_rent_alltype_ll);
								popu_down_view_ll.getBackground().setAlpha(70);
								popupWindow.setOnDismissListener(new OnDismissListener() {

									@Override
									public void onDismiss() {
										popu_down_view_ll.getBackground()
												.setAlpha(0);
										alltype_iv
												.setImageResource(R.drawable.reddownarrow);
									}
								});

							} else if ((statu + "").equals("0")) {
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
				map.put("type", "5");

				return super.getParams(map);
			}
		});

	}

	/**
	 * Returns true when the touch lies more than the window touch slop outside the bounds of
	 * popupWindow's content. The coordinates are taken as relative to that content. Example: with
	 * a width of 300 and a slop of 16, x = 310 counts as inside and x = 320 as outside.
	 * popupWindow must not be null.
	 */
	private boolean isOutOfBounds(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
		final View decorView = popupWindow.getContentView();// 获取PopupWindow中的布局
		return (x < (0 - slop)) || (y < (0 - slop))
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	/**
	 * Sets panel_state only when the bar is visible; when the bar is hidden, the old value stays.
	 */
	private void panduan() {
		if (own_select_view_ll.getVisibility() == View.VISIBLE) {
			panel_state = 0;
		}
	}

	/**
	 * Toggles the filter bar. When it opens, own_select_view is attached again and all three
	 * filter labels go back to black with closed arrows. In both cases the grid replaces the
	 * package list and is reloaded.
	 */
	private void OwnSelectInit() {

		menu_tv.setTextColor(Color.rgb(0, 0, 0));
		own_select_tv.setTextColor(Color.rgb(238, 83, 79));
		if (own_select_view_ll.getVisibility() == View.GONE) {
			own_select_view_ll.setVisibility(View.VISIBLE);
			// own_select_view's parent is this layout, so removeAllViews detaches it first;
			// without that, addView would throw because the view already has a parent.
			own_select_view_ll.removeAllViews();
			own_select_view_ll.addView(own_select_view);

			alltype_tv.setTextColor(Color.rgb(0, 0, 0));
			alltype_iv.setImageResource(R.drawable.downarrow);
			all_color_tv.setTextColor(Color.rgb(0, 0, 0));
			all_color_img.setImageResource(R.drawable.downarrow);
			all_intelligent_tv.setTextColor(Color.rgb(0, 0, 0));
			all_intelligent_iv.setImageResource(R.drawable.downarrow);

		} else if (own_select_view_ll.getVisibility() == View.VISIBLE) {
			own_select_view_ll.setVisibility(View.GONE);

		}

		marry_rent_display_fram.removeAllViews();
		marry_rent_display_fram.addView(own_gv_view);

		getZixuanData1();

	}

	/**
	 * Builds the grid query from tab and posi, adds the shared paging, type and city parameters,
	 * and loads it asynchronously. A status 1 reply adds one page and advances current; a status 0
	 * reply shows "没有更多数据". The progress dialog opens in onStart and closes in onFinish.
	 */
	private void getZixuanData1() {
		RequestParams params = new RequestParams();
		if (tab == 1) {
			params.put("hc_combo", "1");
		} else if (tab == 2) {
			params.put("hc_combo", "1");
			params.put("style", marry_rent_typelists.get(posi).getName());
		} else if (tab == 3) {
			params.put("hc_combo", "1");
			params.put("colour", rent_color_lists.get(posi).getColor_name());
		} else if (tab == 4) {
			params.put("hc_combo", "1");
			// Sort row 0 sends no orderby and changes tab to 1, so pull-up pages after it load
			// through the plain tab 1 branch. Row 1 sends orderby=1 and row 2 sends orderby=2.
			if (posi == 0) {
				tab = 1;
			}
			if (posi == 1) {
				params.put("orderby", "1");
			}
			if (posi == 2) {
				params.put("orderby", "2");
			}
		}
		// Every query asks for 10 rows of page current, for example current=3 returns rows 21 to
		// 30 if the server counts pages from 1.
		params.put("current", current + "");
		params.put("pagesize", "10");
		params.put("type", "4");
		SharedPreferences sp = context.getSharedPreferences("city_select",
				Context.MODE_PRIVATE);
		params.put("city", sp.getString("code_id", "412300"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.example/app/interface/searchbus?",
				params, new AsyncHttpResponseHandler() {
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
						// Shows the library's failure text and ends the pull animation so the grid
						// can be pulled again.
						showToast("失败：" + content);
						canclePD();
						gv.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						canclePD();
						try {
							JSONObject jo = new JSONObject(content);
							int statu = jo.getInt("status");
							// The rows are cleared before the status is checked. A page-1 reply
							// with status 0 therefore leaves the grid empty and shows the "no more
							// data" toast.
							if (current == 1) {
								marry_rent_alltype_lists.clear();

							}
							if ((statu + "").equals("1")) {
								current++;
								JSONObject jo1 = jo.getJSONObject("data");
								JSONArray array = jo1.getJSONArray("list");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo2 = array.getJSONObject(i);
									String pic = jo2.getString("logo");// 图片
									String product_name = jo2.getString("name");// 名称
									String hunxiaoer_price = jo2
											.getString("minprice");// 平台价
									String store_price = jo2
											.getString("maxprice");// 门店价
									int product_id = jo2.getInt("product_id");
									marry_rent_all_type_bean = new MarryRentAllTypeBean();
									marry_rent_all_type_bean
											.set_id(product_id);
									marry_rent_all_type_bean.setPic("http://api.example/app/"
											+ pic);
									marry_rent_all_type_bean
											.setProduct_name(product_name);
									marry_rent_all_type_bean
											.setHunxiaoer_price(hunxiaoer_price);
									marry_rent_all_type_bean
											.setStore_price(store_price);

									marry_rent_alltype_lists
											.add(marry_rent_all_type_bean);
								}

								if (gv_adapter == null) {
									gv_adapter = new MarryRentGvAdapter(
											context, marry_rent_alltype_lists);
									gv.setAdapter(gv_adapter);

								}
								gv_adapter.notifyDataSetChanged();
								gv.onRefreshComplete();
								// Grid positions match list indices directly, with no offset. The
								// handler stores product_id and rent_product_tab = 2, and, unlike
								// the package list, writes no haha_ff.
								gv.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										product_tab = 2;
										SharedPreferences sp = getSharedPreferences(
												"marry_rent_product",
												Context.MODE_PRIVATE);
										Editor se = sp.edit();
										se.putInt("product_id",
												marry_rent_alltype_lists.get(
														position).get_id());
										se.putInt("rent_product_tab",
												product_tab);
										se.commit();
										startActivity(new Intent(context,
												MarryRentDetailActivity.class));
									}
								});

							} else if ((statu + "").equals("0")) {
								jo.getString("msg");
								showToast("没有更多数据");
								// Ends the refresh animation even when nothing was added, so the
								// next pull still works.
								gv.onRefreshComplete();
								gv_adapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Pull-up requests page current, which the last successful reply has already advanced.
	 * Pull-down sets current to 1 so the reply replaces the rows. Both keep the current tab and
	 * posi filter.
	 */
	public class gridRefreshListener implements OnRefreshListener2<GridView> {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			Toast.makeText(getApplicationContext(), "正在加载", Toast.LENGTH_SHORT)
					.show();
			getZixuanData1();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			current = 1;
			getZixuanData1();
		}
	}
	

	/**上拉加载 下拉刷新 Xlistview需要的方法*/
	@Override
	public void onRefresh() {
		// menu_current goes back to 1 so the next response clears marryRentLists before adding the
		// first page again.
		menu_current = 1;
		// Sends the page-1 request with menu_current at 1, so its reply clears the list before
		// adding rows.
		getNetData();
		// onLoad runs as soon as the request is sent, not when it returns, so the header stops at
		// once and shows the time of the previous reply.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// No reset here: after a page-1 reply menu_current is already 2, so this asks for page 2
		// and adds its rows.
		getNetData();
		onLoad();
	}

	/**
	 * Stops both the pull-down and load-more indicators and shows beforeRefreshTime, which may
	 * still be null before any reply has arrived.
	 */
	private void onLoad() {
		
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(beforeRefreshTime);
		
	}
}

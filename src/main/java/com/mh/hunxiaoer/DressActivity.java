/*
 * Shows a paged grid of dress listings loaded from a search endpoint, with two filter panels that
 * can take its place: a region picker and a sort, price and store-type panel. One FrameLayout
 * holds whichever of the three views is active, and onClick, the handler and the network callbacks
 * swap it. Filter state lives in fields (page number, price ceiling, sort and store-type indexes)
 * plus the chosen region code in shared preferences, and getlifuData reads all of them on every
 * request. Picking a district or confirming the filter panel resets to page one, fetches again and
 * swaps the grid back in; pull-down reloads page one and pull-up appends the next page.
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
import com.mh.hunxiaoer.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//礼服
public class DressActivity extends BaseActivity implements View.OnClickListener{
	private Context context=this;

	private TextView district_tv;//地区
	private LinearLayout back_ll;
	private LinearLayout jewelry_district_ll,intelligent_ll;
	private ImageView right_head_pic;//搜索
	private TextView intelligent_tv;//智能排序
	private FrameLayout jewelry_fram;
	private MyGridView gridview;//地区Gridview
	private ListView districtfram_leftlist,districtfram_rightlist;
	/**
	 * Inflated once in init and kept, so the region and filter panels keep their widgets and state
	 * while they are removed from and added back to jewelry_fram.
	 */
	View districtView,intelligent_sort_view;
	private PullToRefreshGridView jewelry_gv;
	private SeekBar seekbar;
	private TextView fivethousand_add_tv,fourthousand_tv,threethousand_tv,twothousand_tv,onethousand_tv,zero_tv;
	private GridView sort_gv,store_type_gv;
	private Button marry_plan_confirm,marry_plan_cancel;
	private TextView num_tv;
	
	/**
	 * Backs the grid adapter; getlifuData clears it on a page-one reply and appends later pages,
	 * and the item click handler indexes it by grid position.
	 */
	private List<JewelryBean> jewelryLists;
	private List<City> district_left_lists,district_rightlist;
	/**
	 * Rebuilt by initsort; the position of each entry is the value seletctpaixu stores.
	 */
	private List<Sort> sort_lists = new ArrayList<Sort>();
	private List<StoreType> StoreType_lists = new ArrayList<StoreType>();
	DistrictFramLeftAdapter districtleftAdapter;
	DistrictFramRightAdapter districtFramRightAdapter;
	private JewelryGvAdapter jewelry_gv_adapter;
	protected JewelryGvAdapter jewelry_adapter;
	SortAdapter sort_adapter;
	StoreTypeAdapter store_type_adapter;
	Sort sort_bean;
	StoreType store_type_bean;
	
	/**
	 * One-based page number sent with each search; pull-up increments it, and any reload or new
	 * filter sets it back to 1.
	 */
	private int current=1;
	/**
	 * Price ceiling sent as endprice; 100000 stands for the top of the slider, and any lower value
	 * is slider progress times 50.
	 */
	int endprice=100000;
	/**
	 * Zero-based index into sort_lists, sent to the server as orderby after adding 1.
	 */
	private int seletctpaixu=0;
	private String fromtiaozhuan;
	/**
	 * Zero-based index into StoreType_lists, sent as bustype after adding 1.
	 */
	private int typepaixu=0;
	private double width;
	private DisplayMetrics displaysMetrics;
	private double fDensity;
	/**
	 * The panel holding the pull-to-refresh grid; handler message 0 puts it back into the frame.
	 */
	private View jewelryGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jewelry_act);
		setWithPicHeadTitile("礼服");
		setWithPicHeadBack(this);
		init();
		jewelry_district_ll.setOnClickListener(this);//地区
		intelligent_ll.setOnClickListener(this);//智能排序
		fromtiaozhuan=getIntent().getStringExtra("fromtiaozhuan");
		jewelryLists=new ArrayList<JewelryBean>();
		jewelry_adapter=new JewelryGvAdapter(context, jewelryLists);
		jewelry_gv.setAdapter(jewelry_adapter);
		jewelry_gv.getRefreshableView().setSelector(R.color.black);
		jewelry_gv.setOnRefreshListener(new gridRefreshListener());
		// BOTH turns on pull-down (reload page one) and pull-up (next page), both handled by
		// gridRefreshListener.
		jewelry_gv.setMode(PullToRefreshBase.Mode.BOTH);
		jewelry_gv.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		getlifuData();//获取礼服数据
	 
	}
	 
	/**
	 * 列表中的某一项(listItem)的点击事件
	 */
	private void gvclick() {
		// Registering again replaces the earlier listener, so only the latest one stays, even
		// though init and the confirm button both call this.
		jewelry_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("zhubaoAAAA", ""+jewelryLists.get(position).getJewelry_id());
				Log.e("zhubaoAAAA22",position+"");
				// The chosen id reaches JewelryDetailActivity through the preferences key
				// product_id, not through intent extras. commit writes synchronously, so the value
				// is stored before the activity starts.
				SharedPreferences sp = context.getSharedPreferences("hunqingpuzi", Context.MODE_PRIVATE);// 新的键id放到本地键id
				SharedPreferences.Editor se = sp.edit();
				se.putInt("product_id", jewelryLists.get(position).getJewelry_id());
				se.commit();
				startActivity(new Intent(DressActivity.this,JewelryDetailActivity.class));
			}
		});
	}
	 
	/**
	 * 获取网络数据
	 */
	public void getlifuData() {
		// Every filter comes from fields or preferences, so callers only set those and current
		// before calling.
		RequestParams params=new RequestParams();
		// The city code is the one rightdistrictclick saved, with a fixed default when none is
		// stored yet.
		params.put("city", context.getSharedPreferences("city_select",Context.MODE_PRIVATE).getString("code_id", "412300")); 
		params.put("type", "6"); 
		params.put("current",current+""); 
		params.put("pagesize","10");
		params.put("startprice", "0");
		params.put("style", "礼服");
		params.put("endprice", endprice+"");
		// Indexes are zero-based here and one-based on the wire: the third sort entry, index 2, is
		// sent as orderby 3.
		params.put("orderby",(seletctpaixu+1)+"");
		params.put("bustype",(typepaixu+1)+"");
		AsyncHttpClient client=new AsyncHttpClient();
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
		                showToast("失败："+content);
		                canclePD();
		                // A failed pull-up gives its page back, so the next pull-up asks for it again.
		                if(current>1){
		                	current--;
		                }
		                jewelry_gv.onRefreshComplete();
		            }
		 
		            @Override
		            public void onSuccess(int statusCode, String content) {
		                super.onSuccess(statusCode, content);
		                canclePD();
		                try {
		                	
							// The page-one clear runs before the status is checked, so a reload
							// that answers status 0 leaves an empty grid along with the
							// no-more-data toast.
							JSONObject jo=new JSONObject(content);
							 int statu = jo.getInt("status");
							 if(current==1){
								
								 jewelryLists.clear();
							 }
							// Status 1 appends the parsed page; from page 2 onward this extends
							// what is already shown.
							if((statu+"").equals("1")){
								jewelryLists.addAll(JsonUtils.getJewelryBean(jo));
								
							if (jewelry_adapter==null) {
								jewelry_adapter=new JewelryGvAdapter(context, jewelryLists);
							}
							jewelry_gv.onRefreshComplete();

							}else if((statu+"").equals("0")){
								jo.getString("msg");
								showToast( "没有更多数据");
								jewelry_gv.onRefreshComplete();
							}
							// Runs for both statuses, so a cleared list is redrawn as well.
							jewelry_adapter.notifyDataSetChanged();
	                	} catch (JSONException e) {
							e.printStackTrace();
						}
		            }
		 
	   
		});
	}
	/**
	 * Finds the header widgets and builds the three panels. The district and filter panels are
	 * only inflated here; most of their child views are looked up when each panel is opened.
	 */
	private void init() {
		jewelry_fram=(FrameLayout) findViewById(R.id.jewelry_fram);
		jewelryGridView=getLayoutInflater().inflate(R.layout.jewelry_gridview_act,null);//首饰筛选
		jewelry_district_ll=(LinearLayout) findViewById(R.id.zhubao_shoushi_diqu_ll);//地区筛选
		intelligent_ll=(LinearLayout) findViewById(R.id.zhubaoshoushi_intelligent_ll);//智能排序
		districtView=getLayoutInflater().inflate(R.layout.district_fram_act2,null);
		intelligent_sort_view=getLayoutInflater().inflate(R.layout.intelligent_sort_act,null);
		gridview=(MyGridView) districtView.findViewById(R.id.hunli_cehua_select_city);
		district_tv=(TextView) findViewById(R.id.district_tv);//地区
		intelligent_tv=(TextView) findViewById(R.id.intelligent_tv);//智能排序
		
	 
		jewelry_gv=(PullToRefreshGridView) jewelryGridView.findViewById(R.id.zhubao_shoushi_gv);//获取数据列表
		// The frame starts with the grid panel, and later takes the district or filter panel in
		// its place.
		jewelry_fram.removeAllViews();
		jewelry_fram.addView(jewelryGridView);
		
		// Has to follow the lookup of jewelry_gv above, because it attaches a listener to it.
		gvclick();
		back_ll=(LinearLayout) findViewById(R.id.head_back_ll);//返回上一级
		back_ll.setOnClickListener(this);
		
		right_head_pic=(ImageView) findViewById(R.id.right_head_pic);//搜索
		right_head_pic.setOnClickListener(this);
		
	}
	 
	//恢复初始化
	void chushihuashuju(){
		// Opening either panel calls this, so a price or store-type choice left without pressing
		// confirm is dropped. seletctpaixu is not reset, so the sort choice carries over.
		endprice=100000;
		typepaixu=0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
	 
		case R.id.right_head_pic:
			startActivity(new Intent(context,searchActivity.class));
			break;
		case R.id.zhubaoshoushi_intelligent_ll:
			// Order matters here: intelligentinit finds sort_gv and store_type_gv, and initsort
			// and initstoreType then fill them. Reversed, the first opening would reach grids that
			// are still null.
			chushihuashuju();
			intelligentinit();
			initsort();
			initstoreType();
			break;
		case R.id.zhubao_shoushi_diqu_ll:
			chushihuashuju();
			// The district panel appears in the frame only once the city list arrives in
			// getleftCity.
			initdiqu();
			break;
		case R.id.hunli_cehua_chongzhi:
			 
			// Reset puts back the first sort and store type and rebuilds both option grids. The
			// buttons are only bound in intelligentinit, so this case can only follow that panel.
			jewelry_fram.removeAllViews();
			jewelry_fram.addView(intelligent_sort_view);
			// Moving the slider to 100 drives endprice back to 100000 through the seek listener
			// whenever the progress was lower.
			seekbar.setProgress(100);
			seletctpaixu=0;
			typepaixu=0;
			initsort();
			initstoreType();
			break;
		case R.id.hunli_cehua_confirm:
			 // Confirm applies the panel's choices by restarting at page one; message 0 then swaps
			 // the grid back into the frame.
			 current=1;
			getlifuData();
			handler.sendEmptyMessage(0);
			gvclick();
			break;
		default:
			break;
	}
}
			  
	/**
	 * Rebuilds the two store-type entries and a fresh adapter; typepaixu holds an entry index, so
	 * bustype is 1 or 2.
	 */
	private void initstoreType() {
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
	

	/**
	 * Four entries, so seletctpaixu ranges over 0 to 3 and orderby over 1 to 4.
	 */
	private void initsort() {
		sort_lists.clear();
		sort_bean=new Sort();
		sort_bean.setName("智能排序");
		sort_lists.add(sort_bean);
		
		sort_bean=new Sort();
		sort_bean.setName("口碑排序");
		sort_lists.add(sort_bean);
		
		sort_bean=new Sort();
		sort_bean.setName("价格从低到高");
		sort_lists.add(sort_bean);
		
		sort_bean=new Sort();
		sort_bean.setName("价格从高到低");
		sort_lists.add(sort_bean);
		
		sort_adapter=new SortAdapter(context, sort_lists);
		sort_gv.setAdapter(sort_adapter);
}

	/**
	 * Highlights the filter tab, binds the panel's widgets and shows the panel. The widgets are
	 * looked up again on every opening, but always from the same inflated view.
	 */
	private void intelligentinit() {
	 
		
		district_tv.setTextColor(Color.rgb(0, 0, 0));
		intelligent_tv.setTextColor(Color.rgb(238, 83,79));
		//价格滚动条
		zero_tv=(TextView) intelligent_sort_view.findViewById(R.id.zero);//0
		onethousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.onesouthnd);//1000
		twothousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.twosouthnd);//2000
		threethousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.threesouthnd);//3000
		fourthousand_tv=(TextView) intelligent_sort_view.findViewById(R.id.foursouthnd);//4000
		fivethousand_add_tv=(TextView) intelligent_sort_view.findViewById(R.id.fivesouthndadd);//5000+
		sort_gv=(GridView) intelligent_sort_view.findViewById(R.id.paixu_gridview);
		store_type_gv=(GridView) intelligent_sort_view.findViewById(R.id.shanghu_leixing_gridview);
		marry_plan_confirm=(Button) intelligent_sort_view.findViewById(R.id.hunli_cehua_confirm);
		marry_plan_cancel=(Button) intelligent_sort_view.findViewById(R.id.hunli_cehua_chongzhi);
		marry_plan_confirm.setOnClickListener(this);
		marry_plan_cancel.setOnClickListener(this);
		displaysMetrics = this.getResources().getDisplayMetrics();
		width = displaysMetrics.widthPixels;
		seekbar = (SeekBar) intelligent_sort_view.findViewById(R.id.seekBar1);
		num_tv = (TextView) intelligent_sort_view.findViewById(R.id.num_tv);
		 
		jewelry_fram.removeAllViews();
		jewelry_fram.addView(intelligent_sort_view);
		// The top position matches the endprice of 100000 set by chushihuashuju.
		seekbar.setProgress(100);
		// On the first opening the listener is attached only after the progress is set, so the
		// price labels keep their layout colors until the bar moves. On later openings setProgress
		// fires the listener that is already attached, but only if the progress changes.
		seekbar.setOnSeekBarChangeListener(mSeekChange);
	}
	
	private void initdiqu() {
		district_tv.setTextColor(Color.rgb(238, 83, 79));
		intelligent_tv.setTextColor(Color.rgb(0, 0, 0));
		districtfram_leftlist=(ListView) districtView.findViewById(R.id.districtfram_leftlist);
		districtfram_rightlist=(ListView) districtView.findViewById(R.id.districtfram_rightlist);
		// New lists and adapters are made on every opening, so getleftCity always appends to an
		// empty list.
		district_left_lists=new ArrayList<City>();
		district_rightlist=new ArrayList<City>();
		
		districtleftAdapter=new DistrictFramLeftAdapter(context, district_left_lists);
		districtfram_leftlist.setAdapter(districtleftAdapter);
		// Entry 0 is marked selected to match getleftCity, which loads the districts of entry 0.
		districtleftAdapter.setSelectedPosition(0);
		getleftCity();//获取左边地区
		//点击地区
		districtfram_leftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// notifyDataSetInvalidated makes the rows redraw with the new highlight.
				districtleftAdapter.setSelectedPosition(position);
				districtleftAdapter.notifyDataSetInvalidated();
				getCity(district_left_lists.get(position).getCity_code());//获取中间的地区
			}
		});
	}
	/**
	 * 获取左侧地区
	 */
	private void getleftCity() {
		// On status 1 this fills the left list, loads the districts of its first entry and only
		// then puts the district panel into the frame. A success reply must carry at least one
		// city, because entry 0 is read straight away.
		RequestString requestString = new RequestString(Request.Method.POST,"http://wedding.example/app/interface/city?type=2", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
			
				try {
					JSONObject jo=new JSONObject(response);
					int statu = jo.getInt("status");
					if((statu+"").equals("1")){
						
						district_left_lists.addAll(JsonUtils.getCityList(jo));
						districtleftAdapter.notifyDataSetChanged();
						getCity(district_left_lists.get(0).getCity_code());//根据左边地区的ID，刷新右边数据
						
						jewelry_fram.removeAllViews();
						jewelry_fram.addView(districtView);
						
						
					}else if((statu+"").equals("0")){
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			}, mErrorListener){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}
			
		};
		network(requestString);
	 
	}
	
	/**
	 * 获取中间的地区
	 * @param code 中间地区的父ID号
	 */
	private void getCity(final String code) {
		// The right-hand list keeps the districts shown until the reply brings the new ones.
		RequestString requestString = new RequestString(Request.Method.POST,"http://wedding.example/app/interface/city?type=3&code="+code, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo=new JSONObject(response);
					int statu = jo.getInt("status");
					if((statu+"").equals("1")){
						
						// The keys area_name, area_code, city_id and id map onto each City; a
						// missing key throws JSONException and leaves the cleared list partly
						// filled.
						JSONArray array=jo.getJSONArray("data");
						district_rightlist.clear();//清空右边列表
						for(int i=0;i<array.length();i++){
							JSONObject jo1=array.getJSONObject(i);
							City city=new City();
							city.setName(jo1.getString("area_name"));
							city.setCity_code(jo1.getString("area_code"));
							city.setFather_code(jo1.getString("city_id"));
							city.setId(jo1.getInt("id"));
							district_rightlist.add(city);
						}
						// Each reply gets a new adapter. rightdistrictclick is called again every
						// time and reads the adapter and list from fields when a row is clicked.
						districtFramRightAdapter = new DistrictFramRightAdapter(context, district_rightlist);
						districtfram_rightlist.setAdapter(districtFramRightAdapter);
						
						districtFramRightAdapter.setSelectedPosition(0); //设置右边第一项为默认
                        rightdistrictclick();
					}else if((statu+"").equals("0")){
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			}, mErrorListener){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();
			}
			
		};
		network(requestString);
	 
	}
	
	/**
	 * 中间地区的点击事件
	 */
	private void rightdistrictclick() {
		// Selecting a district stores it, updates the header label, reloads page one for that
		// region and swaps the grid back in.
		districtfram_rightlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				districtFramRightAdapter.setSelectedPosition(position);//设置焦点
				districtFramRightAdapter.notifyDataSetInvalidated();
				
				 
				//点击获取地区后直接刷新
				SharedPreferences sp4 = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);// 地区放到本地
				SharedPreferences.Editor se4 = sp4.edit();
				se4.putString("name", district_rightlist.get(position).getName());
				se4.putString("code_id", district_rightlist.get(position).getCity_code());
				se4.putString("father_codeId", district_rightlist.get(position).getFather_code());
				se4.commit();
				//显示地区
				district_tv.setText(context.getSharedPreferences("city_select",Context.MODE_PRIVATE).getString("name", "商丘市"));//城市名
				current=1;
		        getlifuData();
				if (jewelry_adapter==null) {
				jewelry_adapter=new JewelryGvAdapter(context, jewelryLists);
			}
    			handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Swaps panels by message code: 0 shows the grid, 1 the district panel, and 3 redraws the sort
	 * options. It is created on the main thread, so these run after the current click handler
	 * returns.
	 */
	private Handler handler=new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				jewelry_fram.removeAllViews();
				jewelry_fram.addView(jewelryGridView);
				break;
			case 1:
				jewelry_fram.removeAllViews();
				jewelry_fram.addView(districtView);
			
				break;
			 
			case 3:
				sort_adapter.notifyDataSetChanged();
				break;
			 
			default:
				break;
			}
		}
		
	};
	/**
	 * Single-choice list of sort options built from CheckBoxes; which row is checked comes from
	 * seletctpaixu, not from each box's own state.
	 */
	class SortAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private List<Sort> sortLists;

		
		public SortAdapter(Context context, List<Sort> sortlists) {
			super();
			this.context = context;
			this.inflater=LayoutInflater.from(this.context);
			this.sortLists = sortlists;
		}

		@Override
		public int getCount() {
			return sortLists.size();
		}

		@Override
		public Object getItem(int arg) {
			// Returns the position, not the Sort item.
			return arg;
		}

		@Override
		public long getItemId(int arg) {
			return arg;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row starts
			// without a listener.
			View view=inflater.inflate(R.layout.sort_item_act, null);

			CheckBox sort_cb_tv = (CheckBox) view.findViewById(R.id.sort_item_tv);
			sort_cb_tv.setText(sortLists.get(position).getName());
			//判断点击过后单选被选中
			if(position==seletctpaixu){
				sort_cb_tv.setChecked(true);
			}else{
				sort_cb_tv.setChecked(false);
			}
			// Attached after setChecked, so setting the initial state above does not fire it.
			// Checking a box stores its index and posts message 3, so the grid redraws and the
			// other boxes uncheck. Unchecking the selected box sets the index back to 0, so the
			// first option is the one sent on the next request.
			sort_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
			if (isChecked) {
			seletctpaixu=position;
			handler.sendEmptyMessage(3);
			}else{
			seletctpaixu=0;
			}
			}
			});
			return view;
		}
		
		
	}
	/**
	 * Same single-choice pattern as SortAdapter, keyed on typepaixu, except that checking notifies
	 * the adapter directly instead of posting to the handler.
	 */
	class StoreTypeAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private List<StoreType> store_typeLists;

		
		public StoreTypeAdapter(Context context, List<StoreType> store_type_lists) {
			super();
			this.context = context;
			this.inflater=LayoutInflater.from(this.context);
			this.store_typeLists = store_type_lists;
		}

		@Override
		public int getCount() {
			return store_typeLists.size();
		}

		@Override
		public Object getItem(int arg) {
			return arg;
		}

		@Override
		public long getItemId(int arg) {
			return arg;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view=inflater.inflate(R.layout.store_type_item_act, null);

			CheckBox store_type_cb_tv = (CheckBox) view.findViewById(R.id.storetype_item_tv);
			store_type_cb_tv.setText(store_typeLists.get(position).getName());
		//判断点击过后单选被选中
			if(position==typepaixu){
			store_type_cb_tv.setChecked(true);
			}else{
			store_type_cb_tv.setChecked(false);
			}
			// Unchecking the selected row falls back to index 0, which puts bustype back to 1.
			store_type_cb_tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
			if (isChecked) {
			typepaixu=position;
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
	/**
	 * Pull-up requests the next page and appends it; pull-down resets to page one, and that reply
	 * clears the list and fills it again.
	 */
	public class gridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	      @Override
	      public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
	          Toast.makeText(getApplicationContext(),"上拉加载" , Toast.LENGTH_SHORT).show();
	          // Incremented before the request is sent; onFailure steps it back.
	          current++;
	          getlifuData();
	      }

	      @Override
	      public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	          //刷新列表
	          Toast.makeText(getApplicationContext(),"下拉" , Toast.LENGTH_SHORT).show();
	          current=1;
	          getlifuData();
	      }

	  }

	/**
	 * Wraps getlifuData in an AsyncTask with no result or progress; every request setting comes
	 * from the activity's fields.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Void> {

	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	      }

	      @Override
	      protected Void doInBackground(Void... params) {
	        getlifuData();
	          return null;
	      }
	  }
	/**
	 * Turns slider progress into the price ceiling and colors the price labels up to the current
	 * band.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChange=new SeekBar.OnSeekBarChangeListener(){
	    @Override  
	    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {  
	    	// num_tv shows the raw progress, not the price.
	    	num_tv.setText(progress+"");
	    	//设置价格刻度文字颜色
	    
	    	num_tv.setTextColor(Color.WHITE);
	    	
	    	// The top position means no practical ceiling: 100 gives 100000, while 40 gives 40 *
	    	// 50 = 2000.
	    	if(progress==100){
	    		endprice=100000;
	    	}else{
	    		endprice=progress*50;
	    	} 
	    	
	    	// Bands of 20 steps line up with labels 1000 apart, since 20 * 50 = 1000. For example,
	    	// progress 45 falls in 40 to 59 and highlights the 0, 1000 and 2000 labels.
	    	if((progress>=20) && (progress<40)){
	    		onethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		zero_tv.setTextColor(Color.rgb(238, 83,79));
	    		twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
	    	}else if((progress>=40) && (progress<60)){
	    		onethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		zero_tv.setTextColor(Color.rgb(238, 83,79));
	    		twothousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
	    	}else if((progress>=60) && (progress<80)){
	    		onethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		zero_tv.setTextColor(Color.rgb(238, 83,79));
	    		twothousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		threethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
	    	}else 	if((progress>=80) && (progress<100)){
	    		onethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		zero_tv.setTextColor(Color.rgb(238, 83,79));
	    		twothousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		threethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		fourthousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
	    	}else if(progress==100){
	    		onethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		zero_tv.setTextColor(Color.rgb(238, 83,79));
	    		twothousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		threethousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		fourthousand_tv.setTextColor(Color.rgb(238, 83,79));
	    		fivethousand_add_tv.setTextColor(Color.rgb(238, 83,79));
	    	}else	if((progress<20) && (progress>=0)){
	    		onethousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		zero_tv.setTextColor(Color.rgb(238, 83,79));
	    		twothousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		threethousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fourthousand_tv.setTextColor(Color.rgb(0, 0, 0));
	    		fivethousand_add_tv.setTextColor(Color.rgb(0, 0, 0));
	    	}
	      
	    }  
	    @Override  
	    public void onStartTrackingTouch(SeekBar seekBar) {}  
	    @Override  
	    public void onStopTrackingTouch(SeekBar seekBar) {}

	};	



	/**
	 * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel: at density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so 21.
	 */
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  

   /**
    * The inverse of dip2px with the same rounding: 21px at density 2.0 gives 10.5 + 0.5 = 11.
    */
   public static int px2dip(Context context, float pxValue) {  
       final float scale = context.getResources().getDisplayMetrics().density;  
       return (int) (pxValue / scale + 0.5f);  
   }
}

/*
 * Fetches a paged list of products from a search endpoint and shows them in a pull-to-refresh
 * grid. Tapping a cell stores that product's id in shared preferences and opens
 * NewMarryStoreDetail. onCreateView builds the grid and an adapter over the shared jewelryLists,
 * then calls initData1 for the first page. gridRefreshListener sets the page counter current and
 * calls initData1 again. Each successful response clears jewelryLists only when current is 1, so a
 * pull-down replaces the list and a pull-up appends to it.
 */
package com.mh.hunxiaoer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.NewMarryStoreDetail;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.adapter.NewMarryStoreAdapter;
import com.mh.hunxiaoer.bean.JewelryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMarryStoreFragment extends BaseFragment {

	ImageView detail_loading;
	/**
	 * The adapter holds this same list object, and callbacks only change it in place, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	ArrayList<JewelryBean> jewelryLists = new ArrayList<JewelryBean>();
	private PullToRefreshGridView marry_store_fragment_gv;
	
 	NewMarryStoreAdapter mAdapter;
	Activity activity;
	private static final String TAG = "NewMarryStoreFragment";
	private TextView notify_view_text;
	private RelativeLayout notify_view;
	public static final int SET_jewelryLists = 0;
	String text;
	int channel_id;
	/**
	 * One-based page number sent with every request. Pull-up raises it, pull-down resets it to 1,
	 * and a failed request steps it back.
	 */
	int current = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 	}

	@Override
	public void onAttach(Activity activity) {
		// Kept so the adapter can be built both here and inside the asynchronous success callback.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.marry_store_fragment_act, null);

		marry_store_fragment_gv = (PullToRefreshGridView) view
				.findViewById(R.id.hunqingpuzi_fragment_gv);

		mAdapter = new NewMarryStoreAdapter(activity, jewelryLists);

		marry_store_fragment_gv.setAdapter(mAdapter);
		marry_store_fragment_gv.getRefreshableView().setSelector(
				R.color.none_color);
		marry_store_fragment_gv
				.setOnRefreshListener(new gridRefreshListener());
		// BOTH enables pulling from either end, which routes to the two methods of
		// gridRefreshListener.
		marry_store_fragment_gv.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments (false, true) select only the end-side loading layout, so this label
		// appears on the pull-up footer even though the variable is named startLabels.
		ILoadingLayout startLabels = marry_store_fragment_gv
				.getLoadingLayoutProxy(false, true);
		startLabels.setPullLabel("上拉刷新");
 		Bundle bundle = getArguments();

		// Without arguments the style filter becomes an empty string rather than null, and is sent
		// that way on every request.
		if (bundle == null) {

			text = "";

		} else {

 			text = bundle.getString("text");

		}

		initData1();
		return view;
	}

	

	/**
	 * Posts a search for page current with the style filter. Type, city and page size are fixed
	 * values. The progress dialog opens in onStart and is closed in onFinish, onFailure and
	 * onSuccess.
	 */
	private void initData1() {

  		RequestParams params = new RequestParams();
		params.put("type", "6");
		params.put("city", "412300");
		params.put("current", current+"");
		params.put("pagesize", "10");
		params.put("style", text);

  		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://shop.example/app/interface/searchbus",
				params, new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
						showPD();
					}

					public void onFinish() {
						super.onFinish();
						canclePD();
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("失败：" + content);
						canclePD();
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again, and never goes below 1. Example: current 3 fails, becomes 2, and
						// the next pull-up requests 3 again.
						if (current > 1) {
							current--;
						}
						marry_store_fragment_gv.onRefreshComplete();
					};

					public void onSuccess(int statusCode, String content) {

						super.onSuccess(statusCode, content);
 
						try {
							JSONObject jo = new JSONObject(content);
 
							int statu=jo.getInt("status");
 							// The integer status is compared as text. 1 carries data and 0 carries
 							// a message.
 							if ((statu+ "").equals("1")) {
 								// Page 1 replaces the list, while any later page is appended to
 								// it.
 								if(current==1){
 									
 									jewelryLists.clear();
 								}
 
									JSONObject jo1 = jo.getJSONObject("data");
									JSONArray array = jo1.getJSONArray("list");
 									for (int i = 0; i < array.length(); i++) {
 										JSONObject jo2 = array.getJSONObject(i);
 
 										// The server sends a relative picture path, so the base
 										// address is prefixed here.
 										String pic_url = "http://shop.example/app/"
												+ jo2.getString("mainpro_pirture");
										String name = jo2.getString("name");
										String price = jo2.getString("minprice");
										int product_id=jo2.getInt("product_id");
 										int collect_num=jo2.getInt("countnum");
 										JewelryBean jewelry_bean=new JewelryBean();
 										jewelry_bean.setJewelry_name(name);
 										jewelry_bean.setJewelry_price(price);
 										jewelry_bean.setCollect_num(collect_num);
 										jewelry_bean.setJewelry_pic(pic_url);
 										jewelry_bean.setJewelry_id(product_id);
  										
 										jewelryLists.add(jewelry_bean);

									}

									// mAdapter is null after onDestroyView. A response arriving
									// later builds and attaches a fresh adapter over the same
									// list.
									if (mAdapter == null) {
										mAdapter = new NewMarryStoreAdapter(
												activity, jewelryLists);
										marry_store_fragment_gv
												.setAdapter(mAdapter);
									}

									mAdapter.notifyDataSetChanged();
									marry_store_fragment_gv.onRefreshComplete();
									// The listener is reinstalled on every successful page and
									// reads jewelryLists at click time, so positions match the
									// current contents.
									marry_store_fragment_gv
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {


												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													
													// The product id reaches the detail screen through
													// the preferences file "hunqingpuzi" under
													// "product_id", not through an intent extra. commit
													// writes it synchronously before the activity
													// starts.
													SharedPreferences sp = getActivity().getSharedPreferences("hunqingpuzi", Context.MODE_PRIVATE);
 													SharedPreferences.Editor se = sp.edit();
 													se.putInt("product_id", jewelryLists.get(position).getJewelry_id());
 													se.commit();

													startActivity(new Intent(
															getActivity(),
															NewMarryStoreDetail.class));
												}
											});
								}
 							// A status of 0 only shows the server message and stops the indicator.
 							// The list and current are left as they are.
 							if ((statu+"").equals("0")) {
								String ms=jo.getString("msg");
								showToast(ms);
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								marry_store_fragment_gv.onRefreshComplete();

							}

  						} catch (JSONException e) {
 							// A parse error is only printed, and execution continues to the
 							// dismissal below.
 							e.printStackTrace();
						}

						canclePD();
					}

				});

	}

	/**
	 * Maps pull gestures onto the page counter before refetching.
	 */
	public class gridRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<GridView> {

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			// Example: current goes from 1 to 2, and the page-2 response is appended after the
			// existing items.
			current++;
 
			initData1();

		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			
			// Resetting to 1 makes the response clear the list before refilling it.
			current=1;
   			initData1();
  		
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
							// Dropping the adapter here is why onSuccess checks for null and
							// rebuilds it.
							mAdapter = null;
		 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}

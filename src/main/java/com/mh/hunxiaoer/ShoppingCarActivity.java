/*
 * Shows the shopping cart. onCreate builds the views and an adapter over productLists, then
 * getData sends one GET request. On success that request appends the parsed products to the same
 * list and refreshes the adapter. The next-step button passes the list to GoodsPayActivity only
 * when it holds exactly one product. A local broadcast receiver is registered in init and
 * unregistered in onDestroy, and it stores any incoming actual price as a string in the
 * "all_price" preferences.
 */
package com.mh.hunxiaoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.ShoppingRightAdapter;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 购物车activity
 */
public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	/**
	 * The same list object is handed to right_adapter in init and later to GoodsPayActivity; in
	 * this class it is only ever appended to, never cleared.
	 */
	private List<JewelryBean> productLists;
	private Context context = this;
	private ShoppingRightAdapter right_adapter;

	private LinearLayout bianji_ll;
	private LinearLayout back_ll;
	private LinearLayout shopping_lv_item_LL;
	private TextView right_head_tv;
	private TextView next_step_tv;

	/**
	 * Page number sent as the "current" request parameter; getData sets it to 1 before its
	 * request.
	 */
	protected int current = 0;
	private ActivityReceiver receiver;
	private String panduan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_car_act);
		// init must run first because the response callback of getData writes into productLists
		// and right_adapter, which init creates.
		init();
		getData();
	}

	private void init() {
		productLists = new ArrayList<JewelryBean>();
		lv = (ListView) findViewById(R.id.shopping_lv);
		bianji_ll = (LinearLayout) findViewById(R.id.right_head_ll);
		bianji_ll.setVisibility(View.GONE);
		back_ll = (LinearLayout) findViewById(R.id.cancle_ll);
		next_step_tv = (TextView) findViewById(R.id.next_step);
		right_adapter = new ShoppingRightAdapter(context, productLists);
		lv.setAdapter(right_adapter);
		lv.smoothScrollToPosition(0, 0);

		bianji_ll.setOnClickListener(this);
		back_ll.setOnClickListener(this);
		next_step_tv.setOnClickListener(this);

		shopping_lv_item_LL = (LinearLayout) findViewById(R.id.shopping_lv_item_LL);
		right_head_tv = (TextView) findViewById(R.id.right_head_tv);
		// 注册广播接收者（只收本应用的广播）
		receiver = new ActivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mh.hunxiaoer.action_price");
		// Paired with the unregister in onDestroy; the receiver listens only for the action_price
		// action added to the filter above.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver registered in init does not outlive
		// the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// Only one product per purchase: 2 items shows the limit toast, 1 item opens the
			// payment screen, and 0 items shows the empty-cart toast.
			if (productLists.size() > 1) {
				showToast("抱歉，您每次只能购买一件商品");
			} else if (productLists.size() == 1) {
				Intent payIntent = new Intent(context, GoodsPayActivity.class);
				Bundle bundle = new Bundle();
				// The cast to Serializable works on the list object because init creates it as an
				// ArrayList; the "class" extra tags the request as coming from the cart.
				bundle.putSerializable("list", (Serializable) productLists);
				bundle.putString("class", "shopCart");
				payIntent.putExtras(bundle);
				startActivity(payIntent);
			} else {
				showToast("购物车中没有商品，请重新购物");
			}
			break;
		case R.id.cancle_ll:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 方法说明：获取购物车商品列表
	 * 
	 */
	private void getData() {
		// Always asks for page 1 with a page size of 10 (see getParams); no later page is
		// requested in this class.
		current = 1;
		network(new RequestString(Request.Method.GET, "http://api.example/app/interface/shopcarlist", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Called before parsing, so it runs even when the body is not valid JSON or the
				// status is neither 1 nor 0.
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					// The status is compared as text. A status of 1 appends the parsed products
					// and 0 shows the server's msg. Any other value, or a JSONException from a
					// missing field, leaves the list unchanged and only prints the stack trace.
					if ((statu + "").equals("1")) {
						JSONObject jo1 = jo.getJSONObject("data");
						List<JewelryBean> list = JsonUtils.getproductList(jo1);
							// Appends rather than replaces, so calling getData again would add the
							// same products a second time.
							productLists.addAll(list);
						Log.e("shopingcarproductlist", productLists.toString());
							right_adapter.notifyDataSetChanged();
					}

					if ((statu + "").equals("0")) {
						String ms = jo.getString("msg");
						showToast(ms);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", GetUserId());
				map.put("current", current + "");
				map.put("pagesize", "10");
				return super.getParams(map);
			}

		});
	}
	/**
	 * Non-static inner class so onReceive can call the activity's getSharedPreferences.
	 */
	public class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.mh.hunxiaoer.action_price")) {
				// Defaults to 0 when the extra is absent, so "0.0" is stored in that case.
				double money = intent.getDoubleExtra("actual_price", 0);
				// 保存实付价格
				SharedPreferences sp = getSharedPreferences("all_price", MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				// Stored as the double's string form: 12.5 becomes "12.5" and 0 becomes "0.0".
				// commit writes synchronously before onReceive returns.
				se.putString("shifu_price", money + "");
				se.commit();
			}
		}
	}
}

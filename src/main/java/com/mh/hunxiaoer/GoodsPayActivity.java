/*
 * Shows an order-confirmation screen for one or more jewelry items, lets the user pick a delivery
 * address, and submits the order. The items come from the launching intent, either as a single
 * product or as a serialized cart list. Their total is computed once, and a price broadcast from
 * inside the app can replace it later. The address panel is rebuilt on every resume from shared
 * preferences, so edits made in AddDeliveryAddressActivity appear when the user returns.
 * Submission posts the items and address from a worker thread and, on success, saves the order
 * data and moves on to CommitOrderActivity.
 */
package com.mh.hunxiaoer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.adapter.PayGoodsAdapter;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built once in init from the intent extras; this same list is shown by the adapter, posted as
	 * the order and passed to the payment screen, so all three see the same items.
	 */
	private List<JewelryBean> productLists;
	private PayGoodsAdapter goods_adapter;
	private ListView goods_lv;
	private LinearLayout tianxie_shouhuo_messege_ll, have_delivery_address_ll;
	private TextView shifu_jin_e_tv, shouhuo_dizhi_tv, tijiao_dingdan_tv;
	private ActivityReceiver receiver;

	private Context context = this;
	/**
	 * Values of the "class" extra that tell getproductListData which screen launched this one.
	 */
	private static final String CLASSNAME1 = "productDesc";
	private static final String CLASSNAME2 = "shopCart";
	private static final String CLASSNAME3 = "order";

	/**
	 * Two alternative panels inflated once in init; onResume puts exactly one of them into the
	 * address container.
	 */
	View noDeliveryAddressView, deliveryAddressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_pay_act);
		init();

	}

	private void init() {

		setTitle("订单确认");
		setBack(this);

		goods_lv = (ListView) findViewById(R.id.shangpin_lv);
		shifu_jin_e_tv = (TextView) findViewById(R.id.shifu_jin_tv);

		// 初始化页面view
		noDeliveryAddressView = getLayoutInflater().inflate(
				R.layout.no_shouhuo_dizhi_act, null);
		deliveryAddressView = getLayoutInflater().inflate(
				R.layout.get_delivery_act, null);

		shouhuo_dizhi_tv = (TextView) deliveryAddressView
				.findViewById(R.id.shouhuo_address_tv);

		tianxie_shouhuo_messege_ll = (LinearLayout) noDeliveryAddressView
				.findViewById(R.id.tianxie_shouhuoxinxi_ll);
		have_delivery_address_ll = (LinearLayout) deliveryAddressView
				.findViewById(R.id.have_shouhuo_address_ll);

		tijiao_dingdan_tv = (TextView) findViewById(R.id.tijiao_dingdan);
		
		// 显示商品信息
		productLists = getproductListData();
		// Must come after productLists is set, because getallMoney sums over it.
		shifu_jin_e_tv.setText(getallMoney());

		goods_adapter = new PayGoodsAdapter(context, productLists);
		goods_lv.setAdapter(goods_adapter);

		// 注册广播接收器（只收本应用的广播）
		receiver = new ActivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mh.hunxiaoer.action_price");
		// Registered with the local broadcast manager, so only broadcasts sent inside this app
		// update the total; onDestroy unregisters this same instance.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

		tianxie_shouhuo_messege_ll.setOnClickListener(this);
		have_delivery_address_ll.setOnClickListener(this);
		tijiao_dingdan_tv.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 有收货地址时显示地址，没有时显示“填写收货信息”
		String address = getSharedPreferences("update_user_messege", MODE_PRIVATE).getString("delivery_address", "");
		shouhuo_dizhi_tv.setText(address);
		LinearLayout shouhuo_dizhi_ll = (LinearLayout) findViewById(R.id.shouhuo_dizhi_ll);
		// A view can have only one parent, so the container is emptied before a panel is added
		// again; re-adding a panel still attached from the previous resume would throw
		// IllegalStateException.
		shouhuo_dizhi_ll.removeAllViews();
		shouhuo_dizhi_ll.addView(address.equals("") ? noDeliveryAddressView : deliveryAddressView);
	}

	// 得到实付总钱数
	private String getallMoney() {

		// Each item's price string is parsed and combined with its count through
		// Constants.multiply, then accumulated with Constants.add; a non-numeric price throws
		// NumberFormatException. The result is the double's string form, so an empty list gives
		// "0.0".
		double all_price = 0;

		for (int i = 0; i < productLists.size(); i++) {

			all_price = Constants.add(
					all_price,
					Constants.multiply(
							Double.parseDouble(productLists.get(i)
									.getJewelry_price()),
							productLists.get(i).getNum()));
		}

		return all_price + "";
	}

	private List<JewelryBean> getproductListData() {

		List<JewelryBean> list = new ArrayList<JewelryBean>();
		JewelryBean goods = new JewelryBean();

		Bundle bundle = getIntent().getExtras();

		// Requires extras that carry a "class" key; if the extras or that key are missing, this
		// line throws NullPointerException.
		String className = bundle.getString("class");

		// productDesc页面跳过来的
		if (className.equals(CLASSNAME1)) {

			String name = bundle.getString("name");
			String xiaoer_price = bundle.getString("xiaoer_price");
			String store_address = bundle.getString("store_address");
			String mainpro_pirture = bundle.getString("mainpro_pirture");
			// Missing ids fall back to 0, and the single product always starts with a count of 1.
			int product_id = bundle.getInt("product_id", 0);
			int store_id = bundle.getInt("store_id", 0);// store_id
			String type = bundle.getString("type");

			goods.setJewelry_name(name);
			goods.setJewelry_id(product_id);
			goods.setJewelry_price(xiaoer_price);
			goods.setMainpro_pirture(mainpro_pirture);
			goods.setJewelry_address(store_address);
			goods.setId(store_id);
			goods.setType(type);
			goods.setNum(1);

			list.clear();
			list.add(goods);

		}

		// shopCart页面跳过来的
		else if (className.equals(CLASSNAME2)) {

			// The cart screen passes its whole item list as one serializable extra.
			@SuppressWarnings("unchecked")
			List<JewelryBean> lists = (List<JewelryBean>) getIntent()
					.getSerializableExtra("list");

			list.clear();
			list.addAll(lists);

		}

		// order页面跳过来的
		else if (className.equals(CLASSNAME3)) {

		}

		// For the order source nothing is added, so the screen shows an empty list and a total of
		// "0.0".
		return list;
	}

	@Override
	protected void onDestroy() {

		// Pairs with the registration in init.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tijiao_dingdan:

			tijiaoOrder();

			break;
		case R.id.have_shouhuo_address_ll:

			// Both address panels lead to the same editing screen; only the panel that is showing
			// differs.
			Intent deliveryintent = new Intent(context,
					AddDeliveryAddressActivity.class);

			startActivity(deliveryintent);

			break;
		case R.id.tianxie_shouhuoxinxi_ll:

			Intent noDeliveryintent = new Intent(context,
					AddDeliveryAddressActivity.class);

			startActivity(noDeliveryintent);

			break;

		default:
			break;
		}
	}

	//提交订单
	private void tijiaoOrder() {
		
		// A null or empty user id means nobody is logged in, so no order is sent and the login
		// screen opens instead.
		if(GetUserId()!=null&&(!GetUserId().equals(""))){
		
			showPD();
		
		// The request is built on a new thread; the progress indicator shown just before is
		// dismissed in both callbacks.
		new Thread() {

			@Override
			public void run() {

				RequestParams requestParams = new RequestParams();

				requestParams.addBodyParameter("userid", GetUserId());

				String orderdetail = "";

				// 每件商品的字段以逗号分隔，商品之间以@分隔
				for (int i = 0; i < productLists.size(); i++) {

					// Each item becomes eight comma-separated fields: store id, product id, type,
					// price, count, price again, name and the displayed total. For two items this
					// gives something like
					// "3,17,a,99.5,2,99.5,Ring,209.0@3,18,b,10,1,10,Pendant,209.0", with the same
					// total ending every item.
					orderdetail = orderdetail + productLists.get(i).getId()
							+ ","

							+ productLists.get(i).getJewelry_id() + ","

							+ productLists.get(i).getType()
							
							+ ","

							+ productLists.get(i).getJewelry_price() + ","

							+ productLists.get(i).getNum()
							
							+ ","

							+ productLists.get(i).getJewelry_price()
							+ ","

							+ productLists.get(i).getJewelry_name() + ","

							+ shifu_jin_e_tv.getText().toString().trim();

					// The "@" separator goes only between items, never after the last one.
					if (i < productLists.size() - 1) {

						orderdetail += "@";

					}

				}

				requestParams.addBodyParameter("orderdetail", orderdetail);
				requestParams.addBodyParameter("address", shouhuo_dizhi_tv.getText().toString());

				HttpUtils httpUtils = new HttpUtils();

				httpUtils.configSoTimeout(30 * 1000);

				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/interface/createorder?",
						requestParams, new RequestCallBack<String>() {

							@Override
							public void onFailure(
									HttpException arg0,
									String arg1) {
								
								canclePD();

								showToast("失败");

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								canclePD();
								
								try {
									JSONObject orderjsonobject = new JSONObject(
											responseInfo.result);

									if (orderjsonobject != null) {

										String status = orderjsonobject
												.getString("status");
										String msg = orderjsonobject
												.getString("msg");

										// Only status "1" counts as success; any other value shows
										// the server's message and leaves this screen open.
										if (status.equals("1")) {

											JSONObject data_values = orderjsonobject
													.getJSONObject("data");
											String amount = data_values
													.getString("amount");
											String time = data_values
													.getString("time");
											String ordernum = data_values
													.getString("ordernum");

											// The order number, amount and time are saved for the
											// payment step, and the displayed total is saved
											// separately under "shifu_price".
											SharedPreferences spOrder = getSharedPreferences(
													"pay_order",
													Context.MODE_PRIVATE);
											SharedPreferences.Editor seOrder = spOrder.edit();
											seOrder.putString("amount", amount);
											seOrder.putString("time", time);
											seOrder.putString("ordernum",
													ordernum);
											seOrder.commit();

											SharedPreferences sp = getSharedPreferences(
													"all_price",
													Context.MODE_PRIVATE);
											SharedPreferences.Editor se = sp.edit();

											se.putString("shifu_price",
													shifu_jin_e_tv.getText()
															.toString().trim());
											se.commit();

											Intent payIntent = new Intent(
													context,
													CommitOrderActivity.class);// 支付页

											// productLists is always the ArrayList created in
											// getproductListData, so the Serializable cast holds.
											payIntent.putExtra("list",
													(Serializable) productLists);

											payIntent.putExtra(
													"fromtiaozhuan", 2);

											startActivity(payIntent);

											// Finishing removes this screen from the back stack,
											// so going back from the payment screen skips it.
											finish();

										} else {

											showToast(msg);

										}

									}

								} catch (Exception e) {
									// A malformed response is only logged; the progress indicator
									// is already dismissed and no message is shown.
									e.printStackTrace();
								}

							}
						});

			}

		}.start();

	}else{
		
		showToast("请先注册登录");
		
		Intent loginLogo= new Intent(GoodsPayActivity.this,LoginActivty2.class);
		startActivity(loginLogo);
		
	}
		
	}

	// 广播接收器
	public class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.mh.hunxiaoer.action_price")) {

				// A missing "actual_price" extra yields 0, which displays as "0.0".
				double money = intent.getDoubleExtra("actual_price", 0);

				shifu_jin_e_tv.setText(money + "");

				// Written to the same preference file and key that a successful submission uses.
				SharedPreferences sp = getSharedPreferences("all_price",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();

				se.putString("shifu_price", money + "");
				se.commit();

			}

		}
	}

}

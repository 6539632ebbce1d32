/*
 * Shows an order awaiting payment and starts WeChat Pay for it. init takes the product name from
 * the intent extra list, whose type depends on fromtiaozhuan. It takes the order number, time and
 * amount from the pay_order and all_price prefs written earlier. The pay tap, like other screens,
 * goes through the static weixinPay. weixinPay posts the user id and order number, stores the
 * returned appid in the appid prefs and builds a PayReq from the data object; any status other
 * than 1 only shows the message.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.net.RequestString;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单：订单号、下单时间、实付金额取自 pay_order 与 all_price（提交订单或待付款列表写入），
 * 商品取自 extra "list"（fromtiaozhuan 2：提交订单的商品列表；3：待付款的订单）。
 * 确认支付时向服务器取该订单的微信预支付单，交给微信支付，支付结果由 wxapi.WXPayEntryActivity 显示。
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView name_tv, ordernum_tv, ordertime_tv, orderprice_tv, tijiao_tv;
	private String ordernum;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_order_act);
		setTitle("支付订单");
		setBack(this);
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		name_tv = (TextView) findViewById(R.id.product_name);
		ordernum_tv = (TextView) findViewById(R.id.commit_order_ordernum_tv);
		ordertime_tv = (TextView) findViewById(R.id.commit_order_ordertime_tv);
		orderprice_tv = (TextView) findViewById(R.id.commit_order_orderprice_tv);
		tijiao_tv = (TextView) findViewById(R.id.tijiao);
		tijiao_tv.setOnClickListener(this);

		// Any other value, including the default 0, leaves the product name blank and never reads
		// list.
		int fromtiaozhuan = getIntent().getIntExtra("fromtiaozhuan", 0);
		if (fromtiaozhuan == 2) {
			// 提交订单页跳过来的
			List<JewelryBean> list = (List<JewelryBean>) getIntent().getSerializableExtra("list");
			// Only the first item's name is shown, even when several products were ordered.
			name_tv.setText(list.get(0).getJewelry_name());
		} else if (fromtiaozhuan == 3) {
			// 待付款列表跳过来的
			Order order = (Order) getIntent().getSerializableExtra("list");
			name_tv.setText(order.getOrderName());
		}

		SharedPreferences sp = getSharedPreferences("pay_order", Context.MODE_PRIVATE);
		// Kept in a field so the pay tap sends the same number that is displayed. If pay_order has
		// none, an empty string is sent.
		ordernum = sp.getString("ordernum", "");
		ordernum_tv.setText("订单号：" + ordernum);
		ordertime_tv.setText("下单时间：" + sp.getString("time", ""));
		orderprice_tv.setText("实付金额：￥"
				+ getSharedPreferences("all_price", Context.MODE_PRIVATE).getString("shifu_price", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiao:
			weixinPay(this, ordernum);
			break;
		default:
			break;
		}
	}

	/** 取微信预支付单，发起微信支付（支付订单与优惠买单共用） */
	static void weixinPay(final BaseActivity activity, final String ordernum) {
		activity.network(new RequestString(Request.Method.POST, "http://api.example/app/interface/wxpay",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Closes the dialog that activity.network opened, before any parsing.
						activity.canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							if (jo.getInt("status") == 1) {
								JSONObject data = jo.getJSONObject("data");
								String appid = data.getString("appid");
								// WXPayEntryActivity 用同一个 appid 接收支付结果
								SharedPreferences.Editor se = activity.getSharedPreferences("appid", Context.MODE_PRIVATE).edit();
								se.putString("appid", appid);
								// commit finishes before sendReq, so the appid is already stored
								// when the payment result comes back.
								se.commit();

								IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
								// The app is registered with the appid from this reply before
								// sending, so the request goes out under that id.
								api.registerApp(appid);
								PayReq req = new PayReq();
								req.appId = appid;
								req.partnerId = data.getString("partnerid");
								req.prepayId = data.getString("prepayid");
								req.nonceStr = data.getString("noncestr");
								req.timeStamp = data.getString("timestamp");
								req.packageValue = data.getString("package");
								req.sign = data.getString("sign");
								// extData carries the server's notify_url along with the request.
								req.extData = data.getString("notify_url");
								// sendReq hands the request over; nothing in this listener waits
								// for the outcome.
								api.sendReq(req);
							} else {
								activity.showToast(jo.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, activity.mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", activity.GetUserId());
				map.put("ordernumber", ordernum);
				return super.getParams(map);
			}
		});
	}
}

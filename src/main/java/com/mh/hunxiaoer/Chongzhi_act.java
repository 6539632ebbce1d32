/*
 * Top-up screen. The amount field is limited by EditInputFilter, and the commit tap rejects an
 * empty amount, a lone dot or a non-positive amount. It then posts the user id and amount to
 * recharge. On status 1 the number in data.ordernum goes to CommitOrderActivity.weixinPay, which
 * makes a second request for the WeChat prepay data.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.EditInputFilter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值 (top up the wallet): the amount goes to the server as a recharge order, paid with WeChat as an
 * order is; the balance grows only once WeChat's notice says it is paid.
 */
public class Chongzhi_act extends BaseActivity implements View.OnClickListener {

	private EditText chongzhi_myMoney_et;
	private TextView chongzhi_commit_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi_act);
		setTitle("充值");
		setBack(this);
		chongzhi_myMoney_et = (EditText) findViewById(R.id.chongzhi_myMoney_et);
		chongzhi_myMoney_et.setFilters(new InputFilter[] { new EditInputFilter() });
		chongzhi_commit_tv = (TextView) findViewById(R.id.chongzhi_commit_tv);
		chongzhi_commit_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chongzhi_commit_tv:
			final String amount = chongzhi_myMoney_et.getText().toString();
			// The checks run in this order so that Double.valueOf only sees text that is neither
			// empty nor a lone dot. "0" and "0.00" reach the value test and are refused as not
			// above zero, while "12.5" passes.
			if (amount.equals("") || amount.equals(".") || Double.valueOf(amount) <= 0) {
				showToast("请输入充值金额");
				break;
			}
			RequestString rs = new RequestString(Request.Method.POST, "http://wedding.example/app/interface/recharge",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String content) {
							canclePD();
							try {
								JSONObject jo = new JSONObject(content);
								// The server's msg is shown for every reply, before the status
								// decides whether payment starts.
								showToast(jo.getString("msg"));
								if (jo.getInt("status") == 1) {
									// weixinPay calls network again, so the progress dialog
									// reopens for the prepay request.
									CommitOrderActivity.weixinPay(Chongzhi_act.this, jo.getJSONObject("data").getString("ordernum"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, mErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", GetUserId());
					map.put("amount", amount);
					return super.getParams(map);
				}
			};
			network(rs);
			break;

		default:
			break;
		}
	}
}

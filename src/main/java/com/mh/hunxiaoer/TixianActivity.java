/*
 * Withdraws money from the stored balance. init reads the balance from "user_total_amount" and the
 * saved account and name from "user_account". The button then checks the entered amount against
 * that balance, and tixian posts the amount and user id. On status 1 the balance is reduced
 * locally and saved back to the same preferences. It is also returned to the caller as "yue" with
 * RESULT_OK before the screen finishes.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.util.Constants;
import com.mh.hunxiaoer.util.EditInputFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends BaseActivity implements View.OnClickListener {

	private TextView zhuanchu_tixian;
	/**
	 * Balance kept as a string, read in init and rewritten after a successful withdrawal; onClick
	 * and onSuccess both parse it with Double.valueOf.
	 */
	String yue;
	private EditText tixian_act_myMoney_et;
	private EditText tixian_act_zhanghu_ET;
	private EditText tixian_act_name_ET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_act);
		setTitle("提现");
		setBack(this);
		init();
	}

	private void init() {
		tixian_act_myMoney_et = (EditText) findViewById(R.id.tixian_act_myMoney_TV);
		//限制EditText的输入
		InputFilter[] filters={new EditInputFilter()};
		// EditInputFilter limits what can be typed into the amount field.
		tixian_act_myMoney_et.setFilters(filters);
		tixian_act_zhanghu_ET = (EditText) findViewById(R.id.tixian_act_zhanghu_ET);
		tixian_act_name_ET = (EditText) findViewById(R.id.tixian_act_name_ET);

		yue = getSharedPreferences("user_total_amount", Context.MODE_PRIVATE).getString("total_amount", "");
		tixian_act_myMoney_et.setHint("本次可转出"+yue+"元");
		String acount = getSharedPreferences("user_account", Context.MODE_PRIVATE).getString("account_number", "");
		String name = getSharedPreferences("user_account", Context.MODE_PRIVATE).getString("account_name", "");
		// The account and name are pre-filled for display; tixian sends only the amount and the
		// user id.
		tixian_act_zhanghu_ET.setText(acount);
		tixian_act_name_ET.setText(name);
		zhuanchu_tixian = (TextView) findViewById(R.id.zhuanchu_tixian);
		zhuanchu_tixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuanchu_tixian:
			if (tixian_act_myMoney_et.getText().toString().equals("")) {
				showToast("请输入提现金额");
			} else if (Double.valueOf(yue) < Double.valueOf(tixian_act_myMoney_et.getText().toString())) {
				showToast("您的余额不足");
			} else {
				tixian();
			}
			break;

		default:
			break;
		}
	}

	private void tixian() {
		RequestParams params = new RequestParams();
		params.put("amount", tixian_act_myMoney_et.getText().toString());
		params.put("id", GetUserId());
		// A new client is used for each request; the handler shows the progress indicator on start
		// and dismisses it on finish and on failure.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.example/app/interface/withdraw", params, new AsyncHttpResponseHandler() {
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
					if ((statu + "").equals("1")) {
						showToast("恭喜您，操作成功！");
						// The new balance is Constants.sub applied to the old balance and the
						// entered amount, turned into a string, then persisted so the wallet
						// screen reads the same value.
						yue = Constants.sub(Double.valueOf(yue), Double.valueOf(tixian_act_myMoney_et.getText().toString())) + "";
						SharedPreferences sp2 = getSharedPreferences("user_total_amount", Context.MODE_PRIVATE);
						SharedPreferences.Editor se2 = sp2.edit();
						se2.putString("total_amount", yue);
						se2.commit();
						Intent intent = new Intent();
						intent.putExtra("yue", yue);
						// The caller receives the new balance under "yue"; XiaoerWalletActivity
						// reads it for its request code 1003.
						setResult(RESULT_OK, intent);
						finish();
					} else if ((statu + "").equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
}

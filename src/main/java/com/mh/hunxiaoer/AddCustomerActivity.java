/*
 * Collects a guest's name, gift amount and remark, and posts them as a new bill for the logged-in
 * user. The header's right-hand view acts as the submit button. onClick checks that the name and
 * amount are non-empty before getNetData runs. getNetData shows the progress dialog, reads the
 * user id saved in the user_messege preferences, and sends an asynchronous POST. Its callbacks
 * close the dialog and toast the server's message.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class AddCustomerActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back_ll;
	private TextView head_tv;
	private TextView tv_complement;
	private EditText et_friends_name;
	private EditText et_friends_money;
	private EditText et_remarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_customer_act);
		init();

	}

	private void init() {
		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_tv = (TextView) findViewById(R.id.top_head_tv);

		tv_complement = (TextView) findViewById(R.id.with_iv_right_head_act);
		tv_complement.setOnClickListener(this);
		head_tv.setText("添加宾客");
		back_ll.setOnClickListener(this);

		et_friends_name = (EditText) findViewById(R.id.et_friends_name);
		et_friends_money = (EditText) findViewById(R.id.et_friends_money);
		et_remarks = (EditText) findViewById(R.id.et_remarks);

	}

	/**
	 * The name is checked before the amount, so with both blank only the name prompt appears.
	 * Input is compared to the empty string without trimming, so a field holding only spaces
	 * passes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.with_iv_right_head_act:
			if (et_friends_name.getText().toString().equals("")) {
				showToast("请输入宾客姓名");
			} else {
				if (et_friends_money.getText().toString().equals("")) {
					showToast("请输入宾客礼金");
				} else {
					getNetData();
				}

			}

			break;
		}
	}

	public void getNetData() {
		// The dialog opened here is closed by whichever of the two request callbacks runs.
		showPD();
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				// A missing user id is sent as an empty string rather than stopping the request.
				SharedPreferences sharedPreferences = getSharedPreferences("user_messege", Context.MODE_PRIVATE);
				String user_id = sharedPreferences.getString("user_id", "");
				params.addBodyParameter("userid", user_id);
				params.addBodyParameter("name", et_friends_name.getText().toString());
				params.addBodyParameter("amount", et_friends_money.getText().toString());
				params.addBodyParameter("remark", et_remarks.getText().toString());
				HttpUtils http = new HttpUtils();
				// The socket read timeout is 30000 ms, that is 30 seconds; a slower reply ends in
				// onFailure.
				http.configSoTimeout(30000);
				http.send(HttpRequest.HttpMethod.POST, "http://wedding.example/app/interface/addbill", params,
						new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						canclePD();

						Toast.makeText(AddCustomerActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("com.mh.hunxiaoer", "返回内容！" + responseInfo.result);
						canclePD();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// A response without a status key is ignored silently, and a JSON
							// parse error is only logged, so in both cases the user sees no toast.
							if (json != null && json.has("status")) {
								String status = json.getString("status");
								String msg = json.getString("msg");
								if ("1".equals("status")) {
									showToast(msg);
								} else {
									showToast(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
			};
		}.start();
	}
}

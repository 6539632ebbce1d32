/*
 * Edits the withdrawal account. init fills both fields from the user_account prefs, the submit tap
 * checks that neither is blank, and bind posts them with the user id to updateinfo. Only after
 * status 1 are the values written back to user_account and returned to the caller with RESULT_OK.
 * Any other status keeps the screen open and shows the server's message.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.net.RequestString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付宝账号: saves the account that withdrawals go to on the server (updateinfo) and in the
 * user_account prefs, and returns it to the wallet as extra "account".
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {

	private EditText yinhangka_number, yinhangka_user_name;
	private TextView tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_card_act);
		setTitle("绑定支付宝账号");
		setBack(this);
		init();
	}

	private void init() {
		yinhangka_number = (EditText) findViewById(R.id.yinhangka_number);
		yinhangka_user_name = (EditText) findViewById(R.id.yinhangka_user_name);
		tijiao = (TextView) findViewById(R.id.tijiao);
		SharedPreferences sp = getSharedPreferences("user_account", Context.MODE_PRIVATE);
		// Prefilled so that an existing binding can be changed instead of typed again.
		yinhangka_number.setText(sp.getString("account_number", ""));
		yinhangka_user_name.setText(sp.getString("account_name", ""));
		tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiao:
			String account = yinhangka_number.getText().toString().trim();
			String name = yinhangka_user_name.getText().toString().trim();
			// The account is checked first, so when both fields are blank only the account prompt
			// shows.
			if (account.equals("")) {
				showToast("请输入支付宝账号");
			} else if (name.equals("")) {
				showToast("请输入真实姓名");
			} else {
				bind(account, name);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both values are final so the listener and getParams use the exact text that passed the
	 * checks.
	 */
	private void bind(final String account, final String name) {
		RequestString rs = new RequestString(Request.Method.POST, "http://wedding.example/app/interface/updateinfo",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String content) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(content);
							if (jo.getInt("status") == 1) {
								// Written only on status 1, so a refused binding leaves the stored
								// account unchanged.
								SharedPreferences.Editor se = getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
								se.putString("account_number", account);
								se.putString("account_name", name);
								se.commit();
								showToast("绑定成功");
								// The caller receives the new account in the result intent under
								// the key account.
								setResult(RESULT_OK, new Intent().putExtra("account", account));
								finish();
							} else {
								showToast(jo.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				// The key here is id, while AddAlbumActivity sends the same user id as userid.
				map.put("id", GetUserId());
				map.put("account_number", account);
				map.put("account_name", name);
				return super.getParams(map);
			}
		};
		network(rs);
	}
}

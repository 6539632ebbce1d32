/*
 * Second step of password recovery: sends a recovery code (type 2) to the phone stored in the
 * phonenumber preferences as soon as the screen opens, and lets the user resend it. Submitting
 * checks the code with the server, and on success it moves on to ForgetPasswordActivty and
 * finishes this screen.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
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
 * 找回密码第二步：向 VerifyActivity 存下的手机号发验证码，验证通过后设置新密码
 */
public class SecondFindPasswordActivty extends BaseActivity implements View.OnClickListener {

	private TextView second_find_phone_tv, more_send_vericode, laststep_tv;
	private EditText second_find_code_et;
	private Context context = this;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_findpassword_act);
		setTitle("找回密码");
		setBack(this);
		init();
		// Must run after init, because init loads the phone; before that the field is null.
		RegisterActivity.sendCode(this, phone, "2");
	}

	private void init() {
		// A missing stored phone becomes "", which is still sent to the server.
		phone = getSharedPreferences("phonenumber", MODE_PRIVATE).getString("phone", "");
		second_find_phone_tv = (TextView) findViewById(R.id.second_find_phone_tv);
		second_find_code_et = (EditText) findViewById(R.id.second_find_code_et);
		more_send_vericode = (TextView) findViewById(R.id.more_send_vericode);
		laststep_tv = (TextView) findViewById(R.id.laststep_tv);
		second_find_phone_tv.setText("验证码将发送至：" + phone);
		more_send_vericode.setOnClickListener(this);
		laststep_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_send_vericode:
			// Resends a code to the same stored phone, reusing the registration code request.
			RegisterActivity.sendCode(this, phone, "2");
			break;
		case R.id.laststep_tv:
			// An empty code is stopped here without a request.
			if (second_find_code_et.getText().toString().trim().equals("")) {
				showToast("请输入验证码");
			} else {
				checkCode();
			}
			break;
		default:
			break;
		}
	}

	/** 校验验证码，通过后进入设置新密码 */
	private void checkCode() {
		final String code = second_find_code_et.getText().toString().trim();
		network(new RequestString(Request.Method.POST, "http://wedding-service.example/app/interface/checkcode?",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							// On success this screen finishes, so going back from the password
							// screen skips this step; otherwise the server message is shown and
							// the user can retry.
							if ((jo.getInt("status") + "").equals("1")) {
								startActivity(new Intent(context, ForgetPasswordActivty.class));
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
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("code", code);
				return super.getParams(map);
			}
		});
	}
}

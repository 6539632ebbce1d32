/*
 * Registers a new account in two requests: a code sent to the phone, then phone, code and password
 * submitted together. panduan checks the inputs in order and calls the submit only when all of
 * them pass. On status 1 the phone and password are stored in the register preferences, RESULT_OK
 * is returned and the screen closes. sendCode is static and takes the activity so the
 * password-recovery screen can send codes through the same request.
 */
package com.mh.hunxiaoer;

import android.content.Context;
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
 * 注册界面：手机号、验证码、密码；成功后把手机号和密码存入 register，登录界面据此登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText register_phone_et, register_code_et, register_password_et;
	private TextView register_sendCode_tv, register_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_act);
		setTitle("注册");
		setBack(this);
		init();
	}

	private void init() {
		register_phone_et = (EditText) findViewById(R.id.register_phone_et);
		register_code_et = (EditText) findViewById(R.id.register_code_et);
		register_password_et = (EditText) findViewById(R.id.register_password);
		register_sendCode_tv = (TextView) findViewById(R.id.register_sendCode_tv);
		register_tv = (TextView) findViewById(R.id.register_tv);
		register_sendCode_tv.setOnClickListener(this);
		register_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_sendCode_tv:
			// The phone is checked with judgePhoneNums before a code is requested, so no request
			// is sent for a bad number.
			if (!judgePhoneNums(register_phone_et.getText().toString().trim())) {
				showToast("手机号有误，请重新输入！");
			} else {
				sendCode(this, register_phone_et.getText().toString().trim(), "1");
			}
			break;
		case R.id.register_tv:
			panduan();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: phone, non-empty code, then password
	 * length 6 to 16 as counted by LoginActivty2.getCharacterNum.
	 */
	private void panduan() {
		if (!judgePhoneNums(register_phone_et.getText().toString().trim())) {
			showToast("手机号有误，请重新输入！");
		} else if (register_code_et.getText().toString().trim().equals("")) {
			showToast("请输入验证码");
		} else if (LoginActivty2.getCharacterNum(register_password_et.getText().toString().trim()) > 16) {
			showToast("密码不能超过16位");
		} else if (LoginActivty2.getCharacterNum(register_password_et.getText().toString().trim()) < 6) {
			showToast("密码不能小于6位");
		} else {
			GetNetData1();
		}
	}

	/** 获取验证码（type 1：注册，2：找回密码），由服务器发往该手机 */
	static void sendCode(final BaseActivity activity, final String phone, final String type) {
		// The caller's progress dialog and error listener are used, and the server's message is
		// shown whatever the status.
		activity.network(new RequestString(Request.Method.POST, "http://wedding-service.example/app/interface/sendcode?",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						activity.canclePD();
						try {
							activity.showToast(new JSONObject(response).getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, activity.mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				// type 1 is sent from registration and type 2 from password recovery.
				map.put("type", type);
				return super.getParams(map);
			}
		});
	}

	/** 提交注册 */
	private void GetNetData1() {
		// The trimmed values are captured before sending, so getParams and the saved preferences
		// use exactly what was submitted.
		final String phone = register_phone_et.getText().toString().trim();
		final String password = register_password_et.getText().toString().trim();
		final String code = register_code_et.getText().toString().trim();
		network(new RequestString(Request.Method.POST, "http://wedding-service.example/app/interface/register?",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							showToast(jo.getString("msg"));
							// Only status 1 saves the credentials and closes the screen; otherwise
							// the user stays to correct the input after seeing the message.
							if ((statu + "").equals("1")) {
								// The phone and password are written with commit, so they are on
								// disk before RESULT_OK goes back to the caller.
								SharedPreferences sp = getSharedPreferences("register", Context.MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putString("phone", phone);
								se.putString("password", password);
								se.commit();
								setResult(RESULT_OK);
								finish();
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
				map.put("password", password);
				map.put("code", code);
				return super.getParams(map);
			}
		});
	}
}

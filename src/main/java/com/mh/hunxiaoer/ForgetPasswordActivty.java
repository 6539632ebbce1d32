/*
 * Sets a new password for the phone number saved under phone in the phonenumber preferences. On a
 * tap, panduan checks both fields and shows a toast for each problem, and it sends the request
 * only when both weighted lengths fall between 6 and 16. When Volley asks for parameters,
 * GetNetData1 reads the field text again and adds the password only if the two entries match.
 * Status 1 sets tab to 1 in forgetpassword and opens LoginActivity; status 0 only shows the server
 * message.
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
 * 找回密码界面
 *
 */
public class ForgetPasswordActivty extends BaseActivity implements View.OnClickListener{

	private EditText input_new_password_et,confirm_input_new_password_et;
	private TextView confirm_modify;
	private Context context = this;
	 String new_password,confir_new_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_newpassword_act);

		setTitle("设置新密码");
		setBack(this);
		init();
	}

	private void init() {
		 input_new_password_et = (EditText) findViewById(R.id.input_new_password);
		confirm_input_new_password_et = (EditText) findViewById(R.id.confirm_input_new_password);
		 confirm_modify = (TextView) findViewById(R.id.confirm_xiugai);
		confirm_modify.setOnClickListener(this);
	}

	/**提交网络数据*/
	private void GetNetData1() {
		SharedPreferences sp = getSharedPreferences("phonenumber", Context.MODE_PRIVATE);
		// A missing number is sent as an empty string.
		final String phonenumber = sp.getString("phone", "");
		network(new RequestString(
				Request.Method.POST,
				"http://wedding-service.example/app/interface/forgetpassword?",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						canclePD();
						System.out.println("http://wedding-service.example/app/interface/forgetpassword?"+"phone="+getSharedPreferences("register", Context.MODE_PRIVATE).getString("phone", "")+"&newpassword=***"+"验证");
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							System.out.println("http://wedding-service.example/app/interface/forgetpassword?"+"phone="+getSharedPreferences("register", Context.MODE_PRIVATE).getString("phone", "")+"&newpassword=***");
							System.out.println(response);
							int statu = jo.getInt("status");
							// status is compared as text; values other than 1 and 0 are ignored.
							if ((statu + "").equals("1")) {
								String meseege = jo.getString("msg");
								showToast(meseege);
								SharedPreferences share = getSharedPreferences("forgetpassword", Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = share.edit();
								// tab is saved before LoginActivity opens. This activity does not
								// finish, so it stays on the back stack beneath the login screen.
								edit.putString("tab", "1");
								edit.commit();
								startActivity(new Intent(context,LoginActivity.class));
							}else if ((statu + "").equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}, mErrorListener) {
			/**设置请求参数*/
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phonenumber);
				// The field text is read when Volley builds the request body, not at the moment of
				// the tap.
				new_password = input_new_password_et
						.getText().toString();
				confir_new_password = confirm_input_new_password_et.getText()
						.toString();
				// newpassword is added only when both entries match exactly; otherwise only phone
				// is sent.
				if (new_password.equals(confir_new_password)) {
					map.put("newpassword", new_password);
				}
				return super.getParams(map);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_xiugai:
			panduan();
			
			break;

		default:
			break;
		}
		
	}

	/**
	 * The checks on the two fields run independently, so one tap can raise several toasts, and the
	 * final length gate below decides on its own whether to send.
	 */
	private void panduan() {
		//判断输入密码是否为空以及位数是否合法
		if (input_new_password_et.getText().toString()
				.trim().equals("")
				|| input_new_password_et.length() < 1) {
			showToast("密码不能为空");

		} else if (getCharacterNum(input_new_password_et.getText()
				.toString()) > 16) {
			showToast("密码不能超过16位");

		} else if (getCharacterNum(input_new_password_et.getText()
				.toString()) < 6) {
			showToast("密码不能小于6位");
		}
		// 判断确认密码是否为空以及位数是否合法
		if (confirm_input_new_password_et.getText()
				.toString().trim().equals("")
				|| confirm_input_new_password_et.length() < 1) {
			showToast("确认密码不能为空");
		} else if (getCharacterNum(confirm_input_new_password_et
				.getText().toString()) > 16) {
			showToast("密码不能超过16位");

		} else if (getCharacterNum(confirm_input_new_password_et
				.getText().toString()) < 6) {
			showToast("密码不能小于6位");
		}
		// Weighted lengths above 5 and below 17 mean 6 to 16 inclusive, measured by
		// getCharacterNum for both fields.
		if ((getCharacterNum(input_new_password_et.getText()
				.toString()) > 5)
				&& (getCharacterNum(input_new_password_et
						.getText().toString()) < 17)
				&& (getCharacterNum(confirm_input_new_password_et
						.getText().toString()) > 5)
				&& (getCharacterNum(confirm_input_new_password_et
						.getText().toString()) < 17)) {
			GetNetData1();
		}

		
	}
	/**
	 * Counts each char once, plus once more if it lies outside 0 to 127, so abc密码 scores 5 + 2 =
	 * 7. Null and empty both give 0.
	 */
	public static int getCharacterNum(String content) {
		if (content == null || "".equals(content)) {
			return 0;
		}
		return content.length() + getChineseNum(content);
	}

	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// The cast to byte keeps the low 8 bits and sign-extends them, so only chars 0 to 127
			// come back unchanged. For example, 'é' (233) becomes 0xFFE9 and is counted.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}

}

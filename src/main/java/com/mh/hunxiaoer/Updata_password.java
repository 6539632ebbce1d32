/*
 * Changes the password. panduanpassword first checks the old password against the value stored
 * under "password" in "user_messege". It then checks that the two new entries match and that the
 * new password's weighted length is between 6 and 16. Only then does updatePassword post the
 * stored phone and the trimmed new password. On status 1 it stores "tab"="1" in "forgetpassword",
 * saves the new password locally and opens LoginActivity.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改密码界面
 */
public class Updata_password extends BaseActivity implements View.OnClickListener {

	private Button update_password_next_bt;
	private EditText oldPassword_et;
	private EditText newPassword_et;
	private EditText confirmPassword_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		init();
	}

	private void init() {
		setBack(this);
		setTitle("修改密码");
		update_password_next_bt = (Button) findViewById(R.id.update_password_next_bt);
		update_password_next_bt.setOnClickListener(this);

		oldPassword_et = (EditText) findViewById(R.id.oldPassword_et);
		newPassword_et = (EditText) findViewById(R.id.newPassword_et);
		confirmPassword_et = (EditText) findViewById(R.id.confirmPassword_et);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_password_next_bt:
			// The request is sent only when every check in panduanpassword passes.
			if (panduanpassword()) {
				updatePassword();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 方法说明：修改密码
	 * 
	 */
	private void updatePassword() {
		RequestParams params = new RequestParams();
		params.put("phone", getSharedPreferences("user_messege", MODE_PRIVATE).getString("phone", ""));
		// The value is trimmed here, while panduanpassword checks the untrimmed text.
		params.put("newpassword", newPassword_et.getText().toString().trim());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.example/app/interface/forgetpassword?", params, new AsyncHttpResponseHandler() {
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
				// canclePD runs at the end of this method as well as in onFinish.
				super.onSuccess(statusCode, content);
				try {
					JSONObject jo = new JSONObject(content);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						String meseege = jo.getString("msg");
						showToast(meseege);
						SharedPreferences sp = getSharedPreferences("forgetpassword", MODE_PRIVATE);
						SharedPreferences.Editor se = sp.edit();
						se.putString("tab", "1");
						se.commit();
						// Keeps the locally stored password in step, so the next panduanpassword
						// check compares against the new value.
						getSharedPreferences("user_messege", MODE_PRIVATE).edit().putString("password", newPassword_et.getText().toString().trim()).commit();
						startActivity(new Intent(Updata_password.this, LoginActivity.class));

					} else if ((statu + "").equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				canclePD();
			}
		});
	}

	/**
	 * 方法说明：密码判断
	 */
	private boolean panduanpassword() {
		String password = getSharedPreferences("user_messege", MODE_PRIVATE).getString("password", "");
		boolean result = false;
		// The checks run in order and only the first failing one shows its toast; an empty stored
		// password matches only an empty old-password field.
		if (!password.equals(oldPassword_et.getText().toString())) {
			showToast("您的原始密码输入错误");
		} else if (!newPassword_et.getText().toString().equals(confirmPassword_et.getText().toString())) {
			showToast("2次输入的密码不一致");
		} else if (Updata_password.getCharacterNum(newPassword_et.getText().toString()) > 16) {
			showToast("密码不能超过16位");
		} else if (Updata_password.getCharacterNum(newPassword_et.getText().toString()) < 6) {
			showToast("密码不能小于6位");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 方法说明：计算字符串的实际长度，汉字算两个数字，数字或字幕算一个数字
	 */
	public static int getCharacterNum(final String content) {
		// Null and empty give 0, so an empty new password fails the minimum of 6.
		if (content == null || "".equals(content)) {
			return 0;
		}
		// Every character counts once, and every character counted by getChineseNum counts a
		// second time: "ab" plus two CJK characters gives 4 + 2 = 6.
		return content.length() + getChineseNum(content);
	}

	/**
	 * 方法说明：获得字符串中中文字的个数
	 */
	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// The byte cast keeps the low 8 bits and the char cast sign-extends, so only values
			// 0–127 and 0xFF80–0xFFFF survive. 'a' (97) round-trips and is not counted, while 'é'
			// (233) becomes 0xFFE9 and is counted, as is any CJK character.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}

}

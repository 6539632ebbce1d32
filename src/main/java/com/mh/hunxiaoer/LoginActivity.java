/*
 * Login screen: checks the password length, POSTs the trimmed username and password, and on status
 * 1 copies the returned profile into two preference files before opening MainActivity. On create
 * it also seeds a default city selection when none is stored. The register and forgot-password
 * buttons only open their screens. Password length is measured by getCharacterNum, which counts
 * most non-ASCII characters twice.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView login_tv;// 登录
	private TextView register_tv;// 注册
	private TextView forget_password_tv;// 忘记密码
	private EditText login_phone_et;
	private EditText login_password_et;
	private Context context = this;
	int phone_flag = 0;
	int password_flag = 0;

	String regis_phone;
	String pass_word;
	String user_name;
	String input_zhanghao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);

		SharedPreferences sp4 = context
				.getSharedPreferences("city_select", MODE_PRIVATE);
		SharedPreferences.Editor se4 = sp4.edit();
		se4.putString("name", "商丘市");
		se4.putString("code_id", "412300");
		se4.putString("father_codeId", "410000");
		// The defaults always go into the editor but are committed only when no code_id exists
		// yet, so a city stored earlier is never overwritten here.
		if (!sp4.contains("code_id")) se4.commit();

		init();
	}

	/* 初始化控件 */
	private void init() {
		login_tv = (TextView) findViewById(R.id.login_tv);// 登录
		register_tv = (TextView) findViewById(R.id.zhuce_tv);// 注册
		forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);// 忘记密码

		login_phone_et = (EditText) findViewById(R.id.login_phone);
		login_password_et = (EditText) findViewById(R.id.login_password);

		login_tv.setOnClickListener(this);
		register_tv.setOnClickListener(this);
		forget_password_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv:
			panduanpassword();
			break;
		case R.id.zhuce_tv:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.forget_password_tv:
			startActivity(new Intent(context, VerifyActivity.class));
			break;
		}
	}

	private void panduanpassword() {
		// Limits are 6 to 16 weighted units inclusive: eight Chinese characters count 16 and pass,
		// nine count 18 and fail, and five ASCII characters count 5 and fail.
		if (getCharacterNum(login_password_et.getText().toString()) > 16) {
			showToast("密码不能超过16位");
		} else if (getCharacterNum(login_password_et.getText().toString()) < 6) {
			showToast("密码不能小于6位");
		} else {

			GetNetData2();
		}
	}

	/**
	 * Sends the fields as form parameters through AsyncHttpClient; onStart shows the progress
	 * dialog and onFinish hides it again.
	 */
	private void GetNetData2() {
		RequestParams params = new RequestParams();

		params.put("username", login_phone_et.getText().toString().trim());
		params.put("password", login_password_et.getText().toString().trim());
		AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://wedding.example/hunxiaoer/interface" + "/login?", params,
				new AsyncHttpResponseHandler() {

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

						JSONObject jo;
						try {
							jo = new JSONObject(content);

							int statu = jo.getInt("status");
							// status is read as an int and compared as text: 1 stores the profile
							// and navigates, 0 toasts the server msg, and any other value only
							// dismisses the progress dialog.
							if ((statu + "").equals("1")) {

								String mese = jo.getString("msg");

								// Every profile field is read with getString or getInt, so a
								// single missing key throws JSONException and skips both storing
								// and navigation.
								JSONObject jo1 = jo.getJSONObject("data");
								int id = jo1.getInt("id");
								String user_name = jo1.getString("username");// 用户名
								String user_id = id + "";
								String user_head_img = jo1
										.getString("head_images");
								String phone = jo1.getString("phone");
								String nickname = jo1.getString("nickname");
								String delivery_address = jo1
										.getString("delivery_address");
								String total_score = jo1
										.getString("total_score");
								String total_amount = jo1
										.getString("total_amount");
								String wedding_day = jo1
										.getString("wedding_day");
								String individual_resume = jo1
										.getString("individual_resume");
								String hometown = jo1.getString("hometown");
								String user_te_gender = jo1.getString("sex");
								String user_te_age = jo1.getString("age");

								// user_messege holds the identity other screens read, such as
								// user_id read by the points mall; the head image path is appended
								// to the server base path.
								SharedPreferences sp = getSharedPreferences(
										"user_messege", MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putString("user_id", user_id);
								se.putString("username", user_name);
								se.putString("password", login_password_et.getText().toString().trim());
								se.putString("user_head_img",
										"http://wedding.example/hunxiaoer"
												+ user_head_img);
								se.putString("phone", phone);
								se.commit();

								// 保存用户信息
								SharedPreferences sp1 = getSharedPreferences(
										"update_user_messege", MODE_PRIVATE);
								// update_user_messege holds the editable profile fields, including
								// total_score, which the points mall shows.
								SharedPreferences.Editor se1 = sp1.edit();
								se1.putString("update_user_head_img",
										"http://wedding.example/hunxiaoer"
												+ user_head_img);
								se1.putString("nickname", nickname);
								se1.putString("delivery_address",
										delivery_address);
								se1.putString("total_score", total_score);
								se1.putString("total_amount", total_amount);
								se1.putString("wedding_day", wedding_day); // 婚期
								se1.putString("individual_resume",
										individual_resume);
								se1.putString("user_town", hometown); // 我的故乡
								se1.putString("user_te_gender", user_te_gender);
								se1.putString("user_te_age", user_te_age);
								se1.commit();

								// LoginActivity is not finished here, so it stays below
								// MainActivity.
								startActivity(new Intent(context,
										MainActivity.class));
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
	 * 获得字符串的字符数 ： 中文占2个字符，英文和数字占一个字符
	 */
	public static int getCharacterNum(final String content) {
		// null or empty gives 0; otherwise it is the length plus one per char getChineseNum
		// counts, so "ab中" gives 3 + 1 = 4.
		return null == content || "".equals(content) ? 0
				: content.length() + getChineseNum(content);
	}

	/**
	 * 获得字符串中中文字符数
	 */
	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// A char counts when its value does not survive narrowing to byte and widening back:
			// '中' (U+4E2D) comes back as U+002D and counts, ASCII stays equal, and chars from
			// U+FF80 up also come back unchanged and are not counted.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;

			}
		}
		return num;
	}

	private Boolean panduanphone() {
		Boolean b = false;
		if (!judgePhoneNums(login_phone_et.getText().toString())) {
			Toast.makeText(context, "手机号有误，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			b = true;
		}
		return b;
	}

}

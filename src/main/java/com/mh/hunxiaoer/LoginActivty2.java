/*
 * Login screen: it checks the password length, posts the phone and password to the login service,
 * and on a success status saves the returned profile into three shared preference files, then
 * closes. Clicks route through onClick to the length check, the password recovery screen or
 * registration. Registration is started for a result; when it returns OK, the credentials it saved
 * under "register" are put into the fields and submitted at once. showPD and canclePD bracket the
 * request with a progress dialog.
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

public class LoginActivty2 extends BaseActivity implements View.OnClickListener{
	private TextView login_tv,forget_password_tv,register_tv;
	private EditText login_phone_et,login_password_et;
	private Context context=this;
	int phone_flag=0,password_flag=0;
	/**
	 * Tags the registration launch so that onActivityResult can recognise its reply.
	 */
	int requestCode=1001;
	String user_name,input_zhanghao,regis_phone,pass_word;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);
		init();
	}
	private void init() {
		login_tv=(TextView) findViewById(R.id.login_tv);
		register_tv=(TextView) findViewById(R.id.zhuce_tv);
		forget_password_tv=(TextView) findViewById(R.id.forget_password_tv);
		login_phone_et=(EditText) findViewById(R.id.login_phone);
		login_password_et=(EditText) findViewById(R.id.login_password);
		login_tv.setOnClickListener(this);
		register_tv.setOnClickListener(this);
		forget_password_tv.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_tv:
			startActivity(new Intent(context, VerifyActivity.class));
			break;
		case R.id.login_tv:
			panduanpassword();
			break;
		case R.id.zhuce_tv:
		    Intent intent=new Intent(context, RegisterActivity.class);
			
			startActivityForResult(intent,requestCode);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The length check in panduanpassword is skipped on this path, and the saved values go
		// straight to GetNetData2. If nothing was saved, both fields become empty.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			login_phone_et.setText(context.getSharedPreferences("register", MODE_PRIVATE).getString("phone", ""));
			login_password_et.setText(context.getSharedPreferences("register", MODE_PRIVATE).getString("password", ""));
			GetNetData2();
		}
	}
	/**
	 * Measures with getCharacterNum, so a non-ASCII character counts twice: "密码123" is 5 + 2 = 7
	 * and passes, while "abcde" is 5 and is rejected. Empty text gives 0 and is too short. The
	 * phone field is not checked before sending.
	 */
	private void panduanpassword() {
		if (getCharacterNum(login_password_et.getText().toString())>16) {
			
			showToast("密码不能超过16位");
		}else if (getCharacterNum(login_password_et.getText().toString())<6) {
			
			showToast("密码不能小于6位");
		}else {
			GetNetData2();
		}
	}
	/**
	 * The post is asynchronous, so this returns at once and the outcome is handled only in the
	 * callbacks below.
	 */
	private void GetNetData2() {
		RequestParams params=new RequestParams();
		params.put("username", login_phone_et.getText().toString().trim());
		params.put("password", login_password_et.getText().toString().trim());
		
		AsyncHttpClient client=new AsyncHttpClient();
		client.post("http://service.example/app/interface/login?", params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				showPD();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			// Runs after either success or failure, so the dialog is cancelled here even when a
			// callback already did so.
			canclePD();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("失败："+content);
				canclePD();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jo=new JSONObject(content);
					int statu=jo.getInt("status");
					// Only statuses 1 and 0 are handled. Any other status, or a JSONException,
					// leaves the screen open with no message.
					if ((statu+"").equals("1")) { //status 1 是成功 0 是失败
						String mese=jo.getString("msg"); //如果返回的是 0（失败），则不需要解析了，只是 Toast这里的 msg的字符串
						//如果返回的是1 那status后面还会跟一个字段 叫 data 是个 Jsonobject，需要解析。如下面的解析：
						JSONObject jo1=jo.getJSONObject("data");
						int id=jo1.getInt("id");
						String user_name=jo1.getString("username");
						String user_id=(id+"");
						String user_head_img=jo1.getString("head_images");
						String phone=jo1.getString("phone");
						String nickname=jo1.getString("nickname");
						String delivery_address=jo1.getString("delivery_address");
						String total_score=jo1.getString("total_score");
						String total_amount=jo1.getString("total_amount");
						String wedding_day=jo1.getString("wedding_day");
						String individual_resume=jo1.getString("individual_resume");
						String hometown=jo1.getString("hometown");
						String user_te_gender=jo1.getString("sex");
						String user_te_age=jo1.getString("age");
						
						
						// MainActivity reads user_id from this file to decide whether the personal
						// tab may open, so a non-empty user_id is what counts as logged in.
						SharedPreferences sp = getSharedPreferences("user_messege", MODE_PRIVATE);
						SharedPreferences.Editor se = sp.edit();
						se.putString("user_id", user_id);
						se.putString("username", user_name);
						se.putString("password", login_password_et.getText().toString().trim());
						se.putString("user_head_img",  "http://service.example/app"+user_head_img);
						se.putString("phone", phone);
						se.putBoolean("islogout", false);
						se.commit();
						
						// total_amount is written here before the "null" replacement below, so
						// this copy keeps the raw text.
						SharedPreferences sp2 = getSharedPreferences("update_user_messege", MODE_PRIVATE);
						SharedPreferences.Editor se2 = sp2.edit();
						se2.putString("update_user_head_img","http://service.example/app"+user_head_img);
						se2.putString("nickname", nickname);
						se2.putString("delivery_address", delivery_address);
						se2.putString("total_score", total_score);
						se2.putString("total_amount", total_amount);
						se2.putString("wedding_day", wedding_day);
						se2.putString("individual_resume", individual_resume);
						se2.putString("user_town", hometown);
						se2.putString("user_te_gender", user_te_gender);
						se2.putString("user_te_age", user_te_age);
						se2.commit();
						
						SharedPreferences sp3 = getSharedPreferences("user_total_amount", MODE_PRIVATE);
						SharedPreferences.Editor se3 = sp3.edit();
						// A JSON null reaches here as the text "null" and is saved as "0" instead.
						if (total_amount.equals("null")||total_amount==null) {
							total_amount="0";
						}
						se3.putString("total_amount", total_amount);
						se3.commit();
						
						LoginActivty2.this.finish();
					
					}else if ((statu+"").equals("0")) {
						String mese=jo.getString("msg");
						showToast(mese);
						
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				canclePD();
			}
			
		});
	}

	 //获取字符个数(一个中文算两个字符 ) 
    public static int getCharacterNum(final String content) {
	if (null == content || "".equals(content)) {
	    return 0;
	}  
	    return (content.length() + getChineseNum(content));
    }
	    
    public static int getChineseNum(String s) { 
        int num = 0; 
        char[] myChar = s.toCharArray(); 
        for (int i = 0; i < myChar.length; i++) { 
            // A char survives the round trip through byte only when it is 0x00–0x7F or
            // 0xFF80–0xFFFF. So 'a' (0x61) is not counted, while '中' is.
            if ((char) (byte) myChar[i] != myChar[i]) { 
                num++; 
            } 
        } 
        return num; 
    }

	/**
	 * Returns false and shows a toast when judgePhoneNums rejects the phone field; otherwise it
	 * returns true.
	 */
	private Boolean panduanphone() {
		Boolean ff=true;
		
			if (!judgePhoneNums(login_phone_et.getText().toString())) {
				ff=false;
				
				Toast.makeText(context, "手机号有误，请重新输入！", Toast.LENGTH_SHORT).show();
			}
		
		return ff;
	}
	
}

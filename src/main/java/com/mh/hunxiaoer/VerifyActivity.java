/*
 * Collects a phone number for password recovery. The next-step button validates it with
 * judgePhoneNums, and a valid number is saved under "phone" in the "phonenumber" preferences
 * before SecondFindPasswordActivty opens.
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

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

	private TextView find_password_next_tv;

	private Context context = this;
	private EditText find_password_phone_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_act);
		setTitle("找回密码");
		setBack(this);
		init();
	}

	private void init() {
		find_password_phone_et = (EditText) findViewById(R.id.findpassword_phone_et);
		find_password_next_tv = (TextView) findViewById(R.id.find_password_nextstep);
		find_password_next_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_password_nextstep:
			panduanphone();
			break;
		}
	}

	/**
	 * 
	 * 方法说明：判断输入的手机号码格式是否正确
	 */
	private void panduanphone() {
		// An invalid number only shows a toast and stays on this screen.
		boolean result = judgePhoneNums(find_password_phone_et.getText().toString());
		if (!result) {
			Toast.makeText(context, "手机号有误，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences sp = getSharedPreferences("phonenumber", MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			// The untrimmed text is saved, exactly as it was validated; commit finishes before the
			// next screen starts.
			se.putString("phone", find_password_phone_et.getText().toString());
			se.commit();
			startActivity(new Intent(context, SecondFindPasswordActivty.class));
		}
	}
}

/*
 * Shows the delivery address saved in the update_user_messege prefs and lets the user pick a new
 * one in GetThingsAdderessActivity. On 保存 it writes the displayed text back to the same key and
 * closes.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 收货地址：显示当前的收货地址，点击后在 GetThingsAdderessActivity 中编辑（返回码 11，extra
 * "xinshouhuoAddress"），保存到 update_user_messege 的 delivery_address，提交订单时随订单发送。
 */
public class AddDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout address_ll;
	private TextView address_tv, baocun_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_delivery_address_act);
		setTitle("收货地址");
		setBack(this);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		address_tv = (TextView) findViewById(R.id.tv_shouhuo_address);
		baocun_tv = (TextView) findViewById(R.id.tv_baocun);
		// A missing key shows as an empty field, which the save button then refuses.
		address_tv.setText(getSharedPreferences("update_user_messege", Context.MODE_PRIVATE)
				.getString("delivery_address", ""));
		address_ll.setOnClickListener(this);
		baocun_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_ll:
			// The request code 11 is not checked on return; onActivityResult relies on result code
			// 11 instead.
			startActivityForResult(new Intent(this, GetThingsAdderessActivity.class), 11);
			break;
		case R.id.tv_baocun:
			String address = address_tv.getText().toString().trim();
			// The check runs on the trimmed text, so an address of only spaces is refused too.
			if (address.equals("")) {
				showToast("请填写收货地址");
			} else {
				SharedPreferences.Editor se = getSharedPreferences("update_user_messege", Context.MODE_PRIVATE).edit();
				se.putString("delivery_address", address);
				// commit writes synchronously, so the address is stored before finish returns to
				// the previous screen.
				se.commit();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press returns RESULT_CANCELED with no data, so the shown address stays as it was.
		if (resultCode == 11 && data != null) {
			address_tv.setText(data.getStringExtra("xinshouhuoAddress"));
		}
	}
}

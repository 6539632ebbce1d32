/*
 * Click handler that starts a phone call to a number fixed at construction, using an ACTION_CALL
 * intent with a tel: URI.
 */
package com.mh.hunxiaoer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ContactClickListener implements View.OnClickListener {

	private String orderTel;
	private Context context;

	public ContactClickListener(String orderTel, Context context) {
		this.orderTel = orderTel;
		this.context = context;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+orderTel));																		// 直接拨打电话
		// ACTION_CALL dials at once without showing the dialer, so the app needs the CALL_PHONE
		// permission or startActivity throws a SecurityException.
		context.startActivity(intent);
	}

}

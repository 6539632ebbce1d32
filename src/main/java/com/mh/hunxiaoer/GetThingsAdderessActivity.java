/*
 * Edits a delivery address by reusing the nickname layout with its labels and hint changed for
 * addresses. The header's right text returns the typed text to the caller under xinshouhuoAddress
 * with result code 11. The cancel area just finishes and leaves the default canceled result.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**编辑收货地址*/
public class GetThingsAdderessActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout cancel_ll;
	private EditText messege_et;
	private TextView head_tv;
	private TextView tv_complement,left_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_nick_name_act);
		init();
	}
	private void init() {
		cancel_ll = (LinearLayout) findViewById(R.id.cancle_ll);
		messege_et = (EditText) findViewById(R.id.et_nickname);
		head_tv = (TextView) findViewById(R.id.with_right_top_head_tv);
		left_tv = (TextView) findViewById(R.id.left_tv);
		left_tv.setText("地址");
		head_tv.setText("地址");
		messege_et.setHint("请输入地址");
		cancel_ll.setOnClickListener(this);
		tv_complement = (TextView) findViewById(R.id.right_head_tv);
		tv_complement.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_ll:
			finish();
			break;
		case R.id.right_head_tv:
			Intent intent = new Intent();
			// The text is returned exactly as typed, even when it is empty.
			intent.putExtra("xinshouhuoAddress", messege_et.getText().toString());
			// Callers must check for result code 11 rather than RESULT_OK.
			setResult(11, intent);
			finish();
			break;
		default:
			break;
		}
	}

}

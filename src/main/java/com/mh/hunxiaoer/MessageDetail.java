/*
 * Shows the text of one message, taken from the "content" intent extra, and closes the screen when
 * the header back area is tapped.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDetail extends BaseActivity implements OnClickListener {

	private LinearLayout back_ll;
	private ImageView iv_message;
	private TextView tv_message_content;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_message_detail_act);
		
		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
		
		iv_message = (ImageView) findViewById(R.id.iv_message);
		tv_message_content = (TextView) findViewById(R.id.tv_message_content);
		// If the extra is missing this is null, and the TextView then shows empty text.
		content = getIntent().getStringExtra("content");
		
		tv_message_content.setText(content);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}
	}

}

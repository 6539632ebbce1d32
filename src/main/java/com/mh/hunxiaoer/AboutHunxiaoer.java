/*
 * Shows a static about screen: it inflates its layout, wires the base activity's back control and
 * title, and looks up its image and text views.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关于婚小二
 */

public class AboutHunxiaoer extends BaseActivity {

	private ImageView abouthunxiaoer_iv;
	private TextView abouthunxiaoer_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abouthunxiaoer);
		setBack(this);
		setTitle("关于婚小二");
		abouthunxiaoer_iv = (ImageView) findViewById(R.id.abouthunxiaoer_iv);
		abouthunxiaoer_tv = (TextView) findViewById(R.id.abouthunxiaoer_tv);
	}
	
}

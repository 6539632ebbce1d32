/*
 * Shows the 结婚吉日 screen by loading its layout, with no further behaviour attached.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;

/**
 * 结婚吉日
 */
public class MarryGoodTimeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiehun_jiri_act);
	}

}

/*
 * Inflates the welcome layout and waits for its start button. A tap writes "First" as false into
 * the Config preferences, opens MainActivity with a right-to-left slide, and finishes this
 * activity so back does not return to it.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 引导页: shown on the first run only; starting records that the first run is over.
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		Button start_Button = (Button) findViewById(R.id.start_Button);
		start_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Config(WelcomeActivity.this).getConfig().edit().putBoolean("First", false).commit();
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
			}
		});
	}
}

/*
 * A one-button screen whose 创建请帖 tap opens CreateElectricInvitationActivitty without passing
 * anything along.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 电子请帖: the helper tab's entry to the invitations; 创建请帖 goes on to the choice of a template.
 */
public class ElecticInvatationActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianzi_qingtie_act);
		setTitle("电子请帖");
		setBack(this);
		findViewById(R.id.chuangjian_qingtie).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chuangjian_qingtie:
			// No extras are attached, and this screen stays on the back stack behind the new one.
			startActivity(new Intent(this, CreateElectricInvitationActivitty.class));
			break;
		}
	}
}

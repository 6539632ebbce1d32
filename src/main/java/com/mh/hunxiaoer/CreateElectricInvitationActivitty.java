/*
 * Opens the invitation template picker: it sets a fixed title and back handling through
 * BaseActivity, then fills the qingtie_gv grid from a QingTieAdapter built on this activity.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.widget.GridView;

import com.mh.hunxiaoer.adapter.QingTieAdapter;

/*创建电子请贴*/
public class CreateElectricInvitationActivitty extends BaseActivity {

	private GridView gv;
	private QingTieAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_qingtie_act);
		setTitle("模板选择");
		setBack(this);
		init();
	}
	private void init() {
		gv = (GridView) findViewById(R.id.qingtie_gv);
		adapter = new QingTieAdapter(this);
		gv.setAdapter(adapter);
	}

}

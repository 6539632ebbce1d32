/*
 * Lists a package's recommended packages, or a placeholder row, depending on the int stored under
 * tuiajin_listview in the tuijian_panbie_lv prefs. With 1, the list comes from the intent. Each
 * tap then stores the chosen product id in marry_plan_product before opening TestStaggerdActivity.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mh.hunxiaoer.adapter.NoTuijianTaocanAdapter;
import com.mh.hunxiaoer.adapter.TuijianTaoCanAdapter;
import com.mh.hunxiaoer.bean.TuijianTaocan;

import java.util.ArrayList;

/**
 * 推荐套餐更多页面: every recommended package of a package detail, or the single "none" row. Which one
 * comes from tuijian_panbie_lv/tuiajin_listview (0 none, 1 the list the intent carries under
 * "tuijian_taocan_allList"); a tap opens the package as MoreGvActivity does.
 */
public class CameraMoreLvActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv;
	private Context context = this;
	private ArrayList<TuijianTaocan> tuijianTaocanList = new ArrayList<TuijianTaocan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taocan_lv_act);
		lv = (ListView) findViewById(R.id.tuijian_taocan_listview);
		SharedPreferences sp = getSharedPreferences("tuijian_panbie_lv", MODE_PRIVATE);
		// The default 999 matches neither branch, so with no stored value the list stays empty and
		// has no click handler.
		int tab = sp.getInt("tuiajin_listview", 999);
		if (tab == 0) {
			lv.setAdapter(new NoTuijianTaocanAdapter(context));
		}
		// Only this branch sets the click listener, so the placeholder row does nothing when
		// tapped.
		if (tab == 1) {
			tuijianTaocanList = getIntent().getParcelableArrayListExtra("tuijian_taocan_allList");
			lv.setAdapter(new TuijianTaoCanAdapter(context, tuijianTaocanList, 1));
			lv.setOnItemClickListener(this);
		}
		setBack(this);
		setTitle("推荐套餐");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences.Editor se = getSharedPreferences("marry_plan_product", MODE_PRIVATE).edit();
		// The marker 4 and the product id are committed together before the next screen starts, so
		// both are stored when it opens.
		se.putInt("haha_ff", 4);
		se.putInt("more_other_product_id", tuijianTaocanList.get(position).getTuijian_taocan_product_id());
		se.commit();
		startActivity(new Intent(context, TestStaggerdActivity.class));
	}
}

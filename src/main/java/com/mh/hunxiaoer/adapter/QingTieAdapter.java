/*
 * Serves a fixed grid of four template cells from static arrays, each named and coloured by its
 * index. Every cell's use button starts InvatitionUseActivity with no extras, so all templates
 * lead to the same screen.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.InvatitionUseActivity;
import com.mh.hunxiaoer.R;

/**
 * The invitation templates of CreateElectricInvitationActivitty, a fixed set. Each cell's 使用
 * opens InvatitionUseActivity to fill in the wedding's photo and date.
 */
public class QingTieAdapter extends BaseAdapter {
	public Context context;
	private static final String[] TEMPLATES = { "模板一", "模板二", "模板三", "模板四" };
	/**
	 * ARGB colours matched to TEMPLATES by index. Both arrays must keep the same length, because
	 * getView indexes COLORS with a position bounded by TEMPLATES.length.
	 */
	private static final int[] COLORS = { 0xFFEE534F, 0xFFF5C542, 0xFFF48FB1, 0xFF81C784 };

	public QingTieAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TEMPLATES.length;
	}

	@Override
	public Object getItem(int position) {
		return TEMPLATES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.qingtie_gv_item_act, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.qingtie_name);
		tv_name.setText(TEMPLATES[position]);
		tv_name.setBackgroundColor(COLORS[position]);
		// The listener is set again on each bind, so a recycled cell always carries one; it does
		// not depend on position.
		convertView.findViewById(R.id.qingtie_use).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, InvatitionUseActivity.class));
			}
		});
		return convertView;
	}
}

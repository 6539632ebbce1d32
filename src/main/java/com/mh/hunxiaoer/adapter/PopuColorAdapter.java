/*
 * Fills a popup list of PopuColorBean colour options, each row a name plus a non-clickable check
 * box that mirrors the bean's flag. One selected index, set from outside through setselect, also
 * turns that row's text rgb(238, 83, 79) and forces its box checked. Each getView inflates a fresh
 * row, so a new selection appears only when the list redraws.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.PopuColorBean;

import java.util.List;

public class PopuColorAdapter extends BaseAdapter {

	private Context context;
	List<PopuColorBean> rentall_color_lists;
	/**
	 * -1 matches no position, so no row is highlighted until setselect is called.
	 */
	int select = -1; // 默认为-1,选中一串中的第几个

	public PopuColorAdapter(Context context,
			List<PopuColorBean> RentColorLists) {
		this.context = context;
		this.rentall_color_lists = RentColorLists;
	}

	@Override
	public int getCount() {
		return this.rentall_color_lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.all_color_item_act, null);

		TextView tv = (TextView) v.findViewById(R.id.allcolor_lv_tv);
		CheckBox color_duihao_cb = (CheckBox) v
				.findViewById(R.id.color_duihao_cb);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.all_type_lv_item_ll);


		tv.setText(rentall_color_lists.get(position).getColor_name());

		// Not clickable, so the box does not toggle by itself; its state comes only from the bean
		// flag and the selection.
		color_duihao_cb.setClickable(false);
		color_duihao_cb.setChecked(rentall_color_lists.get(position).getFlag());

		// Runs after the flag is applied, so the selected row shows checked even when its bean
		// flag is false.
		if (select == position) {
			tv.setTextColor(Color.rgb(238, 83, 79));
			color_duihao_cb.setChecked(true);
		}
		return v;
	}

	/**
	 * Only stores the index; the caller must refresh the list for the highlight to show.
	 */
	public void setselect(int position) {
		select = position;
	}
}

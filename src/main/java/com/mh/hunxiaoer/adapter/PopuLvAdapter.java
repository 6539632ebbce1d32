/*
 * Fills a popup list of MarryRentAllTypeBean types, each row a name and a non-clickable check box
 * set from the bean's flag. setselect records one index, and getView then colours that row's text
 * rgb(238, 83, 79) and checks its box. Rows are inflated anew on every call rather than recycled,
 * so other rows keep the layout's default look.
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
import com.mh.hunxiaoer.bean.MarryRentAllTypeBean;

import java.util.List;

public class PopuLvAdapter extends BaseAdapter {

	private Context context;
	List<MarryRentAllTypeBean> rentall_type_lists;
	/**
	 * Starts at -1, which matches no position, so nothing is highlighted at first.
	 */
	int select = -1; // 默认为-1,选中一串中的第几个

	public PopuLvAdapter(Context context,
			List<MarryRentAllTypeBean> RentTypeLists) {
		this.context = context;
		this.rentall_type_lists = RentTypeLists;
	}

	@Override
	public int getCount() {
		return this.rentall_type_lists.size();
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
				R.layout.popu_lv_item_act, null);

		TextView tv = (TextView) v.findViewById(R.id.alltype_lv_tv);
		CheckBox duihao_cb = (CheckBox) v
				.findViewById(R.id.duihao_cb);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.all_type_lv_item_ll);

		tv.setText(rentall_type_lists.get(position).getName());

		// Made non-clickable so the box never toggles itself; it shows only what the flag and the
		// selection decide.
		duihao_cb.setClickable(false);
		duihao_cb.setChecked(rentall_type_lists.get(position).getFlag());

		// Applied after the flag, so the selected row is checked even if its bean flag is false.
		if (select == position) {
			tv.setTextColor(Color.rgb(238, 83, 79));
			duihao_cb.setChecked(true);
		}
		return v;
	}

	/**
	 * Stores the index without refreshing; a notifyDataSetChanged or similar redraw is needed for
	 * it to appear.
	 */
	public void setselect(int position) {
		select = position;
	}
}

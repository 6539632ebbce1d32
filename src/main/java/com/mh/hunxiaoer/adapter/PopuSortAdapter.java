/*
 * Fills a popup list of PopuSortBean sort options, each row a name and a check box driven by the
 * bean's flag. setselect marks one index whose row gets text colour rgb(238, 83, 79) and a forced
 * check. Each call inflates a fresh row, so selection changes appear after the list redraws.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.PopuSortBean;

import java.util.List;

public class PopuSortAdapter extends BaseAdapter {

	private Context context;
	List<PopuSortBean> rentall_sort_lists;
	/**
	 * -1 selects nothing, since no position equals it.
	 */
	int select = -1; // 默认为-1,选中一串中的第几个

	public PopuSortAdapter(Context context,
			List<PopuSortBean> RentSortLists) {
		this.context = context;
		this.rentall_sort_lists = RentSortLists;
	}

	@Override
	public int getCount() {
		return this.rentall_sort_lists.size();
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
				R.layout.rent_all_sort_item_act, null);

		TextView tv = (TextView) v.findViewById(R.id.allsort_lv_tv);
		CheckBox sort_duihao_cb = (CheckBox) v
				.findViewById(R.id.sort_duihao_cb);

		tv.setText(rentall_sort_lists.get(position).getSort_name());

		// The box cannot be clicked, so only the flag and the selection set its state.
		sort_duihao_cb.setClickable(false);
		sort_duihao_cb.setChecked(rentall_sort_lists.get(position).getFlag());

		// The selection overrides the flag: the selected row is checked even when its flag is
		// false.
		if (select == position) {
			tv.setTextColor(Color.rgb(238, 83, 79));
			sort_duihao_cb.setChecked(true);
		}
		return v;
	}

	/**
	 * Records the index only; the list has to be refreshed afterwards.
	 */
	public void setselect(int position) {
		select = position;
	}
}

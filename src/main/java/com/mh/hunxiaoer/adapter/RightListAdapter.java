/*
 * Lists MarryPlanRightType names in a column and highlights one selected row's text in rgb(238,
 * 83, 79). setSelectedPosition stores that index and getView compares each position against it.
 * Every row is freshly inflated, so the caller must refresh the list after changing the selection.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.MarryPlanRightType;

import java.util.List;

public class RightListAdapter extends BaseAdapter	 {

	private Context context;
	private List<MarryPlanRightType> right_types_lists; // 这里右边的listView的数据数目也在这边
	/**
	 * -1 means no row is highlighted until setSelectedPosition is called.
	 */
	int selectPositon = -1;

	public RightListAdapter(Context context,
			List<MarryPlanRightType> right_types_lists) {
		this.context = context;
		this.right_types_lists = right_types_lists;
	}

	@Override
	public int getCount() {
		return this.right_types_lists.size();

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
				R.layout.right_list_act, null);

		TextView right_text = (TextView) v.findViewById(R.id.right_text);

		right_text.setText(right_types_lists.get(position).getName());
		// Rows that are not selected keep the layout's default text colour, because each row is
		// newly inflated and never carries over an earlier highlight.
		if (selectPositon == position)
			right_text.setTextColor(Color.rgb(238, 83, 79));
		return v;
	}
	 /**
	  * Stores the index without redrawing the list.
	  */
	 public void setSelectedPosition(int positon) {
	 selectPositon = positon;
	 }


}

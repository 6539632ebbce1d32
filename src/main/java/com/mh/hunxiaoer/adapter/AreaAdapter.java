/*
 * Lists area names, one TextView row per AreaBean in the list given to the constructor.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.AreaBean;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	private Context context;
	private List<AreaBean> areaLists;
	public AreaAdapter(Context context,List<AreaBean> areaLists){
		this.context = context;
		this.areaLists = areaLists;
	}
	@Override
	public int getCount() {
		return areaLists.size();
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so nothing from an earlier row
		// carries over, at the cost of inflating again for each position scrolled into view.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.area_lv_item, null);
		TextView area_tv = (TextView) v.findViewById(R.id.area_tv);
		area_tv.setText(areaLists.get(position).getAreaName());

		return v;
	}
}

/*
 * Lists city names, one text row each, and colors the text of the row at the stored selected
 * position red-tinted. setSelectedPosition only records the position, so the caller redraws the
 * list to show it.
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
import com.mh.hunxiaoer.bean.City;

import java.util.List;

public class DistrictFramRightAdapter extends BaseAdapter {

	private Context context;
	private List<City> right_district_lists;
	public DistrictFramRightAdapter(Context context,List<City> lists){
		this.context = context;
		this.right_district_lists = lists;
	}
	@Override
	public int getCount() {
		return right_district_lists.size();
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
		// A fresh row is inflated on every call, so unselected rows keep the layout's default text
		// color without an explicit reset.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.right_list_act, null);
        TextView right_text = (TextView) v.findViewById(R.id.right_text);
        right_text.setText(right_district_lists.get(position).getName());
        if(selectPositon == position){
            right_text.setTextColor(Color.rgb(0xee, 0x53, 0x4f));
        }
        return v;
	}
	 /**
	  * The initial -1 matches no row, so nothing is colored until a position is set.
	  */
	 int selectPositon = -1;
	    public void setSelectedPosition(int positon) {
	        selectPositon = positon;
	    }
}

/*
 * Backs a list of cities in which each row shows a city's start value and name. The row whose
 * position matches the stored selection gets a white background and red-tinted text. The caller
 * sets the selection through setSelectedPosition and must redraw the list, for example with
 * notifyDataSetChanged, for the change to show.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.City;

import java.util.List;

public class DistrictFramLeftAdapter extends BaseAdapter {
	private Context context;
	private List<City> cityList;
	public DistrictFramLeftAdapter(Context context,List<City> cityList){
		this.context = context;
		this.cityList = cityList;
	}
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder  = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.district_fram_left_act, null);
			holder.distric_left_start_text = (TextView) convertView.findViewById(R.id.distric_left_start_text);
			holder.distric_left_text = (TextView) convertView.findViewById(R.id.distric_left_text);
			holder.distric_left_listview_item_ll = (LinearLayout) convertView.findViewById(R.id.distric_left_listview_item_ll);
		
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the text color, since a recycled row may still
		// carry the highlight of the previously selected position.
		if(selectPositon == position){
            holder.distric_left_listview_item_ll.setBackgroundColor(Color.WHITE);
            holder.distric_left_text.setTextColor(Color.rgb(0xee, 0x53, 0x4f));
        }else{
            holder.distric_left_listview_item_ll.setBackgroundResource(R.color.colorCommentLayoutBg);
            holder.distric_left_text.setTextColor(Color.BLACK);
        }
        
        
		
		
		holder.distric_left_start_text.setText(cityList.get(position).getStart());
		holder.distric_left_text.setText(cityList.get(position).getName());
		
		return convertView;
	}

	class ViewHolder{
		public TextView distric_left_start_text;
		public TextView distric_left_text;
		public LinearLayout distric_left_listview_item_ll;
	}
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until a selection is set;
	 * any out-of-range value has the same effect.
	 */
	int selectPositon = -1;
    public void setSelectedPosition(int positon) {
        selectPositon = positon;
    }

}

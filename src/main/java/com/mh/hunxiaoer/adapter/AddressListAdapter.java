/*
 * Backs a list of cities, one row per City, showing its name and, on the first row of each run of
 * equal start values, a header with that start value and an icon. Rows are recycled through a
 * holder kept in the view's tag, so every call to getView must set each piece of visible state
 * again.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.City;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<City> cityLists;
	public AddressListAdapter(Context context,List<City> cityLists){
		this.context = context;
		this.cityLists = cityLists;
	}
	@Override
	public int getCount() {
		return cityLists.size();
	}

	@Override
	public Object getItem(int position) {
		return cityLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in. The holder caches the
		// three child views so that later calls skip findViewById.
		ViewHoder hoder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.address_city_item, null);
			hoder = new ViewHoder();
			hoder.address_city_item_shouzimu_tv = (TextView) convertView.findViewById(R.id.address_city_item_shouzimu_tv);
			hoder.address_item_city_tv = (TextView) convertView.findViewById(R.id.address_item_city_tv);
			hoder.address_city_item_iv = (ImageView) convertView.findViewById(R.id.address_city_item_iv);
			
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Concatenating with an empty string turns a null name into the text "null" rather than
		// throwing.
		hoder.address_item_city_tv.setText(cityLists.get(position).getName()+"");
		// The first row of each start value shows its header. A later row hides its header text and
		// icon when its start value equals the previous row's, so the list is expected to arrive
		// grouped by start value.
		if (position == 0 || !cityLists.get(position).getStart().equals(cityLists.get(position-1).getStart())) {
			hoder.address_city_item_shouzimu_tv.setText(cityLists.get(position).getStart());
			hoder.address_city_item_shouzimu_tv.setVisibility(View.VISIBLE);
			hoder.address_city_item_iv.setVisibility(View.VISIBLE);
		}else {
			// Reaching this branch means position is above 0 and the start values match, so this
			// test holds. A recycled row that once showed a header has it hidden again. getStart
			// must not return null here or in the check above.
			if (cityLists.get(position).getStart().equals(cityLists.get(position-1).getStart())) {
				hoder.address_city_item_shouzimu_tv.setVisibility(View.GONE);
				hoder.address_city_item_iv.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}

	class ViewHoder{
		private TextView address_city_item_shouzimu_tv;
		private TextView address_item_city_tv;
		private ImageView address_city_item_iv;
	}
}

/*
 * Fills a grid of MarryRentAllTypeBean rental products, each cell showing a picture, a product
 * name, the app's price and the store price struck through. A new cell is inflated on every call.
 * The picture is loaded through the loader and display options taken from imageloaderUtils in the
 * constructor.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.MarryRentAllTypeBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarryRentGvAdapter extends BaseAdapter{
	private Context context;
	private List<MarryRentAllTypeBean> marryRentList;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	
	public MarryRentGvAdapter(Context context,
			List<MarryRentAllTypeBean> marryRentList) {
		super();
		this.context = context;
		this.marryRentList = marryRentList;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return marryRentList.size();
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
		LayoutInflater infla=null;
        infla=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=infla.inflate(R.layout.marry_rent_gv_item_act, null);
        TextView gv_price = (TextView) v.findViewById(R.id.hunche_zulin_gv_price);
        // setFlags replaces every flag on the text's Paint, so anti-aliasing is combined back in
        // with the strike-through. Setting only STRIKE_THRU_TEXT_FLAG would draw the price without
        // smoothing.
        gv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv = (ImageView) v.findViewById(R.id.car_rent_pic);
        TextView name = (TextView) v.findViewById(R.id.car_rent_name);
        TextView hunxiaoer_price = (TextView) v.findViewById(R.id.rent_hunxiaoer_price);
        loader.displayImage(marryRentList.get(position).getPic(), iv, opt);
        name.setText(marryRentList.get(position).getProduct_name());
        // The app's price stays plain while the store price below is crossed out, so the two read
        // as a new and an old price.
        hunxiaoer_price.setText(marryRentList.get(position).getHunxiaoer_price());
        gv_price.setText(marryRentList.get(position).getStore_price());
		return v;
	}

}

/*
 * Shows a vertical list of pictures for a rental detail page, one row per URL string in the list.
 * Each call inflates a new row. The picture loads asynchronously through the loader and display
 * options taken once from imageloaderUtils.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarryRentDetailLvAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Holds image URLs; each entry becomes exactly one row and is passed unchanged to the loader.
	 */
	private List<String> rentDetaiPiclList;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	public MarryRentDetailLvAdapter(Context context,
			List<String> rentDetaiPiclList) {
		super();
		this.context = context;
		this.rentDetaiPiclList = rentDetaiPiclList;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return rentDetaiPiclList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the URL.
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
        View v=infla.inflate(R.layout.marry_rent_detail_lv_item, null);
        ImageView iv = (ImageView) v.findViewById(R.id.rent_detail_lv_pic);
        loader.displayImage(rentDetaiPiclList.get(position), iv, opt);
		return v;
	}

}

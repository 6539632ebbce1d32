/*
 * Lists MarryCameraBean shops, each row showing a picture, a shop name, a minimum and maximum
 * price, a shop type and an address. Rows use the same item layout as MarryPlanAdapter. The image
 * loader and display options come from imageloaderUtils in the constructor and are reused for
 * every row. The picture loads asynchronously into the row's ImageView.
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
import com.mh.hunxiaoer.bean.MarryCameraBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarryCameraAdapter extends BaseAdapter{
	private Context context;
	private List<MarryCameraBean> marryCameraLists;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	public MarryCameraAdapter(Context context,
			List<MarryCameraBean> marryCameraLists) {
		super();
		this.context = context;
		this.marryCameraLists = marryCameraLists;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return marryCameraLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the bean.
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
        // Each call inflates a new row and ignores convertView, so every row is built from scratch
        // and no state carries over between items.
        View v=infla.inflate(R.layout.marry_plan_xlv_item_act, null);
        ImageView pic_img = (ImageView) v.findViewById(R.id.pic_url);
        TextView name = (TextView) v.findViewById(R.id.store_name);
        TextView min_price = (TextView) v.findViewById(R.id.min_price);
        TextView max_price = (TextView) v.findViewById(R.id.max_price);
        TextView type = (TextView) v.findViewById(R.id.store_type);
        TextView adderess = (TextView) v.findViewById(R.id.adderess);
        loader.displayImage(marryCameraLists.get(position).getPic_url(), pic_img, opt);
        // Each text comes straight from the bean's getter, with no formatting or currency sign
        // added.
        name.setText(marryCameraLists.get(position).getName());
        min_price.setText(marryCameraLists.get(position).getMin_price());
        max_price.setText(marryCameraLists.get(position).getMax_price());
        type.setText(marryCameraLists.get(position).getType());
        adderess.setText(marryCameraLists.get(position).getAdderess());
		return v;
	}

}

/*
 * Lists rental cars using MarryPlanBean records, each row showing a large picture, a name, a
 * count, a current price and a crossed-out price. The bean's minimum price is shown as the current
 * price, and its maximum price as the struck-through rent price. Rows are freshly inflated on each
 * call. Pictures load asynchronously through the loader and options taken from imageloaderUtils.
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
import com.mh.hunxiaoer.bean.MarryPlanBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarryRentXlvAdapter extends BaseAdapter{
	private Context context;
	private List<MarryPlanBean> marryRentList;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	
	public MarryRentXlvAdapter(Context context,
			List<MarryPlanBean> marryRentList) {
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
       View v=infla.inflate(R.layout.marry_rent_xlv_item_act, null);
       ImageView big_iv = (ImageView) v.findViewById(R.id.car_big_pic);
       TextView product_name = (TextView) v.findViewById(R.id.car_name);
       TextView car_count = (TextView) v.findViewById(R.id.car_count);
       TextView now_price = (TextView) v.findViewById(R.id.now_price);
       TextView marry_rent_price = (TextView) v.findViewById(R.id.hunche_zulin_price);
       // Anti-aliasing is ORed in because setFlags overwrites all of the Paint's flags, not only
       // the strike-through bit.
       marry_rent_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
       loader.displayImage(marryRentList.get(position).getPic_url(), big_iv, opt);
       product_name.setText(marryRentList.get(position).getName());
       // getCount here is the bean's getter, not the adapter's getCount.
       car_count.setText(marryRentList.get(position).getCount());
       // The string concatenation turns both prices into text before setText.
       now_price.setText(marryRentList.get(position).getMin_price()+"");
       marry_rent_price.setText(marryRentList.get(position).getMax_price()+"");
		return v;
	}

}

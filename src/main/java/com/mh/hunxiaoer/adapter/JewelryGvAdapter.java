/*
 * Feeds a grid of JewelryBean items, each showing a name, a price with a yuan sign, a collect
 * count and a picture. The picture is loaded through the shared loader and display options from
 * imageloaderUtils. The constructor works out a square side length once from the screen's display
 * metrics. getView applies it as fixed width and height with FIT_XY scaling, so pictures are
 * stretched to fill equal squares whatever their own shape. Cells are recycled through a ViewHoder
 * kept in each view's tag.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JewelryGvAdapter extends BaseAdapter{
	/**
	 * After the constructor runs, this holds the square picture side in pixels, not the screen
	 * width.
	 */
	private int mScreenWeight;
	private int mScreenHeight;
	private Context context;
	private List<JewelryBean> jewelryLists;
	LayoutInflater inflater;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	public JewelryGvAdapter(Context context, List<JewelryBean> jewelryLists) {
		super();
		this.context = context;
		this.jewelryLists = jewelryLists;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	      DisplayMetrics metrics = new DisplayMetrics();   
	      metrics = context.getResources().getDisplayMetrics(); 
	      
	      mScreenWeight = metrics.widthPixels;   
	      mScreenHeight= metrics.heightPixels;  
	    //图片边长取屏幕短边的一半减15
	    if(mScreenWeight < mScreenHeight){
	    	mScreenWeight = (mScreenWeight/2) - 15 ;
	    }else{
	    	mScreenWeight = mScreenHeight/2 - 15;
	    }     
	}

	@Override
	public int getCount() {
		return jewelryLists.size();
	}

	@Override
	public Object getItem(int position) {
		return jewelryLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.e("zhubaoposion", position+"");
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.jewelry_gv_item_act, null);
			Log.e("zhubao", "珠宝首饰商家适配器");
			hoder = new ViewHoder();
			hoder.name = (TextView) convertView.findViewById(R.id.jewelry_name);
			hoder.price = (TextView) convertView.findViewById(R.id.jewelry_price);
			hoder.collect_num = (TextView) convertView.findViewById(R.id.collect_num);
			hoder.image = (ImageView) convertView.findViewById(R.id.jewelry_pic);
			hoder.collect = (CheckBox) convertView.findViewById(R.id.jewelry_collect);
			convertView.setTag(hoder);
		}else{
			hoder = (ViewHoder) convertView.getTag();
		}
		// Every field is rewritten on each call, so a recycled cell shows only the current item's
		// data.
		hoder.name.setText(jewelryLists.get(position).getJewelry_name());
		hoder.price.setText("￥"+jewelryLists.get(position).getJewelry_price());
		hoder.collect_num.setText(jewelryLists.get(position).getCollect_num()+"");
		hoder.image.setScaleType(ImageView.ScaleType.FIT_XY);   
        // LinearLayout params are used here, so this sizing relies on the picture's parent in the
        // item layout being a LinearLayout.
        hoder.image.setLayoutParams(new LinearLayout.LayoutParams(mScreenWeight, mScreenWeight));
		loader.displayImage(jewelryLists.get(position).getJewelry_pic(), hoder.image, opt);
		return convertView;
	}
	
	class ViewHoder{
		private ImageView image;
		private TextView name;
		private TextView price;
		private TextView collect_num;
		private CheckBox collect;
	}
}

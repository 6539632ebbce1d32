/*
 * Shows a grid of JewelryBean items, each cell with a name, a price prefixed with ￥, a collection
 * count and a picture loaded through Universal Image Loader. The constructor reads the display
 * metrics once and works out one square picture size that getView applies to every cell. A later
 * rotation or resize does not change that size. Cells are inflated once and then reused through a
 * holder kept in the view tag.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewMarryStoreAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	/**
	 * The caller's list is held by reference, not copied, so getCount and getView always read its
	 * current contents.
	 */
	public List<JewelryBean> jewelry_lists;
    /**
     * After the constructor this holds the side of the square picture in pixels, not the raw
     * screen width.
     */
    private int mScreenWeight;
    private int mScreenHeight;
	public NewMarryStoreAdapter(Context context,
			List<JewelryBean> jewelryLists) {
		this.context=context;
		this.jewelry_lists=jewelryLists;
		this.loader=imageloaderUtils.getloader(context);
		this.opt=imageloaderUtils.getopt();
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        mScreenWeight = outMetrics.widthPixels;//得到的出屏幕的宽度
        mScreenHeight=outMetrics.heightPixels;//得到的是手机屏幕的高度
        // Takes half of the shorter screen side minus 15 pixels. For example, 1080x1920 gives
        // 1080/2-15 = 525, and a landscape 1920x1080 screen gives the same 525.
        if(mScreenWeight<mScreenHeight){
        mScreenWeight=mScreenWeight/2-15;
        }else{
            mScreenWeight=mScreenHeight/2-15;	
        }
	}

	@Override
	public int getCount() {
		return jewelry_lists.size();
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
		ViewHoder hoder=null;
		// No recycled cell was offered, so a new one is inflated and its child views are looked up
		// once and cached in the tag.
		if(convertView==null)
		{
			convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.jewelry_gv_item_act, null);
			hoder=new ViewHoder();
			
			hoder.name=(TextView) convertView.findViewById(R.id.jewelry_name);
			hoder.price=(TextView) convertView.findViewById(R.id.jewelry_price);
			hoder.collect_num=(TextView) convertView.findViewById(R.id.collect_num);
			hoder.image=(ImageView) convertView.findViewById(R.id.jewelry_pic);
			
			convertView.setTag(hoder);
			
		}else
		{
			hoder=(ViewHoder)convertView.getTag();
		}
	
		hoder.name.setText(jewelry_lists.get(position).getJewelry_name());
		hoder.price.setText("￥"+jewelry_lists.get(position).getJewelry_price());
		
		hoder.collect_num.setText(jewelry_lists.get(position).getCollect_num()+"");
		
		// Size and scale type are set on every bind, so recycled cells get the square size too.
		// FIT_XY stretches the picture to fill the square without keeping its aspect ratio.
		hoder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		hoder.image.setLayoutParams(new LinearLayout.LayoutParams(mScreenWeight,mScreenWeight));
		
		// The loader runs on every bind, so a reused view has its previous picture replaced with
		// this row's picture.
		this.loader.displayImage(jewelry_lists.get(position).getJewelry_pic(), hoder.image, opt);
		
		return convertView;
	}
	
	class ViewHoder
	{
		private TextView name;
		private TextView price;
		private TextView collect_num;
		private ImageView image;
	}
}

/*
 * Feeds recommended items to a list or grid, showing each item's picture, name, price with a "￥"
 * prefix and a count. Rows are recycled: a row is inflated only when convertView is null. Its
 * child views are looked up once and kept in a ViewHoder stored as the row's tag, and later calls
 * only rebind text and image for the new position.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.findTuiJian;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TuijianAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	/**
	 * The constructor overwrites this empty list, so the adapter reads the caller's list directly.
	 */
	private List<findTuiJian> tuijianLists = new ArrayList<findTuiJian>();
	public TuijianAdapter(Context context,List<findTuiJian> tuijianLists) {
		super();
		this.context = context;
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
		this.tuijianLists=tuijianLists;
	}
	@Override
	public int getCount() {
		return tuijianLists.size();
	}
	@Override
	public Object getItem(int position) {
		return tuijianLists.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHoder holder;
		if(convertView==null){
			convertView=li.inflate(R.layout.tuijian_gv_item_act, null);
			holder=new ViewHoder();
			holder.name=(TextView)convertView.findViewById(R.id.jewelry_name);
			holder.price=(TextView)convertView.findViewById(R.id.jewelry_price);
			holder.collect_num=(TextView)convertView.findViewById(R.id.collect_num);
			holder.image=(ImageView)convertView.findViewById(R.id.jewelry_pic);
			holder.collect=(CheckBox)convertView.findViewById(R.id.tuijian_collect_CheckBow);
			
			convertView.setTag(holder);
		}else{
			// Recycled rows carry the holder that was set when they were first inflated above.
			holder=(ViewHoder) convertView.getTag();
		}
		
		holder.name.setText(tuijianLists.get(position).getName());
		holder.price.setText("￥"+tuijianLists.get(position).getXiaoer_price());
		holder.collect_num.setText(tuijianLists.get(position).getCount()+"");
		// This runs on every bind, including for recycled rows, so the image is requested for the
		// current position with the shared display options.
		this.loader.displayImage(tuijianLists.get(position).getMainpro_pirture(), holder.image, opt);
		return convertView;
	}
	/**
	 * Holds a row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHoder{
		private ImageView image;
		private TextView name,price,collect_num;
		private CheckBox collect;
	}

}

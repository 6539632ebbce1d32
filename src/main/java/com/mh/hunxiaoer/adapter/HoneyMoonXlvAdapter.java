/*
 * Binds each honeymoon entry to a row showing its name, lowest and highest price, address and a
 * logo image, fetched by the shared image loader using the entry's picture URL as is. The
 * inflater, loader and display options are looked up once in the constructor. Rows are recycled
 * through a holder in the view tag, so only new rows run findViewById.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.HoneyMoonBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HoneyMoonXlvAdapter extends BaseAdapter {

	private Context context;
	private List<HoneyMoonBean> honeyMoonLists;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	LayoutInflater inflater ;
	public HoneyMoonXlvAdapter(Context context,List<HoneyMoonBean> honeyMoonLists){
		this.context = context;
		this.honeyMoonLists = honeyMoonLists;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return honeyMoonLists.size();
	}

	@Override
	public Object getItem(int position) {
		return honeyMoonLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.honey_moon_xlv_item_act, null);
			// Logged only when a row is inflated, not when a recycled row is rebound.
			Log.e("miyue","蜜月适配器");
			hoder = new ViewHoder();
			hoder.name =(TextView) convertView.findViewById(R.id.honeyMoon_nameTV);
			hoder.minprice =(TextView) convertView.findViewById(R.id.honeyMoon_minpriceTV);
			hoder.maxprice =(TextView) convertView.findViewById(R.id.honeyMoon_maxpriceTV);
			hoder.adress =(TextView) convertView.findViewById(R.id.honeyMoon_adressTV);
			hoder.image =(ImageView) convertView.findViewById(R.id.honeyMoon_logoIV);
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.name.setText(honeyMoonLists.get(position).getName());
		// Appending an empty string shows whatever getMin_price returns in its string form, so a
		// value of 3999 is displayed as "3999"; the address line below does the same, showing a
		// null address as "null".
		hoder.minprice.setText(honeyMoonLists.get(position).getMin_price()+"");
		// The max price gets a yuan sign prefix, so a value of 8999 is shown as "￥8999", while the
		// min price above is shown bare.
		hoder.maxprice.setText("￥"+honeyMoonLists.get(position).getMax_price());
		hoder.adress.setText(honeyMoonLists.get(position).getAdderess()+"");
		loader.displayImage(honeyMoonLists.get(position).getPic_url(), hoder.image, opt);
		return convertView;
	}
	class ViewHoder{
		private TextView name;
		private TextView minprice;
		private TextView maxprice;
		private TextView adress;
		private ImageView image;
	}

}

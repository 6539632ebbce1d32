/*
 * Feeds a GridView of gifts, one cell per JewelryBean, showing the name, the price followed by 积分,
 * and a picture loaded from a fixed server base. Cells are recycled through a ViewHoder stored
 * with setTag on first inflation.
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
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The gifts of the points mall: picture, name and the points a gift costs (jewelry_price holds the
 * score). It shows the caller's list, so a change to it shows after notifyDataSetChanged.
 */
public class HotTuijianGvAdapter extends BaseAdapter {
	private Context context;
	private List<JewelryBean> list;
	private ImageLoader loader;
	private DisplayImageOptions opt;

	/**
	 * The list is kept by reference, not copied. The loader and display options are fetched once
	 * and reused for every cell.
	 */
	public HotTuijianGvAdapter(Context context, List<JewelryBean> list) {
		this.context = context;
		this.list = list;
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			// A new cell is inflated only when there is no recycled view; otherwise the holder
			// saved in its tag supplies the three views.
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_tuijian_gv_item, null);
			holder = new ViewHoder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_gift_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_gift_name);
			holder.score = (TextView) convertView.findViewById(R.id.tv_gift_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		JewelryBean bean = list.get(position);
		holder.name.setText(bean.getJewelry_name());
		// The price value is concatenated as is, so a price of 200 shows as "200积分".
		holder.score.setText(bean.getJewelry_price() + "积分");
		// The same address the gift's detail screen shows it from.
		loader.displayImage("http://wedding.example/app/" + bean.getJewelry_pic(), holder.image, opt);
		return convertView;
	}

	/**
	 * Holds a cell's three views so that rebinding a recycled cell skips findViewById.
	 */
	class ViewHoder {
		ImageView image;
		TextView name, score;
	}
}

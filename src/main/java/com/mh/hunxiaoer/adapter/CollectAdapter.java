/*
 * Binds a caller-supplied list of Collection beans to list rows. Each row shows the product
 * picture fetched through the shared image loader, the name, the stlye text and the price after a
 * yuan sign. Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs
 * once per inflated row.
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
import com.mh.hunxiaoer.bean.Collection;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏列表：商品图片、名称、类型和价格
 */
public class CollectAdapter extends BaseAdapter {

	private Context context;
	private List<Collection> mList;
	private ImageLoader loader;
	private DisplayImageOptions opt;

	public CollectAdapter(Context context, List<Collection> list) {
		this.context = context;
		this.mList = list;
		// The loader and display options are fetched once per adapter and reused for every row.
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its four views are cached in the tag. A recycled row takes
		// the holder set here, so both branches end with the same holder shape.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_xml, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_touxiang_collection);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_collection);
			holder.style = (TextView) convertView.findViewById(R.id.tv_description_collection);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price_collection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Collection bean = mList.get(position);
		// The stored picture path is appended to a fixed server base to form the image address.
		loader.displayImage("http://wedding-app.example/app/" + bean.getMainpro_pirture(), holder.pic, opt);
		holder.name.setText(bean.getName());
		holder.style.setText(bean.getStlye());
		// The price is a String shown as given after "￥", so a null price appears as "￥null".
		holder.price.setText("￥" + bean.getShop_price());
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
		TextView style;
		TextView price;
	}
}

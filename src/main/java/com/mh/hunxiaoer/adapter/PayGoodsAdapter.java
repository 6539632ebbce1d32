/*
 * Lists the JewelryBean items of an order on a pay screen, each row showing price, name, address,
 * quantity and a main picture fetched with Universal Image Loader. The LayoutInflater is obtained
 * once in the constructor and used for every new row. Rows are recycled through a holder kept in
 * the view tag. The list is held by reference, so getCount and getView always reflect its current
 * contents.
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
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PayGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<JewelryBean> productLists1;
	private double all_price = 0;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	/**
	 * Fetched once from the context's system service and used only when getView is not offered a
	 * recycled view.
	 */
	LayoutInflater inflater;

	public PayGoodsAdapter(Context context,
			List<JewelryBean> productLists) {
		this.context = context;
		this.productLists1 = productLists;
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.productLists1.size();
	}

	@Override
	public Object getItem(int position) {
		return productLists1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs the position at error level each time a row is bound, which shows how often the
		// list rebinds its rows.
		Log.e("确认订单position", position + "");
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.shoping_pay_lv_item, null);

			hoder = new ViewHoder();

			hoder.price_tv = (TextView) convertView
					.findViewById(R.id.shop_pay_item_goods_price);
			hoder.right_lv_item_iv = (ImageView) convertView
					.findViewById(R.id.shop_pay_item_iv);

			hoder.right_lv_item_name = (TextView) convertView
					.findViewById(R.id.shop_pay_item_name);
			hoder.shopiping_lv_item_address_tv = (TextView) convertView
					.findViewById(R.id.shop_pay_item_address_tv);
			hoder.product_num = (TextView) convertView
					.findViewById(R.id.shop_pay_item_goodsnum);
			convertView.setTag(hoder);

		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		// The price is shown exactly as the bean returns it, with no currency prefix added.
		hoder.price_tv.setText(productLists1.get(position)
				.getJewelry_price());
		hoder.right_lv_item_name.setText(productLists1.get(position)
				.getJewelry_name());
		hoder.shopiping_lv_item_address_tv.setText(productLists1.get(position)
				.getJewelry_address());
		// Uses getMainpro_pirture for the image. Because the loader is called on every bind, any
		// picture left on a recycled view is replaced.
		this.loader.displayImage(productLists1.get(position).getMainpro_pirture(),
				hoder.right_lv_item_iv, opt);
		// Appending an empty string makes the quantity a String. A numeric count is therefore
		// shown as text instead of going to the setText overload that takes a resource id.
		hoder.product_num.setText(productLists1.get(position)
				.getNum() + "");

		return convertView;
	}

	class ViewHoder {
		private TextView price_tv;
		private TextView right_lv_item_name, shopiping_lv_item_address_tv;// 商品名称
		private ImageView right_lv_item_iv;
		private TextView product_num;
	}
}

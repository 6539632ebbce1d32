/*
 * Binds Order beans to daishiyong_lv_item rows showing picture, name, detail and price, recycling
 * rows through a tag-held ViewHolder. WaitCommentAdapter and TuiKuanAdapter subclass it without
 * changes.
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
import com.mh.hunxiaoer.bean.Order;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 待使用（与待评价、退款）的订单：图片、商品名、介绍、金额
 */
public class WaitUseAdapter extends BaseAdapter {

	private Context context;
	private List<Order> mList;

	/**
	 * The list is held by reference; a caller changes it and then calls notifyDataSetChanged.
	 */
	public WaitUseAdapter(Context context, List<Order> list) {
		this.context = context;
		mList = list;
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
		Order bean = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.daishiyong_lv_item, null);
			holder = new ViewHolder();
			holder.orderImage = (ImageView) convertView.findViewById(R.id.iv_order_image_daishiyong);
			holder.orderName = (TextView) convertView.findViewById(R.id.tv_orderName_daishiyong);
			holder.orderDetail = (TextView) convertView.findViewById(R.id.tv_order_detail_daishiyong);
			holder.orderPrice = (TextView) convertView.findViewById(R.id.tv_order_price_daishiyong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Uses the global ImageLoader singleton with its default options rather than the
		// imageloaderUtils options, so the singleton must already be initialised when the first
		// row binds.
		ImageLoader.getInstance().displayImage("http://shop.example/app/" + bean.getOrderImage(), holder.orderImage);
		holder.orderName.setText(bean.getOrderName());
		holder.orderDetail.setText(bean.getOrderDetail());
		// The price String is set as given, with no currency sign added here.
		holder.orderPrice.setText(bean.getOrderPrice());
		return convertView;
	}

	class ViewHolder {
		public ImageView orderImage;
		public TextView orderName;
		public TextView orderDetail;
		public TextView orderPrice;
	}
}

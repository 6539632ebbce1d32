/*
 * Binds a list of MarriageRegister records to rows that show a registry's name, address, position
 * and service time. Recycled rows are reused through a ViewHolder kept in each view's tag. Each
 * row's route text gets its own click listener that holds that row's record. A click loads an
 * image, built from the record's image name, into the single ImageView passed to the constructor,
 * so every row shares and overwrites that one image.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.MarriageRegister;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HunYinDengJiLvAdapter extends BaseAdapter{
	public Context context;
	public List<MarriageRegister> mList;
	public Handler handler;
	/**
	 * Target for every row's route click; the adapter only displays images into it and does not
	 * lay it out.
	 */
	public ImageView imageView;
	
	public HunYinDengJiLvAdapter(Context context,
			List<MarriageRegister> mList,ImageView imageView) {
		super();
		this.context = context;
		this.mList = mList;
		this.handler = handler;
		this.imageView = imageView;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the record, so callers of getItem receive
		// an index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		public TextView tv_RegistryName;//登记处名字
		public TextView tv_address;//地址
		public TextView tv_postion;//定位
		public TextView tv_serverTime;//时间
		public TextView tv_route;//路线查看
		public TextView tv_tel;//登记处电话
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MarriageRegister bean=mList.get(position);
		ViewHolder mHolder=null;
		// A row is inflated only when the list offers no recycled view; otherwise the cached
		// holder comes back from the tag. All texts below are set on every call, so a recycled row
		// never keeps an earlier record's values.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.hunyin_dengji_lv_item_act, null);
			mHolder=new ViewHolder();
			mHolder.tv_RegistryName=(TextView) convertView.findViewById(R.id.tv_name_registry);
			mHolder.tv_address=(TextView) convertView.findViewById(R.id.tv_address_registry);
			mHolder.tv_postion=(TextView) convertView.findViewById(R.id.tv_position_registry);
			mHolder.tv_serverTime=(TextView) convertView.findViewById(R.id.tv_servetime_registry);
			mHolder.tv_route=(TextView) convertView.findViewById(R.id.tv_route_registry);
			mHolder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel_registry);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		mHolder.tv_RegistryName.setText(bean.getRegistryName());
		mHolder.tv_address.setText(bean.getAddress());
		mHolder.tv_postion.setText(bean.getPosition());
		mHolder.tv_serverTime.setText("时间："+bean.getServetime());
		// A new listener is attached on each call because a recycled row would otherwise keep the
		// listener, and with it the record, of the item it showed before.
		mHolder.tv_route.setOnClickListener(new RouteClickListener(bean));
		return convertView;
	}
	class RouteClickListener implements OnClickListener{
          public MarriageRegister bean;
		public RouteClickListener(MarriageRegister bean) {
			super();
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
		   // The URL is a fixed image path plus the record's image name; Universal Image Loader
		   // fetches it asynchronously into the shared ImageView.
		   ImageLoader.getInstance().displayImage("http://app.example/images/"+bean.getImage(), imageView);
			
		}
		  
	  }
}

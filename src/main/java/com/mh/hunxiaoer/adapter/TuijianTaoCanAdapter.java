/*
 * Shows recommended packages, each with a picture, name, current price and a struck-through
 * earlier price. The number of rows is fixed once in the constructor from the list size and a tab
 * flag: tab 0 shows at most three, tab 1 shows all. Each getView inflates a new row and reads the
 * package at that position from the list.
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
import com.mh.hunxiaoer.bean.TuijianTaocan;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 设置套餐显示的条数的
 **/
public class TuijianTaoCanAdapter extends BaseAdapter {
	private List<TuijianTaocan> tuijianTaocanLists = null;
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	/**
	 * The row count is computed once, so later changes to the list's size do not change getCount.
	 */
	int count;
	int tab;
	public TuijianTaoCanAdapter(Context context,List<TuijianTaocan> tuijianTaocanLists,int tab) {
		super();
		this.context = context;
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
		this.tuijianTaocanLists = tuijianTaocanLists;
		this.tab = tab;
		count = tuijianTaocanLists.size();
		// With tab 0, a list of 2 gives 2 rows and a list of 5 gives 3, while an empty list gives
		// 0. Any tab other than 0 or 1 keeps the full size set above.
		if(tab==0&&count==1){
			count = 1;
		}
		if(tab==0&&count==2){
			count=2;
		}
		if(tab==0&&count==3){
			count=3;
		}
		if(tab==0&&count>3){
			count=3;
		}
		if(tab==1){
			count = tuijianTaocanLists.size();
		}
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the package.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.marry_plan_detail_lv_item, null);
		TextView detail_before_price=(TextView) v.findViewById(R.id.detail_before_tv);
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the old
		// price is drawn crossed out.
		detail_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		ImageView iv=(ImageView) v.findViewById(R.id.tuijian_taocan_iv);
		TextView name=(TextView) v.findViewById(R.id.tuijian_taocan_name);
		TextView after_price=(TextView) v.findViewById(R.id.other_taocan_after_price);
		loader.displayImage(tuijianTaocanLists.get(position).getTuijian_taocan_pic(), iv, opt);
		name.setText(tuijianTaocanLists.get(position).getTuijian_taocan_name());
		after_price.setText(tuijianTaocanLists.get(position).getTuijian_taocan_after_price()+"");
		detail_before_price.setText(tuijianTaocanLists.get(position).getTuijian_taocan_before_price()+"");
		return v;
	}

}

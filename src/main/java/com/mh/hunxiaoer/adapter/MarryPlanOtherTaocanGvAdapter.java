/*
 * Fills a grid with OtherTaocan packages, each cell showing a picture, a name, a price and a
 * collect count. The tab value given to the constructor decides how many cells the grid reports.
 * Tab 0 shows at most the first two packages, while every other tab shows the whole list. The
 * count is fixed when the adapter is built, so getCount does not see a change in the list's length
 * until a new adapter is created.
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
import com.mh.hunxiaoer.bean.OtherTaocan;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarryPlanOtherTaocanGvAdapter extends BaseAdapter{
	private Context context;
	private List<OtherTaocan> otherTaocanLists;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	int count;
	int tab;
	public MarryPlanOtherTaocanGvAdapter(Context context,
			List<OtherTaocan> otherTaocanLists,int tab) {
		super();
		this.context = context;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
		this.otherTaocanLists = otherTaocanLists;
		this.tab = tab;
		// Worked cases: five packages with tab 0 end with a count of 2, and one package with tab 0
		// stays at 1. Five packages with tab 1 or tab 2 keep 5, since only tab 0 lowers the
		// starting size.
		count = otherTaocanLists.size();
		//tab为0时最多显示2项
		if(tab == 0 && count == 1){
			count = 1;
		}
		if(tab == 0 && count==2){
			count = 2;
		}
		if(tab == 0 && count>2){
			count = 2;
		}
		if(tab == 1){
			count = otherTaocanLists.size();
		}
	}

	@Override
	public int getCount() {
		return count;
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
        LayoutInflater infla=null;
        infla=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=infla.inflate(R.layout.marry_plan_other_taocan_item, null);
        ImageView iv = (ImageView) v.findViewById(R.id.othertaocan_iv);
        TextView name = (TextView) v.findViewById(R.id.other_taocan_name);
        TextView price = (TextView) v.findViewById(R.id.other_taocan_price);
        TextView collect_count = (TextView) v.findViewById(R.id.other_taocan_collent_count);
        loader.displayImage(otherTaocanLists.get(position).getOther_taocan_pic(),iv, opt);
        name.setText(otherTaocanLists.get(position).getOther_taocan_name());
        // The string concatenation turns the price and collect count into text, so setText
        // receives a CharSequence.
        price.setText(otherTaocanLists.get(position).getOther_taocan_price()+"");
        collect_count.setText(otherTaocanLists.get(position).getOther_taocan_collent_count()+"");
		return v;
	}

}

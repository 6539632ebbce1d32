/*
 * Shows MarryPlanBean entries as rows with a picture, a name, a price range, a type and an
 * address, using the same item layout and field set as MarryCameraAdapter. The constructor takes
 * the shared loader and display options from imageloaderUtils once. getView builds every row from
 * a freshly inflated layout and loads the picture asynchronously.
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
import com.mh.hunxiaoer.bean.MarryPlanBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarryPlanAdapter extends BaseAdapter{
	private Context context;
	private List<MarryPlanBean> marryPlanLists;
	private ImageLoader loader;
	private DisplayImageOptions opt;
    
	public MarryPlanAdapter(Context context, List<MarryPlanBean> marryPlanLists) {
		super();
		this.context = context;
		this.marryPlanLists = marryPlanLists;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return marryPlanLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the index itself, boxed as an Integer, so getItem gives no access to the
		// bean.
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
         // convertView is never reused, so each visible row needs a new inflation but cannot show
         // a previous item's values.
         View v=infla.inflate(R.layout.marry_plan_xlv_item_act, null);
         ImageView pic_img = (ImageView) v.findViewById(R.id.pic_url);
         TextView name = (TextView) v.findViewById(R.id.store_name);
         TextView min_price = (TextView) v.findViewById(R.id.min_price);
         TextView max_price = (TextView) v.findViewById(R.id.max_price);
         TextView type = (TextView) v.findViewById(R.id.store_type);
         TextView adderess = (TextView) v.findViewById(R.id.adderess);
         // The picture URL is passed unchanged; what is shown for an empty or failing URL depends
         // on the display options from imageloaderUtils.
         loader.displayImage(marryPlanLists.get(position).getPic_url(), pic_img, opt);
         name.setText(marryPlanLists.get(position).getName());
         min_price.setText(marryPlanLists.get(position).getMin_price());
         max_price.setText(marryPlanLists.get(position).getMax_price());
         type.setText(marryPlanLists.get(position).getType());
         adderess.setText(marryPlanLists.get(position).getAdderess());
		return v;
	}

}

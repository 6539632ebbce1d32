/*
 * Fills a grid with the given picture paths, loaded from the server through a shared image loader,
 * followed by one extra cell that shows a placeholder drawable and a text view instead of a
 * picture. Cells are recycled, so each bind either loads a picture and hides the text, or clears
 * any pending load and shows the placeholder.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HappyTimePhotoDetailAdapter extends BaseAdapter {

	private Context context;
	private List<String> piclist;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	LayoutInflater inflater ;
	public HappyTimePhotoDetailAdapter(Context context,List<String> pic){
		this.context = context;
		piclist = pic;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		Log.e("tupianleibiao",piclist.size()+"----"+piclist);
		// one extra cell at the end for the placeholder image
		return piclist.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return piclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.happy_photo_detail_item, null);
			hoder = new ViewHoder();
			hoder.image = (ImageView) convertView.findViewById(R.id.happy_photo_item_iv);
			hoder.word = convertView.findViewById(R.id.happy_photo_item_word);
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		
	// With three paths, positions 0 to 2 load pictures and position 3 is the placeholder cell.
	// Clearing the background first removes a placeholder left on a recycled cell.
	if (position<piclist.size()) {
	String picurl = "http://shop.example/app"+piclist.get(position);
	hoder.image.setBackgroundResource(0);
	loader.displayImage(picurl,hoder.image,opt);
	hoder.word.setVisibility(View.GONE);
	}else {
			// Cancelling the pending load keeps a picture requested for this cell's earlier
			// position from landing over the placeholder after recycling.
			loader.cancelDisplayTask(hoder.image);
			hoder.image.setImageDrawable(null);
			hoder.image.setBackgroundResource(R.drawable.channel_glide_press);
			hoder.word.setVisibility(View.VISIBLE);
	}
		
		return convertView;
	}
	class ViewHoder{
		private ImageView image;
		private View word;
	}

}

/*
 * Feeds a grid of Pic items, each cell showing one image loaded asynchronously from its URL. The
 * cell layout is inflated once per recycled view and its ImageView is kept in a holder tag, so
 * scrolling only rebinds the image. The list is held by reference, so changes to it appear once
 * the grid refreshes.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picture grid of a feed item: each cell shows one Pic, loaded through the shared image loader
 * with the shared display options.
 */
public class PicGvAdpter extends BaseAdapter {
	private Context context;
	private List<Pic> picLists;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	LayoutInflater inflater;

	/**
	 * The loader, options and inflater are fetched once here instead of on every cell.
	 */
	public PicGvAdpter(Context context, List<Pic> picLists) {
		super();
		this.context = context;
		this.picLists = picLists;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The grid size follows the caller's list.
		return picLists.size();
	}

	@Override
	public Object getItem(int position) {
		return picLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as item ids, since Pic has no id of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// A new cell is inflated only when no recycled view is offered; otherwise the holder
		// stored in its tag gives the ImageView without another lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, null);
			hoder = new ViewHoder();
			hoder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Runs for reused cells too, so a recycled cell is repointed at this position's URL
		// instead of keeping the previous picture.
		loader.displayImage(picLists.get(position).getUrl(), hoder.image, opt);
		return convertView;
	}

	class ViewHoder {
		private ImageView image;
	}
}

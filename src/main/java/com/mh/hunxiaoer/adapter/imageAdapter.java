/*
 * Creates one ImageView per photo path when the pager asks for a page, adds it to the container
 * and loads the picture asynchronously; destroyItem removes the view again. Each page's key object
 * is its own view.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of the full-screen photo viewer: one picture per page, from the album's photo paths (each
 * starting with "/", after the same base path as the album grid of HappyTimePhotoDetailAdapter).
 * The list is the viewer's own, so a photo it removes goes away here too: every page counts as
 * changed on notifyDataSetChanged, and the pager builds its pages again.
 */
public class imageAdapter extends PagerAdapter {

	private Context context;
	private List<String> piclist;
	private ImageLoader loader;
	private DisplayImageOptions opt;

	public imageAdapter(Context context, List<String> list, int position) {
		this.context = context;
		this.piclist = list;
		loader = imageloaderUtils.getloader(context);
		opt = imageloaderUtils.getopt();
	}

	@Override
	public int getCount() {
		return piclist.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_CENTER scales the whole picture to fit the page while keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(image);
		loader.displayImage("http://shop.example/app" + piclist.get(position), image, opt);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Removing the photo at index 1 of 3 drops all pages, and the two that remain are rebuilt
		// at indexes 0 and 1.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity comparison is enough.
		return view == object;
	}
}

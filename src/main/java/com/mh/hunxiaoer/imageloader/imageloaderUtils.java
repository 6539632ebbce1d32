/*
 * Gives every screen the one shared image loader and the one set of display options, creating each
 * on first use.
 */
package com.mh.hunxiaoer.imageloader;

import android.content.Context;

import com.mh.hunxiaoer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The one image loader of the app and the options every list shows pictures with.
 */
public class imageloaderUtils {

	private static DisplayImageOptions options;

	/**
	 * Sets up the shared loader with the default configuration on the first call only; later calls
	 * return it as it is.
	 */
	public static ImageLoader getloader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context is used, so the shared loader never keeps a reference to the
			// calling activity.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	/**
	 * Built once and reused: a failed load shows white_img, and loaded pictures are kept in the
	 * memory cache and the disk cache.
	 */
	public static DisplayImageOptions getopt() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.white_img)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}

/*
 * Decodes a picture from the assets on a background thread, then sets it on the image view with a
 * height scaled to the column width. doInBackground saves the parameters for onPostExecute and
 * returns null when the view is gone or the file cannot be read, and onPostExecute does nothing
 * when it receives null.
 */
package com.mh.hunxiaoer.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Loads a waterfall picture from the app's assets off the main thread and shows it at the width of
 * its column, with the height that keeps its proportions. A picture that is not in the assets is
 * left to whatever the image view already shows.
 */
public class ImageLoaderTask extends AsyncTask<TaskParam, Void, Bitmap> {

	/**
	 * Weak, so a pending task does not keep a closed screen's image view from being collected.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private TaskParam param;

	public ImageLoaderTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(TaskParam... params) {
		// Saved for onPostExecute, which needs the column width; only the first parameter is used.
		param = params[0];
		ImageView imageView = imageViewReference.get();
		if (imageView == null) {
			return null;
		}
		try {
			// The file name is a path relative to the assets folder.
			InputStream in = imageView.getContext().getAssets().open(param.getFilename());
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		// A zero width is skipped because the height below divides by it.
		if (imageView == null || bitmap == null || bitmap.getWidth() == 0) {
			return;
		}
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (lp != null) {
			// Multiplying before dividing keeps integer precision: a 400x600 picture in a 200 px
			// column gets a height of 600 * 200 / 400 = 300.
			lp.height = bitmap.getHeight() * param.getItemWidth() / bitmap.getWidth();
			imageView.setLayoutParams(lp);
		}
		imageView.setImageBitmap(bitmap);
	}
}

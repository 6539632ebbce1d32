package com.mh.hunxiaoer.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ImageLoaderTask extends AsyncTask<TaskParam, Void, Bitmap> {

	public ImageLoaderTask(ImageView imageView) {
	}

	@Override
	protected Bitmap doInBackground(TaskParam... params) {
		return null;
	}
}

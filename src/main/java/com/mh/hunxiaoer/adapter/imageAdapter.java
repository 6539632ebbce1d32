package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class imageAdapter extends PagerAdapter {

	public imageAdapter(Context context, List<String> list, int position) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

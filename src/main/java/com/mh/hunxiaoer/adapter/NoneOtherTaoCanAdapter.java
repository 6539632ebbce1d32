/*
 * Always reports one item and inflates the chosen layout for it, so a list shows a fixed
 * placeholder row. The layout id defaults to no_taocan_item, and a subclass can pass its own.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mh.hunxiaoer.R;

/**
 * The single row "暂无其他套餐" that a package detail shows in place of an empty list.
 */
public class NoneOtherTaoCanAdapter extends BaseAdapter {

	private Context context;
	private int layout;

	public NoneOtherTaoCanAdapter(Context context) {
		this(context, R.layout.no_taocan_item);
	}

	/** The same single row in another layout (NoTuijianTaocanAdapter). */
	protected NoneOtherTaoCanAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// Fixed at one, so getView is only asked for position 0.
		return 1;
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
		// A new view is inflated on every call whatever convertView holds; with one row this is
		// one inflation per redraw.
		return LayoutInflater.from(context).inflate(layout, null);
	}
}

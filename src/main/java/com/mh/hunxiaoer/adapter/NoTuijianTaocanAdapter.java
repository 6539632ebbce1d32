/*
 * Reuses the one-row behaviour of NoneOtherTaoCanAdapter, changing only the layout it inflates
 * through the protected constructor.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;

import com.mh.hunxiaoer.R;

/**
 * The single row "暂无推荐套餐" that a package detail shows in place of an empty list.
 */
public class NoTuijianTaocanAdapter extends NoneOtherTaoCanAdapter {

	public NoTuijianTaocanAdapter(Context context) {
		super(context, R.layout.notuijian_taocan_item);
	}
}

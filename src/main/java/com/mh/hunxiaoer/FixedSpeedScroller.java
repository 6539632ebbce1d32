/*
 * Makes every scroll take mDuration milliseconds by ignoring any duration the caller passes.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.widget.Scroller;

/**
 * The ViewPager's scroller (set by reflection in MyOrderActivity): every page change takes the
 * same time, however far it goes.
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The passed duration is dropped, so a swipe across three pages still takes 500 ms.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}

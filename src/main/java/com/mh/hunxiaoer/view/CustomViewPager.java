/*
 * Keeps a sideways swipe on the pager from being taken over by the list or scroll view above it.
 */
package com.mh.hunxiaoer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for a banner inside a list row: while a finger is on it, the list above does not take
 * the sideways swipe for itself.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			// Asked again on every event because a ViewGroup clears the request at each new
			// finger-down, so one call would not hold for a later gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}

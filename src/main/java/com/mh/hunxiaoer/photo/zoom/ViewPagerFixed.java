/*
 * Subclasses the pager only to catch IllegalArgumentException in its two touch methods, so paging
 * with several fingers cannot bring the screen down.
 */
package com.mh.hunxiaoer.photo.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the full-screen photo viewer. A ViewPager can throw IllegalArgumentException
 * ("pointerIndex out of range") when a second finger touches or leaves while it pages; this one
 * drops such an event instead of crashing.
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// Any other exception still reaches the caller.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		// Reached only after the exception: the event counts as not handled, and the page stays
		// where it was.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		// False here means the pager does not take over the gesture, so the page's child still
		// gets the touch.
		return false;
	}
}

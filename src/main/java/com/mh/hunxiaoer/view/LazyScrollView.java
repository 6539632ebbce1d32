/*
 * Reports scrolling to a listener as one of three cases, top, bottom or neither. onScrollChanged
 * needs the content view in its field, and only getView() fills that field, so getView() has to be
 * called once before any event is reported.
 */
package com.mh.hunxiaoer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动视图: tells its listener when it is scrolled to the top, to the bottom (load the next
 * page of pictures) or anywhere in between.
 */
public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}

	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The scrolled content, the only child of the scroll view. */
	public View getView() {
		// Caches the child here; until this runs, onScrollChanged returns without telling the
		// listener anything.
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null || view == null) {
			return;
		}
		// The bottom is checked first: with content 2000 px tall, a view 800 px tall and a scroll
		// of 1200, 2000 <= 2000 and onBottom runs; content shorter than the view counts as bottom
		// even at 0.
		if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
			onScrollListener.onBottom();
		} else if (getScrollY() == 0) {
			onScrollListener.onTop();
		} else {
			onScrollListener.onScroll();
		}
	}
}

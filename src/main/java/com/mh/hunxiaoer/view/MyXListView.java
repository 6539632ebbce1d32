/*
 * Offers XListView's refresh and load-more callbacks through an interface of its own and forwards
 * each call.
 */
package com.mh.hunxiaoer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of the show-happiness feed: XListView's pull to refresh and load more, with a listener
 * of its own. Like XListView, its header is row 0.
 */
public class MyXListView extends XListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Its parameter type differs from the base method's, so this overloads it rather than
	 * overriding it; both setters stay callable and the last one called wins.
	 */
	public void setXListViewListener(final IXListViewListener listener) {
		super.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}
}

package com.mh.hunxiaoer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyXListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener listener) {
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
	}
}

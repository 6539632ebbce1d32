package com.mh.hunxiaoer.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ItemView extends LinearLayout {

	public interface OnCommentListener {
		void onComment(int position);
	}

	public interface OnCommentSumListener {
		void onCommentSum(int position);
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Item item, Context context) {
	}

	public void setPosition(int position) {
	}

	public int getPosition() {
		return 0;
	}

	public void setCommentListener(OnCommentListener listener) {
	}

	public void setCommentSumListener(OnCommentSumListener listener) {
	}

	public void addComment(int position) {
	}
}

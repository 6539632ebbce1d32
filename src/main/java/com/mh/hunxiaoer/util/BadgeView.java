package com.mh.hunxiaoer.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
	}

	public void setBadgePosition(int position) {
	}

	public void setBadgeMargin(int horizontal, int vertical) {
	}

	public void show() {
	}

	public void hide() {
	}
}

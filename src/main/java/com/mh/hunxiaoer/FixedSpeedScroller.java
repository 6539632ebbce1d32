package com.mh.hunxiaoer;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

	public FixedSpeedScroller(Context context) {
		super(context);
	}
}

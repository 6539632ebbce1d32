/*
 * Adds nothing to WaitUseAdapter but a constructor, so these rows bind exactly as its order rows
 * do.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;

import com.mh.hunxiaoer.bean.Order;

import java.util.List;

/**
 * 待评价的订单：rows as the orders to use show them.
 */
public class WaitCommentAdapter extends WaitUseAdapter {

	public WaitCommentAdapter(Context context, List<Order> list) {
		super(context, list);
	}
}

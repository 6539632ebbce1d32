/*
 * Adds only a constructor to WaitUseAdapter, so refund rows use its layout, its fields and its
 * image loading unchanged.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;

import com.mh.hunxiaoer.bean.Order;

import java.util.List;

/**
 * 退款的订单：rows as the orders to use show them.
 */
public class TuiKuanAdapter extends WaitUseAdapter {

	public TuiKuanAdapter(Context context, List<Order> list) {
		super(context, list);
	}
}

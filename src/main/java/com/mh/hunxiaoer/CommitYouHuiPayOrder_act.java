/*
 * Displays the discount order that Youhuimaidan stored in youhui_pay_order, with an empty default
 * for each field. It pays the order through CommitOrderActivity.weixinPay.
 */
package com.mh.hunxiaoer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 确认优惠买单: the discount pay order that Youhuimaidan got from the server and left in
 * youhui_pay_order (busname, ordernum, createdata, amount, redamount): the store, the order number and
 * time, the amount spent and the red packet.
 */
public class CommitYouHuiPayOrder_act extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		setBack(this);
		setTitle("确认订单");
		// Final so the click listener can read ordernum again at tap time.
		final SharedPreferences sp = getSharedPreferences("youhui_pay_order", MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_orderconfirm_name)).setText(sp.getString("busname", ""));
		((TextView) findViewById(R.id.commit_order_ordernum_tv)).setText("订单号：" + sp.getString("ordernum", ""));
		((TextView) findViewById(R.id.commit_order_ordertime_tv)).setText("下单时间：" + sp.getString("createdata", ""));
		((TextView) findViewById(R.id.tv_orderconfirm_allmoney)).setText("消费总额：￥" + sp.getString("amount", ""));
		((TextView) findViewById(R.id.tv_orderconfirm_result)).setText("红包：￥" + sp.getString("redamount", ""));
		((Button) findViewById(R.id.btn_orderconfirm_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read again on each tap rather than cached, so it is what
				// youhui_pay_order holds at that moment.
				CommitOrderActivity.weixinPay(CommitYouHuiPayOrder_act.this, sp.getString("ordernum", ""));
			}
		});
	}
}

/*
 * Wallet screen. init shows the balance from "user_total_amount", the avatar URL from
 * "update_user_messege" and any bound account from "user_account". The withdraw entry opens
 * TixianActivity only when there is a non-empty balance and a bound account. Otherwise it sends
 * the user to BindCardActivity. Both are started for a result, and onActivityResult refreshes the
 * account text for 1002 or the balance text for 1003 from the returned extras.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class XiaoerWalletActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private ImageView xiaoer_wallet_head_images_IV;
	private LinearLayout xiaoer_wallet_chongzhi_LL;
	private DisplayImageOptions opt;
	private ImageLoader loader;
	private LinearLayout bangding_yinhangka_ll;
	private LinearLayout tixian_ll;
	private TextView xiaoer_wallet_zhanghu_tv;
	/**
	 * Request code for BindCardActivity; onActivityResult reads the "account" extra for it.
	 */
	private int requestCode = 1002;
	private TextView tv_account_balance;
	/**
	 * Request code for TixianActivity, whose result carries the new balance as "yue".
	 */
	private int requestCode3 =1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xiaoer_wallet_act);
		setTitle("小二钱包");
		setBack(this);
		init();
	}

	private void init() {
		loader = imageloaderUtils.getloader(this);
		opt = imageloaderUtils.getopt();
		bangding_yinhangka_ll = (LinearLayout) findViewById(R.id.bangding_yinhangka_ll);
		tixian_ll = (LinearLayout) findViewById(R.id.tixian_ll);
		bangding_yinhangka_ll.setOnClickListener(this);
		tixian_ll.setOnClickListener(this);
		tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
		// Read once here; after a withdrawal the text is updated from the returned extra instead
		// of re-reading the preferences.
		tv_account_balance.setText("账户余额：" + getSharedPreferences("user_total_amount", Context.MODE_PRIVATE).getString("total_amount", ""));
		xiaoer_wallet_head_images_IV = (ImageView) findViewById(R.id.xiaoer_wallet_head_images_IV);
		xiaoer_wallet_chongzhi_LL = (LinearLayout) findViewById(R.id.xiaoer_wallet_chongzhi_LL);
		loader.displayImage(getSharedPreferences("update_user_messege", Context.MODE_PRIVATE).getString("update_user_head_img", ""),
				xiaoer_wallet_head_images_IV, opt);
		xiaoer_wallet_chongzhi_LL.setOnClickListener(this);
		xiaoer_wallet_zhanghu_tv = (TextView) findViewById(R.id.xiaoer_wallet_zhanghu_tv);
		String account = getSharedPreferences("user_account", Context.MODE_PRIVATE).getString("account_number", "");
		// With no bound account, the text set by the layout stays.
		if (account != null && !account.equals("")) {
			xiaoer_wallet_zhanghu_tv.setText(account);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiaoer_wallet_chongzhi_LL:
			Intent intent3 = new Intent(context, Chongzhi_act.class);
			startActivity(intent3);
			break;
		case R.id.tixian_ll:
			String account = getSharedPreferences("user_account", Context.MODE_PRIVATE).getString("account_number", "");
			String yue = getSharedPreferences("user_total_amount", Context.MODE_PRIVATE).getString("total_amount", "");
			// Treats "", "0" and "null" as no balance; a value such as "0.0" matches none of them
			// and passes on to the next checks.
			if (yue.equals("") || yue.equals("0") || yue == null || yue.equals("null")) {
				showToast("您的余额为空，无法体现，谢谢您的支持");
			} else if (account != null && !account.equals("")) {
				Intent intent2 = new Intent(context, TixianActivity.class);
				startActivityForResult(intent2, requestCode3);
			} else {
				showToast("请先绑定支付宝账号");
				Intent intent1 = new Intent(context, BindCardActivity.class);
				startActivityForResult(intent1, requestCode);
			}
			break;
		case R.id.bangding_yinhangka_ll:
			Intent intent = new Intent(context, BindCardActivity.class);
			startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int request, int resultCode, Intent data) {
		super.onActivityResult(request, resultCode, data);
		// Both branches require RESULT_OK, so a cancelled child screen leaves both texts
		// unchanged.
		if (request == requestCode && resultCode == RESULT_OK) {
			xiaoer_wallet_zhanghu_tv.setText(data.getStringExtra("account"));
		}else if(request == requestCode3 && resultCode == RESULT_OK){
			tv_account_balance.setText("账户余额：" + data.getStringExtra("yue"));
		}
	}
}

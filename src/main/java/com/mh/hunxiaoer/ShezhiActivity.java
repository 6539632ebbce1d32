/*
 * Settings screen: three rows open the change-password, feedback and about screens, and the button
 * logs out. Logging out goes through the static dropLogin, which other code can call with any
 * Context. After clearing the user it returns to MainActivity and closes this screen.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 设置：修改密码、意见反馈、关于婚小二、退出登录
 */
public class ShezhiActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout shezhi_update_mima_ll, shezhi_yijian_ll, shezhi_aboutHunxiaoer_ll;
	private Button shezhi_tuichu_button;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi_act);
		setTitle("设置");
		setBack(this);
		init();
	}

	private void init() {
		shezhi_update_mima_ll = (LinearLayout) findViewById(R.id.shezhi_update_mima_ll);
		shezhi_yijian_ll = (LinearLayout) findViewById(R.id.shezhi_yijian_ll);
		shezhi_aboutHunxiaoer_ll = (LinearLayout) findViewById(R.id.shezhi_aboutHunxiaoer_ll);
		shezhi_tuichu_button = (Button) findViewById(R.id.shezhi_tuichu_button);
		shezhi_update_mima_ll.setOnClickListener(this);
		shezhi_yijian_ll.setOnClickListener(this);
		shezhi_aboutHunxiaoer_ll.setOnClickListener(this);
		shezhi_tuichu_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shezhi_update_mima_ll:
			startActivity(new Intent(context, Updata_password.class));
			break;
		case R.id.shezhi_yijian_ll:
			startActivity(new Intent(context, Advice_feedback_act.class));
			break;
		case R.id.shezhi_aboutHunxiaoer_ll:
			startActivity(new Intent(context, AboutHunxiaoer.class));
			break;
		case R.id.shezhi_tuichu_button:
			logout();
			break;
		default:
			break;
		}
	}

	/** 退出登录：清除用户信息，下次启动不再自动登录，回到首页 */
	private void logout() {
		dropLogin(this);
		showToast("已退出登录");
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP finishes the screens above an existing MainActivity, so back does not return
		// to screens of the logged-out user.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/** Clears the saved user, so that the next start does not log in again (also on a refused auto log-in). */
	static void dropLogin(Context context) {
		// commit writes synchronously, so the data is gone before the next screen starts.
		context.getSharedPreferences("update_user_messege", MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("user_total_amount", MODE_PRIVATE).edit().clear().commit();
		SharedPreferences.Editor se = context.getSharedPreferences("user_messege", MODE_PRIVATE).edit();
		se.clear();
		// An Editor applies clear before its puts in the same commit, so islogout survives the
		// clear and marks the logout for the next start.
		se.putBoolean("islogout", true);
		se.commit();
	}
}

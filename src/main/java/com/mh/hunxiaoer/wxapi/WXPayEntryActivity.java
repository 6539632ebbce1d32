/*
 * Receives the WeChat SDK's callback after a payment and reports the result. onCreate and
 * onNewIntent both pass the incoming Intent to the IWXAPI, which then calls onResp. onResp builds
 * a dialog message from the error code and, on success, opens MainActivity and finishes.
 */
package com.mh.hunxiaoer.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mh.hunxiaoer.MainActivity;
import com.mh.hunxiaoer.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView pay_result_tishi_TV;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       setContentView(R.layout.pay_result);
        
		// The app id comes from the "appid" preferences key; the placeholder default applies only
		// when nothing was saved there.
		SharedPreferences sp_app_id=getSharedPreferences("appid", 0);
		String app_key=sp_app_id.getString("appid", "YOUR_WX_APP_ID");
		api = WXAPIFactory.createWXAPI(this, app_key);
        api.handleIntent(getIntent(), this);
        
        pay_result_tishi_TV=(TextView) findViewById(R.id.pay_result_tishi_TV);
        
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the newest Intent when this activity is reused rather
		// than recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		//5 为微信支付的回调类型
		if (resp.getType() == 5) {
			String pay_result_tishi=null;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			//设置标题
			builder.setTitle(R.string.app_tip);
			
			// 0 means success, -1 failure and -2 cancelled by the user; any other code leaves
			// pay_result_tishi null when it is formatted.
			if(resp.errCode==0)
			{
				pay_result_tishi="支付成功";
				Intent intent=new Intent(WXPayEntryActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			else if(resp.errCode==-1)
			{
				pay_result_tishi="支付失败，请重新支付";
			}else if(resp.errCode==-2)
			{
				pay_result_tishi="您已经取消支付";
			}
			
			// The chosen text fills the format argument of pay_result_callback_msg.
			builder.setMessage(getString(R.string.pay_result_callback_msg, pay_result_tishi));
			builder.show();
			
		}
	}
}

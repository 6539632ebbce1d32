/*
 * Runs a discounted-payment screen: the user types a total amount, asks the server for a red
 * packet on that amount, and only then may move on to the payment confirmation screen. getHongbao
 * checks the amount and posts it with the store id and type taken from the launching intent. A
 * status 1 reply stores the red packet amount, order number and creation date in fields and sets
 * flag. The pay button reads those fields, writes them with the amount into the youhui_pay_order
 * preferences and starts CommitYouHuiPayOrder_act. Any edit to the amount clears flag, so a new
 * red packet must be fetched before paying.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.net.RequestString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Youhuimaidan extends BaseActivity implements View.OnClickListener{

	private TextView youhuimaidan_storeName_tv,youhuimaidan_hongbaoMoney_tv,youhuimaidan_shifuMoney_tv;
	private EditText youhuimaidan_zongMoney_et;
	private Button youhuimaidan_huoquhongbao_bt,youhuimaidan_maidan_bt;
	private String storename,busid,bus_type;
	protected String redamount,ordernum,crate_date;
	/**
	 * Set only by a status 1 reply to getHongbao, and cleared by invalid input, a status 0 reply
	 * or any edit to the amount; the pay button checks it before using redamount, ordernum and
	 * crate_date.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuimaidan_act);
		// Store name, id and type come from the launching intent; busid and bus_type go into the
		// red packet request and into the saved order.
		Intent intent = getIntent();
		storename = intent.getStringExtra("bus_name");
		busid = intent.getStringExtra("busid");
		bus_type = intent.getStringExtra("bus_type");
		init();
	}

	private void init() {
		setBack(this);
		setTitle("优惠买单");
		youhuimaidan_storeName_tv = (TextView) findViewById(R.id.youhuimaidan_storeName_tv);
		youhuimaidan_storeName_tv.setText(storename);
		youhuimaidan_zongMoney_et = (EditText) findViewById(R.id.youhuimaidan_zongMoney_et);
		youhuimaidan_zongMoney_et.addTextChangedListener(watcher);
		youhuimaidan_hongbaoMoney_tv = (TextView) findViewById(R.id.youhuimaidan_hongbaoMoney_tv);
		youhuimaidan_shifuMoney_tv = (TextView) findViewById(R.id.youhuimaidan_shifuMoney_tv);
		youhuimaidan_huoquhongbao_bt = (Button) findViewById(R.id.youhuimaidan_huoquhongbao_bt);
		youhuimaidan_maidan_bt = (Button) findViewById(R.id.youhuimaidan_maidan_bt);
		youhuimaidan_maidan_bt.setOnClickListener(this);
		youhuimaidan_huoquhongbao_bt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.youhuimaidan_huoquhongbao_bt:
			getHongbao();	
			break;
		case R.id.youhuimaidan_maidan_bt:
			// Without a non-empty user id, the pay button sends the user to login and saves
			// nothing.
			if((GetUserId()!=null)&&(!GetUserId().equals(""))){
				if(flag){
					// Order details reach CommitYouHuiPayOrder_act through these preferences, not
					// intent extras; commit writes them synchronously before the next screen
					// starts.
					SharedPreferences	sporder=getSharedPreferences("youhui_pay_order",Context.MODE_PRIVATE);
					SharedPreferences.Editor seorder=sporder.edit();
					seorder.putString("amount", youhuimaidan_zongMoney_et.getText().toString().trim());
					seorder.putString("ordernum", ordernum);
					seorder.putString("busid", busid);
					seorder.putString("redamount", redamount);
					seorder.putString("bustype", bus_type);
					seorder.putString("busname", storename);
					seorder.putString("createdata", crate_date);
					seorder.commit();
					Intent payIntent = new Intent(Youhuimaidan.this,CommitYouHuiPayOrder_act.class);
					startActivity(payIntent);
				}else{
					showToast("请先输入要消费的总金额，并获取红包");
				}
			}else{
				showToast("请先注册登录");
				startActivity(new Intent(Youhuimaidan.this,LoginActivty2.class));
			}
			break;

		default:
			break;
		}
	}
	private void getHongbao(){
		String zongmoney = youhuimaidan_zongMoney_et.getText().toString().trim();
		Log.e("zongmoney",zongmoney);
		// The pattern accepts digits with an optional decimal part, or a leading dot: "12", "12.",
		// "12.5" and ".5" pass, while "abc" and "1.2.3" fail.
		if(zongmoney.equals("") | zongmoney=="" | zongmoney==null | !zongmoney.matches("\\d+\\.?\\d*|\\.\\d+")){
			showToast("请先输入您要消费的金额");
			flag = false;
		}else if(Double.valueOf(zongmoney)<1.0 | zongmoney==null){
			showToast("您输入的金额小于1元，不能优惠");
			flag = false;
		}else{
			RequestString rs = new RequestString(Request.Method.POST, "http://wedding.example/app/interface/favorableorder?busid="+busid+"&amount="+zongmoney+"&bustype="+bus_type,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							canclePD();
							JSONObject jo;
							try {
								jo = new JSONObject(response);
								// Only statuses 1 and 0 are handled; any other status, or JSON
								// missing a key, leaves flag and the labels as they were.
								int statu = jo.getInt("status");
								if (new StringBuilder(String.valueOf(statu))
										.toString().equals("1")) {
									String ms = jo.getString("msg");
									showToast(ms);
									JSONObject jo1 = jo.getJSONObject("data");
									redamount = jo1.getString("redamount");
									ordernum = jo1.getString("ordernum");
									crate_date = jo1.getString("crate_date");
									flag = true;
									youhuimaidan_hongbaoMoney_tv.setText(redamount);
									// The paid-amount label shows the amount that was captured
									// when the request was built.
									youhuimaidan_shifuMoney_tv.setText(zongmoney);
									
								}
								if (new StringBuilder(String.valueOf(statu))
										.toString().equals("0")) {
									String ms = jo.getString("msg");
									showToast(ms);
									flag = false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, mErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("busid", busid);
					map.put("amount", zongmoney);
					map.put("bustype", bus_type);
					return super.getParams();
				}
			};
			network(rs);
		}
	}
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.e("ssssss", s+"---start"+start+"----before"+before+"===count"+count);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.e("beforessssss", s+"---start"+start+"===count"+count+"---after"+after);
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e("afterssssss", s+"---after");
			// The paid-amount label mirrors the typed text on every change.
			youhuimaidan_shifuMoney_tv.setText(""+s);
			// a new amount needs its own red packet and order
			flag = false;
		}
	};
}

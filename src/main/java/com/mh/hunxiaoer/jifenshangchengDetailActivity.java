/*
 * Shows one points-mall item, passed in as a JewelryBean, and lets the user redeem it for points.
 * onCreate reads the bean before init fills the title, points price, description and image from
 * it. Tapping the redeem view calls duihuan, which sends a user who is not logged in to login and
 * compares the stored total_score with the item's price. Only when the score is enough does it
 * post a redemption request with the item id, user id, price and delivery address. The server's
 * status picks either a success toast or the server's own message.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.net.RequestString;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class jifenshangchengDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView jifenshangcheng_detail_titleTV,jifenshangcheng_detail_scoreTV,jifenshangcheng_detail_product_TV,
	jifenshangcheng_detail_liucheng_TV,jifenshangcheng_detail_duihuanTV;
	private ImageView jifenshangcheng_detail_topIV;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	private String productId;
	private JewelryBean jlb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenshangcheng_detail_act);
		setBack(this);
		// init reads jlb right away, so the launching intent must carry a JewelryBean under
		// "product".
		jlb = (JewelryBean) getIntent().getSerializableExtra("product");
		init();
	}
	private void init() {
		loader=imageloaderUtils.getloader(this);
		opt=imageloaderUtils.getopt();
		jifenshangcheng_detail_topIV=(ImageView) findViewById(R.id.jifenshangcheng_detail_topIV);
		jifenshangcheng_detail_titleTV=(TextView) findViewById(R.id.jifenshangcheng_detail_titleTV);
		jifenshangcheng_detail_scoreTV=(TextView) findViewById(R.id.jifenshangcheng_detail_scoreTV);
		jifenshangcheng_detail_product_TV=(TextView) findViewById(R.id.jifenshangcheng_detail_product_TV);
		jifenshangcheng_detail_liucheng_TV=(TextView) findViewById(R.id.jifenshangcheng_detail_liucheng_TV);
		jifenshangcheng_detail_titleTV.setText(jlb.getJewelry_name());
		// The item's price is its cost in points; it is shown as given, then compared with the
		// score and sent as the score.
		jifenshangcheng_detail_scoreTV.setText(jlb.getJewelry_price());
		jifenshangcheng_detail_product_TV.setText(jlb.getJewelry_detail());
		// getJewelry_pic is a path relative to the server's app root.
		loader.displayImage("http://wedding.example/app/"+jlb.getJewelry_pic(), jifenshangcheng_detail_topIV, opt);
		jifenshangcheng_detail_duihuanTV=(TextView) findViewById(R.id.jifenshangcheng_detail_duihuanTV);
		jifenshangcheng_detail_duihuanTV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jifenshangcheng_detail_duihuanTV:
			duihuan();
			
			break;

		default:
			break;
		}
	}
	private void duihuan() {
		SharedPreferences sp=getSharedPreferences("update_user_messege", Context.MODE_PRIVATE);
		// total_score and delivery_address are both read from the update_user_messege preferences.
		String myscore= sp.getString("total_score", "");
		Log.e("ceshi", jlb.getId()+"----"+GetUserId()+"___"+jlb.getJewelry_price()+sp.getString("delivery_address", ""));
		if(GetUserId().equals("")){
			showToast("请先注册登录");
			startActivity(new Intent(jifenshangchengDetailActivity.this,LoginActivty2.class));
		}else if(Integer.parseInt(myscore)<Integer.parseInt(jlb.getJewelry_price())){
			showToast("抱歉，目前您的积分尚且不足，请赚取更多积分后再兑换！");
		}else{
			RequestString rs = new RequestString(Request.Method.POST,
					"http://wedding.example/app/interface/convertgiftshop",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							canclePD();
							JSONObject jo;
							try {
								jo = new JSONObject(response);
								int statu = jo.getInt("status");
								// Status 1 shows a fixed success message, status 0 shows the
								// server's msg, and other statuses show nothing.
								if ((statu + "").equals("1")) {
									showToast("恭喜您，兑换成功！");
									
								} else if ((statu + "").equals("0")) {
									String mese = jo.getString("msg");
									showToast(mese);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, mErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// The address is reread from preferences when Volley asks for the body, not
					// when the button was tapped.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jlb.getId()+"");
					map.put("userid", GetUserId());
					map.put("score", jlb.getJewelry_price());
					map.put("address", getSharedPreferences("update_user_messege", Context.MODE_PRIVATE).getString("delivery_address", ""));
					// The filled map is passed to RequestString's getParams(map) overload.
					return super.getParams(map);
				}
			};
			network(rs);
		}
	}
}

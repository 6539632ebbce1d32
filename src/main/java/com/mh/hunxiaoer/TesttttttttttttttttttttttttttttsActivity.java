/*
 * Sends one GET request as soon as the screen is created and shows the reply's msg in a toast when
 * the status is 1 or 0.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.net.RequestString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TesttttttttttttttttttttttttttttsActivity extends BaseActivity {


	private TextView tv1;
	private TextView tv2;
	String str;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testtttttttttt_acttt);
		getNetData();

		
	}

	


	/**
	 * type and city are sent both in the URL query and through getParams, which passes them to the
	 * base class's getParams(Map).
	 */
	private void getNetData() {
		network(new RequestString(Request.Method.GET,
				"http://203.0.113.10:8080/app/interface/adv?type=1&city=412303",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Runs before parsing, so it happens even when the body is not valid JSON;
						// a JSONException is only printed.
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							// Statuses 1 and 0 are handled the same way; any other status shows
							// nothing.
							if ((statu + "").equals("1")) {
								String ms = jo.getString("msg");
								showToast(ms);
							}
							if ((statu + "").equals("0")) {
								String ms = jo.getString("msg");
								showToast(ms);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				map.put("city", "412303");
				return super.getParams(map);
			}
		});
	}
}

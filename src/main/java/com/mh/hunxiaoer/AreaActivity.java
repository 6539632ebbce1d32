/*
 * Lists areas fetched from the city endpoint with type 3 and hands the tapped one back to the
 * caller. getNetData parses each entry into an AreaBean and builds the adapter. Only then does it
 * wire the item listener through lvClick, so taps before the data arrive do nothing. The chosen
 * bean goes back as a Serializable under the areaCode key, inside a Bundle stored as bun.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.AreaAdapter;
import com.mh.hunxiaoer.bean.AreaBean;
import com.mh.hunxiaoer.fragment.MainFragment;
import com.mh.hunxiaoer.net.RequestString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区
 */

public class AreaActivity extends BaseActivity {

	private ListView area_lv;
	private List<AreaBean> areaLists = new ArrayList<AreaBean>();
	private AreaAdapter area_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_act);

		setTitle("地区");
		setBack(this);

		// This order works because the response callback runs later, after init has assigned
		// area_lv, which the callback uses.
		getNetData();

		init();
	}

	private void init() {
		area_lv = (ListView) findViewById(R.id.area_lv);
	}

	// 获取网络数据
	private void getNetData() {

		// The type is also carried in the URL's query string.
		network(new RequestString(Request.Method.POST, "http://wedding.example/app/interface/city?type=3", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				canclePD();

				try {
					JSONObject jo = new JSONObject(response);
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {

						AreaBean area_bean;

						JSONArray array = jo.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {

							JSONObject jo1 = array.getJSONObject(i);
							String area_code = jo1.getString("area_code");
							String area_name = jo1.getString("area_name");

							area_bean = new AreaBean();

							area_bean.setAreaName(area_name);
							area_bean.setAreaCode(area_code);

							areaLists.add(area_bean);

						}

						area_adapter = new AreaAdapter(AreaActivity.this, areaLists);
						area_lv.setAdapter(area_adapter);
						lvClick();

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
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				return super.getParams();

			}
		});
	}

	protected void lvClick() {
		area_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Intent intent = new Intent();
				Bundle b = new Bundle();
				// The whole AreaBean travels in the Bundle, so the receiver can read both its name
				// and its code. putSerializable requires AreaBean to implement Serializable.
				b.putSerializable("areaCode", areaLists.get(i));
				intent.putExtra("bun", b);

				// The area goes back to the home page as the result, and is saved where the lists read the city.
				getSharedPreferences("city_select", MODE_PRIVATE).edit().putString("name", areaLists.get(i).getAreaName())
						.putString("code_id", areaLists.get(i).getAreaCode()).commit();
				// The preference write changes only name and code_id; father_codeId keeps whatever
				// was saved before, unlike in Address_city_act.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}

/*
 * Shows the sub-areas of the city whose code arrives in the code extra, and returns the tapped one
 * to the caller. getData requests type 3 with that code and builds a City for each entry.
 * Alongside, it fills a parallel array of area names and gives those names to a plain
 * ArrayAdapter. onItemClick reads both by the same position. It sends back the name, the area code
 * and the parent code the screen was opened with, then closes.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.net.RequestString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address_city_act2 extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView city2_lv;
	/**
	 * The parent city code from the intent; it is both the request parameter and the father_codeId
	 * returned.
	 */
	private String code;
	private String[] area_name;
	private List<City> citylist;
	private Intent myintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_city_act2);
		initview();
	}

	private void initview() {
		setTitle("选择城市");
		setBack(this);
		myintent = getIntent();
		code = myintent.getStringExtra("code");
		citylist = new ArrayList<City>();
		// 把城市数据拿过来
		getData(code);

		city2_lv = (ListView) findViewById(R.id.city2_lv);
		city2_lv.setOnItemClickListener(this);

	}

	private void getData(String code) {
		network(new RequestString(Request.Method.GET, "http://wedding.example/app/interface/city", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					Log.e("JSONObject jo", jo.toString());
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						JSONArray array = jo.getJSONArray("data");
						// area_name and citylist are filled in the same loop and in the same
						// order, so index i in one matches index i in the other. That match is
						// what lets onItemClick use one position for both.
						area_name = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo1 = array.getJSONObject(i);
							area_name[i] = jo1.getString("area_name");
							City city = new City();
							city.setName(jo1.getString("area_name"));
							city.setCity_code(jo1.getString("area_code"));
							city.setFather_code(jo1.getString("city_id"));
							city.setId(jo1.getInt("id"));
							citylist.add(city);
						}
						Log.e("cityLists", citylist.toString());
						// The adapter is attached only after the data arrives; until then the list
						// has no rows to tap.
						city2_lv.setAdapter(new ArrayAdapter<String>(Address_city_act2.this, android.R.layout.simple_list_item_1,
								area_name));
					} else if ((statu + "").equals("0")) {
						String mese = jo.getString("msg");
						showToast(mese);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, mErrorListener) {

			protected java.util.Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "3");
				map.put("code", code);
				return super.getParams(map);

			};
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		it.putExtra("name", area_name[position]);
		it.putExtra("area_code", citylist.get(position).getCity_code());
		it.putExtra("father_codeId", code);
		setResult(RESULT_OK, it);
		finish();
	}
}

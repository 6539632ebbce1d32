/*
 * Lets the user pick a city in two steps and remembers the choice. It loads the top-level list
 * from the city endpoint and opens Address_city_act2 for the tapped entry's code. On a successful
 * result it shows the chosen area name and saves the name, area code and parent code to the
 * city_select preferences. The header text view doubles as a confirm button that returns RESULT_OK
 * once a choice is shown. The label starts from any name already saved, so an earlier selection
 * carries over.
 */
package com.mh.hunxiaoer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.AddressListAdapter;
import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Address_city_act extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context = this;
	private TextView address_city_xuanze_tv;
	private ListView address_city_LV;
	private AddressListAdapter addressAdapter;
	private List<City> cityLists;
	/**
	 * Sent as the type parameter of the first request; the second screen asks with type 3 instead.
	 */
	private String type = "2";// 城市界别
	/**
	 * Request code 10 marks results coming back from Address_city_act2.
	 */
	private int REQUEST = 10;// 请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_city_act);
		initview();
	}

	/**
	 * 控件初始化
	 */
	private void initview() {
		cityLists = new ArrayList<City>();
		setTitle("选择城市");
		setBack((Activity) context);

		address_city_xuanze_tv = (TextView) findViewById(R.id.address_city_tv);
		address_city_xuanze_tv.setOnClickListener(this);
		// The saved name replaces the label only when it is non-empty; otherwise the label keeps
		// its layout text. onClick refuses to confirm while that text reads 选择城市.
		if (context.getSharedPreferences("city_select", Context.MODE_PRIVATE).getString("name", "") != null
				&& !context.getSharedPreferences("city_select", Context.MODE_PRIVATE).getString("name", "")
						.equals("")) {
			address_city_xuanze_tv.setText(context.getSharedPreferences("city_select", Context.MODE_PRIVATE).getString(
					"name", ""));
		}

		address_city_LV = (ListView) findViewById(R.id.address_city_LV);
		addressAdapter = new AddressListAdapter(context, cityLists);
		address_city_LV.setAdapter(addressAdapter);
		// 把城市数据拿过来
		getaddressData(type);
		address_city_LV.setOnItemClickListener(this);

	}

	/**
	 * 按类型获取城市列表，默认类型为2
	 * 
	 * @param type
	 */
	private void getaddressData(String type) {
		network(new RequestString(Request.Method.GET, "http://wedding.example/app/interface/city", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				canclePD();
				try {
					JSONObject jo = new JSONObject(response);
					Log.e("JSONObject jo", jo.toString());
					int statu = jo.getInt("status");
					if ((statu + "").equals("1")) {
						// Parsed cities are appended to the same list the adapter holds, so
						// notifying the adapter is enough to redraw. The list is filled once for
						// each creation of the screen.
						cityLists.addAll(JsonUtils.getCityList(jo));
						addressAdapter.notifyDataSetChanged();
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
				map.put("type", type);
				return super.getParams(map);

			};
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight into cityLists because the adapter is built on that list.
		Intent it = new Intent(context, Address_city_act2.class);
		it.putExtra("name", cityLists.get(position).getName());
		it.putExtra("code", cityLists.get(position).getCity_code());
		startActivityForResult(it, REQUEST);
	}

	/*
	 * 接受返回页数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or another request code leaves the label and the stored choice
		// unchanged. commit writes synchronously, so the next screen that reads city_select sees
		// the new values.
		if (requestCode == REQUEST) {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String code = data.getStringExtra("area_code");
				String father_codeId = data.getStringExtra("father_codeId");
				address_city_xuanze_tv.setText(name);
				SharedPreferences sp4 = context.getSharedPreferences("city_select", Context.MODE_PRIVATE);
				SharedPreferences.Editor se4 = sp4.edit();
				se4.putString("name", name);
				se4.putString("code_id", code);
				se4.putString("father_codeId", father_codeId);
				se4.commit();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_city_tv:
			// The text is compared after trimming. Any other text, including a name loaded from
			// preferences, counts as a choice.
			if (address_city_xuanze_tv.getText().toString().trim().equals("选择城市")) {
				showToast("请选择您的城市");
			} else {
				setResult(RESULT_OK);
				finish();
			}

			break;

		}
	}
}

/*
 * Lists the logged-in user's photo albums in a grid fetched from the server, with a button that
 * opens the screen for creating a new album. The request is sent from init as soon as the screen
 * is created; if there is no user id, it shows a prompt and opens the login screen instead. The
 * grid replaces the placeholder image and hint only when at least one album comes back. Tapping an
 * album passes it to HappyTimePhotoDetail and closes this screen.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.AlbumGVAdapter;
import com.mh.hunxiaoer.bean.AlbumBean;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HappyTimeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private ImageView happy_time_xiangce_iv;
	private GridView happy_time_xiangce_gv;
	private TextView happy_time_tishi_tv;
	private LinearLayout chuangjian_ll;

	private Context context = this;
	private AlbumGVAdapter albumGVAdapter;

	/**
	 * Starts empty and is replaced as a whole by the parsed response; onItemClick indexes into it,
	 * so positions always refer to the latest fetch.
	 */
	protected List<AlbumBean> albumLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happy_time_act);

		setTitle("幸福时光");
		setBack(this);

		albumLists = new ArrayList<AlbumBean>();
		init();
	}

	private void init() {

		happy_time_xiangce_iv = (ImageView) findViewById(R.id.happy_time_xiangce_iv);
		happy_time_xiangce_gv = (GridView) findViewById(R.id.happy_time_xiangce_gv);
		happy_time_tishi_tv = (TextView) findViewById(R.id.happy_time_tishi_tv);
		chuangjian_ll = (LinearLayout) findViewById(R.id.chuangjian_pic);

		//设置点击监听
		happy_time_xiangce_gv.setOnItemClickListener(this);
		chuangjian_ll.setOnClickListener(this);

		getAlbumData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chuangjian_pic:

			Intent intent = new Intent(context, AddAlbumActivity.class);

			startActivity(intent);

			break;

		default:
			break;
		}

	}

	// 得到相册列表
	private void getAlbumData() {


		// The same id is sent to the server as the "userid" parameter in getParams below.
		if (GetUserId().equals("")) {

			showToast("请先注册登录");

			Intent loginLogo = new Intent(HappyTimeActivity.this,
					LoginActivty2.class);
			startActivity(loginLogo);
			
		} else {

			RequestString requestString = new RequestString(
					Request.Method.GET, "http://api.example/app/interface/albumlist",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							canclePD();

							try {
								JSONObject jo = new JSONObject(response);

								int statu = jo.getInt("status");

								// The integer status is compared as text: 1 shows the albums, 0
								// shows the server's message, and any other value does nothing.
								if ((statu + "").equals("1")) {

									albumLists = JsonUtils.getAlbumList(jo);

									// With an empty list, the visibility stays as the layout
									// defines it and no adapter is set.
									if (albumLists.size() > 0) {

										happy_time_xiangce_iv
												.setVisibility(View.GONE);
										happy_time_xiangce_gv
												.setVisibility(View.VISIBLE);
										happy_time_tishi_tv
												.setVisibility(View.GONE);

										albumGVAdapter = new AlbumGVAdapter(
												context, albumLists);

										happy_time_xiangce_gv
												.setAdapter(albumGVAdapter);

									}

									Log.e("xiangceliebiao", albumLists+"");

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
				protected Map<String, String> getParams()
						throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userid", GetUserId());
					return super.getParams(map);
				}
			};
			network(requestString);

		}

	}

	// 相册item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(context, HappyTimePhotoDetail.class);
		// The album object is passed whole as an extra; HappyTimePhotoDetail reads it back with
		// getSerializableExtra.
		intent.putExtra("album",  albumLists.get(position));
		Log.e(" albumLists.get(position)", albumLists.get(position)+"");
		startActivity(intent);
		// This screen closes here; HappyTimePhotoDetail starts a fresh HappyTimeActivity after
		// deleting an album, and that new instance reloads the list.
		finish();

	}

}

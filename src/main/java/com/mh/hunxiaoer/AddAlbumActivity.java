/*
 * Lets the user either create an album or add photos to an existing one, depending on whether the
 * intent carries album_id. onCreate sets the header text and, when adding photos, locks the name
 * field. PublishedGridAdapter holds the picked pictures, handles grid taps and gets the gallery
 * result that onActivityResult passes on to it. Tapping the header's right button calls upload,
 * which posts the user id, name, album id and the adapter's images through the base request queue.
 * On status 1 it opens HappyTimeActivity and closes this screen.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.mh.hunxiaoer.adapter.PublishedGridAdapter;
import com.mh.hunxiaoer.net.RequestString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建相册 / 上传照片: a new album with its name (from HappyTimeActivity), or more photos for an album
 * (from HappyTimePhotoDetail, extras name and album_id). Photos come from the gallery (the last cell of
 * the grid adds one); after the upload HappyTimeActivity shows the albums again.
 */
public class AddAlbumActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private EditText add_album_xiangce_et;
	private String album_id; // 相册id，创建时为空
	private GridView noScrollgridview;
	private PublishedGridAdapter picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_album_act);

		setBack(this);
		// A null album_id is the only switch between the two modes. It decides the title here,
		// whether the name can be edited and the album_id parameter that upload sends.
		album_id = getIntent().getStringExtra("album_id");
		((TextView) findViewById(R.id.with_right_top_head_tv)).setText(album_id == null ? "创建相册" : "上传照片");
		((TextView) findViewById(R.id.right_head_tv)).setText("上传");
		((LinearLayout) findViewById(R.id.right_head_ll)).setOnClickListener(this);

		add_album_xiangce_et = (EditText) findViewById(R.id.add_album_xiangce_et);
		if (album_id != null) {
			add_album_xiangce_et.setText(getIntent().getStringExtra("name"));
			// New photos go under the album's existing name, so the field only displays it.
			add_album_xiangce_et.setEnabled(false);
		}
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		picAdapter = new PublishedGridAdapter(this);
		noScrollgridview.setAdapter(picAdapter);
		// The same adapter object is both the grid's data source and its item-click handler, so
		// taps are handled where the pictures are kept.
		noScrollgridview.setOnItemClickListener(picAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_head_ll:
			upload();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results come back to the activity, so they are handed on to the adapter, which
		// holds the picked pictures.
		picAdapter.onActivityResult(requestCode, resultCode, data);
	}

	// 上传照片
	private void upload() {
		RequestString requestString = new RequestString(Request.Method.POST,
				"http://api.example/app/interface/addalbum",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The dialog opened by network is closed before parsing, so it also goes
						// away when the reply is not valid JSON.
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							showToast(jo.getString("msg"));
							// Only status 1 leads back to the album list. Any other status just
							// shows the server's msg and leaves the screen open for another try.
							if ((statu + "").equals("1")) {
								startActivity(new Intent(context, HappyTimeActivity.class));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", GetUserId());
				map.put("name", add_album_xiangce_et.getText().toString().trim());
				// When creating, an empty album_id is sent rather than the key being left out.
				map.put("album_id", album_id == null ? "" : album_id);
				// The images are read when the request builds its body, so every picture added
				// before the tap is included.
				map.put("images", picAdapter.getImages());
				return super.getParams(map);
			}
		};
		network(requestString);
	}
}

/*
 * Publishes a post when the header's right button is tapped: the text field and the pictures held
 * by PublishedGridAdapter are posted with the user id to adddynamic. The adapter handles grid taps
 * and receives gallery results through onActivityResult. On status 1 it opens MainActivity with
 * the string extra fromtiaozhuan set to fabiaoxinqing and closes. Otherwise only the server's
 * message is shown.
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
 * 发表晒幸福: text and pictures from the gallery (the last cell of the grid adds one). After it is
 * published, MainActivity opens on the show-happiness tab (fromtiaozhuan = fabiaoxinqing).
 */
public class FaBiaoShowHappyActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private EditText fabiao_content;
	private GridView noScrollgridview;
	private PublishedGridAdapter picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabiao_happi_act);

		setBack(this);
		((TextView) findViewById(R.id.with_right_top_head_tv)).setText("晒幸福");
		((TextView) findViewById(R.id.right_head_tv)).setText("发表");
		((LinearLayout) findViewById(R.id.right_head_ll)).setOnClickListener(this);

		fabiao_content = (EditText) findViewById(R.id.fabiao_content);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		picAdapter = new PublishedGridAdapter(this);
		noScrollgridview.setAdapter(picAdapter);
		// One adapter serves as both data source and click handler, so the pictures and their taps
		// live in the same object.
		noScrollgridview.setOnItemClickListener(picAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_head_ll:
			fabiao();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes gallery results on to the adapter, which holds the picked pictures that getImages
		// later returns.
		picAdapter.onActivityResult(requestCode, resultCode, data);
	}

	// 发表
	private void fabiao() {
		RequestString requestString = new RequestString(Request.Method.POST,
				"http://api.wedding.example/app/interface/adddynamic",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							showToast(jo.getString("msg"));
							// The int is compared as text. Any status other than 1 leaves the post
							// open for another try.
							if ((statu + "").equals("1")) {
								Intent intent = new Intent(context, MainActivity.class);
								// Passed as a String, while CommitOrderActivity reads its own
								// fromtiaozhuan as an int.
								intent.putExtra("fromtiaozhuan", "fabiaoxinqing");
								startActivity(intent);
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
				// Read when the request builds its body, so the text as it stands at send time is
				// what goes out. An empty text is not refused.
				map.put("content", fabiao_content.getText().toString().trim());
				map.put("images", picAdapter.getImages());
				return super.getParams(map);
			}
		};
		network(requestString);
	}
}

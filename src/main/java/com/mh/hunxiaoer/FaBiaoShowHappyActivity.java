package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.volley.AuthFailureError;
import cn.zy.volley.Response;

import com.mh.hunxiaoer.net.RequestString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表晒幸福: text and pictures from the gallery (the last cell of the grid adds one). After it is
 * published, MainActivity opens on the show-happiness tab (fromtiaozhuan = fabiaoxinqing).
 */
public class FaBiaoShowHappyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int PHOTO_REQUEST_GALLERY = 1;

	private Context context = this;
	private EditText fabiao_content;
	private GridView noScrollgridview;
	private PicAdapter picAdapter;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<String> images = new ArrayList<String>(); // 图片，base64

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
		picAdapter = new PicAdapter();
		noScrollgridview.setAdapter(picAdapter);
		noScrollgridview.setOnItemClickListener(this);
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

	// 最后一格：从相册选图片
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == bitmaps.size()) {
			Intent getImage = new Intent(Intent.ACTION_PICK);
			getImage.setType("image/*");
			startActivityForResult(getImage, PHOTO_REQUEST_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					bout.write(buffer, 0, n);
				}
				in.close();
				byte[] bytes = bout.toByteArray();
				bitmaps.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
				images.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
				picAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("图片读取失败");
			}
		}
	}

	// 发表
	private void fabiao() {
		RequestString requestString = new RequestString(1,
				"http://api.wedding.example/app/interface/adddynamic",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							int statu = jo.getInt("status");
							showToast(jo.getString("msg"));
							if ((statu + "").equals("1")) {
								Intent intent = new Intent(context, MainActivity.class);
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
				map.put("content", fabiao_content.getText().toString().trim());
				map.put("images", TextUtils.join(",", images));
				return super.getParams(map);
			}
		};
		network(requestString);
	}

	// 已选图片，最后一格为添加
	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bitmaps.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position < bitmaps.size()) {
				image.setImageBitmap(bitmaps.get(position));
			} else {
				image.setImageResource(R.drawable.channel_glide_press);
			}
			return convertView;
		}
	}
}

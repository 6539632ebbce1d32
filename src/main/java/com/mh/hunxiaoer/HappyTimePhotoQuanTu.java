/*
 * Shows a swipeable full-screen gallery of picture paths passed in the starting Intent, with a
 * "current/total" counter, and lets the user delete the picture on screen. Clicking the delete
 * button posts the current picture's id to the server. Only a status 1 reply removes that entry
 * from both the path and id lists. A message then goes to the handler, which refreshes the adapter
 * and the counter. The back area reopens HappyTimeActivity and finishes this screen.
 */
package com.mh.hunxiaoer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.adapter.imageAdapter;
import com.mh.hunxiaoer.photo.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HappyTimePhotoQuanTu extends BaseActivity implements	View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPagerFixed image_gallery;
	private imageAdapter iadapter;
	private Intent imgintent;
	/**
	 * piclist and picidlist are parallel: the same index names the same picture in both, so every
	 * removal must hit both lists at one index.
	 */
	private List<String> piclist = new ArrayList<String>();
	private List<String> picidlist = new ArrayList<String>();
	private TextView gallery_allimage;

	/**
	 * Index of the page on screen, kept current by onPageSelected and read by the delete button.
	 */
	private int location = 0;

	private Button gallery_back;

	private LinearLayout happy_photo_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happy_photo_detailphoto);

		initview();

		imgintent = getIntent();
		int position = imgintent.getIntExtra("imagePosition", 0);
		piclist = imgintent.getStringArrayListExtra("imagePath");
		picidlist = imgintent.getStringArrayListExtra("picture_idList");
		// The adapter receives the same list object as piclist, so removals in deletephoto appear
		// once notifyDataSetChanged runs.
		iadapter = new imageAdapter(this, piclist, position);
		image_gallery.setAdapter(iadapter);
		image_gallery.setCurrentItem(position);
		location = position;
		// The counter is 1-based: starting at position 2 of 5 pictures shows "3/5".
		gallery_allimage.setText((position + 1) + "/" + piclist.size());
		image_gallery.setOnPageChangeListener(this);

		gallery_back.setOnClickListener(this);
	}

	private void initview() {
		gallery_back = (Button) findViewById(R.id.gallery_back);
		gallery_allimage = (TextView) findViewById(R.id.gallery_allimage);
		image_gallery = (ViewPagerFixed) findViewById(R.id.image_gallery);

		happy_photo_back = (LinearLayout) findViewById(R.id.happy_photo_back);
		happy_photo_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.happy_photo_back:
			Intent intent = new Intent(HappyTimePhotoQuanTu.this,
					HappyTimeActivity.class);
			startActivity(intent);	

			finish();
			break;
		case R.id.gallery_back:
			// Without ids there is nothing to send, so an empty id list makes the delete button do
			// nothing.
			if (!picidlist.isEmpty()) {
				deletephoto(location);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * index is fixed when the button is clicked, so the removals below act on the page that was
	 * showing then, even if the user swipes during the request.
	 */
	private void deletephoto(final int index) {

		RequestParams params = new RequestParams();
		params.put("picture_id", picidlist.get(index));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://wedding.example/app/interface/deletealbum", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showPD();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						canclePD();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("失败：" + content);
						canclePD();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject jo;
						try {
							jo = new JSONObject(content);
							int statu = jo.getInt("status");
							// The int status is compared as text: 1 deletes locally, 0 only shows
							// the server's msg, and any other value shows nothing.
							if ((statu + "").equals("1")) {
								String meseege = jo.getString("msg");
								showToast(meseege);
								piclist.remove(index);
								picidlist.remove(index);
								// The view refresh goes through the handler with what = 1 instead
								// of touching the adapter here.
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} else if ((statu + "").equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						canclePD();
					}
				});
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iadapter.notifyDataSetChanged();
				// location is not changed after a removal: deleting page 2 of 5 leaves location 1,
				// so the counter reads "2/4".
				gallery_allimage.setText((location + 1) + "/" + piclist.size());
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps location in step with swipes so delete and the counter refer to the visible
		// picture.
		location = position;
		gallery_allimage.setText((location + 1) + "/" + piclist.size());
	}
}

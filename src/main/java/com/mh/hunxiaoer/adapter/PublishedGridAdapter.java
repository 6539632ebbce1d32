/*
 * Keeps two parallel lists, decoded bitmaps for display and base64 strings for upload, which are
 * always appended together so index i of each is the same picture. The last grid cell starts the
 * gallery picker; the host activity must forward onActivityResult here so the picked image is
 * read, stored and the grid refreshed.
 */
package com.mh.hunxiaoer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.mh.hunxiaoer.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片 of a screen that publishes pictures (a post, an album): the pictures picked from the
 * gallery, and a last cell that picks one more. The screen hands its onActivityResult on.
 */
public class PublishedGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * The request code for the gallery pick; onActivityResult ignores results with any other code.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1;

	private final Activity activity;
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final List<String> images = new ArrayList<String>(); // 图片，base64

	public PublishedGridAdapter(Activity activity) {
		this.activity = activity;
	}

	/** The picked pictures, base64, joined by commas. */
	public String getImages() {
		// Two pictures give "A,B", and none give an empty string. The base64 alphabet has no
		// comma, so the string splits back cleanly.
		return TextUtils.join(",", images);
	}

	// 最后一格：从相册选图片
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell sits at index bitmaps.size(). With 2 pictures, positions 0 and 1 are
		// pictures and 2 opens the picker; taps on pictures do nothing.
		if (position == bitmaps.size()) {
			Intent getImage = new Intent(Intent.ACTION_PICK);
			getImage.setType("image/*");
			activity.startActivityForResult(getImage, PHOTO_REQUEST_GALLERY);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Copies the whole stream in 8 KB chunks until read signals the end.
				for (int n; (n = in.read(buffer)) > 0;) {
					bout.write(buffer, 0, n);
				}
				in.close();
				byte[] bytes = bout.toByteArray();
				bitmaps.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
				// NO_WRAP keeps the string on one line, so it joins cleanly with commas.
				images.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public int getCount() {
		// One extra cell for the add button, so the count is 1 even with no pictures.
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_published_grida, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		if (position < bitmaps.size()) {
			image.setImageBitmap(bitmaps.get(position));
		} else {
			image.setImageResource(R.drawable.channel_glide_press);
		}
		// Recycled views may have been either kind of cell, so the label is set both ways; it
		// shows only on the add cell.
		convertView.findViewById(R.id.item_grida_word).setVisibility(position < bitmaps.size() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}

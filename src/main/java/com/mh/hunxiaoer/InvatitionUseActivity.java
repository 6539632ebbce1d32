/*
 * Edits wedding details: a picture and a wedding date. The picture is taken by the camera or
 * picked from the gallery, cropped, and shown in hunyin_dengji_img_IV; the date is chosen on year,
 * month and day wheels. The picture flow runs through onActivityResult, where each request code
 * hands off to the next step: the camera result goes to a crop, the gallery result goes to a crop,
 * and each crop result goes to the image view. The date wheel view is inflated once in init and
 * swapped into wheel_fram on demand, and its confirm and cancel buttons route back to the same
 * onClick. A confirmed date is stored in the date_hunqi preferences and shown in hunli_time_TV,
 * while the save button only shows a toast.
 */
package com.mh.hunxiaoer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mh.hunxiaoer.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class InvatitionUseActivity extends HomeTownBaseActivity implements View.OnClickListener,OnWheelChangedListener{
	
	private TextView head_tv,head_right_tv,new_date_cancel,
	new_date_confirm,hunli_time_TV;
	private LinearLayout back_ll;
	private View new_date_view;
	private FrameLayout wheel_fram;
	private WheelView mViewYear,mViewMonth,mViewDay;
	
	private ImageView hunyin_dengji_img_IV;
	/**
	 * Request codes keep each result apart: this one is for the camera, PHOTO_REQUEST_CUT2 for
	 * cropping a camera photo, selectCode for the gallery picker, and the literal 3 for cropping a
	 * picked image.
	 */
	private final static int REQUEST_CODE = 0x1111;
	private static final int PHOTO_REQUEST_CUT2 = 1361;
	private File mPhotoFile;
	private String mPhotoPath;
	protected static final int selectCode = 546;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hunyin_dengji_act);
		init();
		// This runs after init, and only when a path was saved; on a fresh start mPhotoPath and
		// mPhotoFile stay null until photoupload sets them.
		if (savedInstanceState != null && savedInstanceState.getString("mPhotoPath") != null) {
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
			mPhotoFile = new File(mPhotoPath);
		}
	}
	// The camera may outlive this screen: its file must still be known when the result comes.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mPhotoPath", mPhotoPath);
	}
	private void init() {
		head_tv = (TextView) findViewById(R.id.top_head_tv);
		head_tv.setText("婚礼信息");
		head_right_tv = (TextView) findViewById(R.id.with_iv_right_head_act);
		head_right_tv.setText("保存");
		head_right_tv.setOnClickListener(this);
		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(this);
		hunyin_dengji_img_IV = (ImageView) findViewById(R.id.hunyin_dengji_img_IV);
		hunyin_dengji_img_IV.setOnClickListener(this);
		hunli_time_TV = (TextView) findViewById(R.id.hunli_time_TV);
		hunli_time_TV.setOnClickListener(this);
		wheel_fram = (FrameLayout) findViewById(R.id.hunyan_wheel_fram);
		// Inflated without a parent so it can be added to wheel_fram later; the same view is
		// reused each time the wheel is opened.
		new_date_view = getLayoutInflater().inflate(R.layout.new_marry_date_wheel_act, null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.head_back_ll:
			finish();
			break;
			
		case R.id.hunyin_dengji_img_IV:
			final String[] item={"马上拍照","本地上传"};
			AlertDialog.Builder build_select=new AlertDialog.Builder(this)
			.setTitle("选择照片上传方式")
			.setSingleChoiceItems(item, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						photoupload(REQUEST_CODE);
						dialog.dismiss();
						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						startActivityForResult(intent, selectCode);
						dialog.dismiss();
						break;
					}
					
				}
			});
			AlertDialog photoDialog = build_select.create();
			photoDialog.show();
			break;
		case R.id.with_iv_right_head_act:
			showToast("保存成功，等待完善");
			break;
		case R.id.hunli_time_TV:
			// The keyboard is hidden so it does not cover the wheel added below.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			newMarryDateWheel();
			break;
		// These two ids belong to new_date_view, not to the activity layout; setNewMarryDateViews
		// registers this activity as their listener.
		case R.id.date_cancel:
			wheel_fram.removeAllViews();
			break;
		case R.id.date_confirm:
			showDateToast();
			break;
		}
	}

	private void showDateToast() {
		Toast.makeText(this, "当前选中:"+mCurrentYearName+"年"+
				mCurrentMonthName+"月"+mCurrentDayName+"日", Toast.LENGTH_SHORT).show();
		wheel_fram.removeAllViews();		
		SharedPreferences sp = getSharedPreferences("date_hunqi", MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		// The text is built from the three current names, so year Y, month M and day D give
		// "Y年M月D日", which is then read back into hunli_time_TV.
		se.putString("user_hunqi",mCurrentYearName+"年"+mCurrentMonthName+"月"+mCurrentDayName+"日");
		se.commit();
		hunli_time_TV.setText(getSharedPreferences("date_hunqi", MODE_PRIVATE)
						.getString("user_hunqi", "设置你的婚期"));
	}
	/**
	 * Order matters here: the views must be found before listeners and adapters are attached to
	 * them, and setNewDateUpData fills every wheel before the view is shown.
	 */
	private void newMarryDateWheel() {
		setNewMarryDateViews();
		setNewDateUpListener();
		setNewDateUpData();
		wheel_fram.removeAllViews();
		wheel_fram.addView(new_date_view);
	}
	private void setNewDateUpListener() {
		mViewYear.addChangingListener(this);
		mViewMonth.addChangingListener(this);
		mViewDay.addChangingListener(this);
	}
	private void setNewDateUpData() {
		initYearDatas();
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, mYearDatas));
		mViewYear.setVisibleItems(7);
		mViewMonth.setVisibleItems(7);
		mViewDay.setVisibleItems(7);
		updateNewDateMonths();
	}
	private void updateNewDateMonths() {
		// The month list is keyed by the selected year name, and a missing entry shows a single
		// empty item.
		int pCurrent = mViewYear.getCurrentItem();
		mCurrentYearName = mYearDatas[pCurrent];
		String[] months = mMonthDatasMap.get(mCurrentYearName);
		if (months == null) {
			months = new String[] { "" };
		}
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
		mViewMonth.setCurrentItem(0);
		update_newDateDays();
	}
	private void update_newDateDays() {
		int pCurrent = mViewMonth.getCurrentItem();
		// Day lists are keyed by the month name alone, so the same month name gives the same days
		// whatever the year.
		mCurrentMonthName = mMonthDatasMap.get(mCurrentYearName)[pCurrent];
		String[] days = mDayDatasMap.get(mCurrentMonthName);
		if (days == null) {
			days = new String[] { "" };
		}
		mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
		mViewDay.setCurrentItem(0);
		
		// Mirrors setCurrentItem(0), so the stored day matches the wheel until onChanged reports a
		// move.
		mCurrentDayName = mDayDatasMap.get(mCurrentMonthName)[0];
	}

	private void setNewMarryDateViews() {
		mViewYear = (WheelView) new_date_view.findViewById(R.id.id_year);
		mViewMonth = (WheelView) new_date_view.findViewById(R.id.id_month);
		mViewDay = (WheelView) new_date_view.findViewById(R.id.id_day);
		new_date_confirm = (TextView) new_date_view.findViewById(R.id.date_confirm);
		new_date_cancel = (TextView) new_date_view.findViewById(R.id.date_cancel);
		new_date_cancel.setOnClickListener(this);
		new_date_confirm.setOnClickListener(this);
	}
	
	private void photoupload(int code) {
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The file is created empty, and the camera writes into it through EXTRA_OUTPUT. If it
			// can't be made, no camera opens and the user is told.
			mPhotoPath = "mnt/sdcard/DCIM/Camera/" + getPhotoFileName();
			mPhotoFile = new File(mPhotoPath);

			if (!mPhotoFile.exists()) {
				mPhotoFile.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
			startActivityForResult(intent, code);
		} catch (Exception e) {
			showToast("无法创建照片文件");
		}
	}
	private boolean flag1=false;
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal and the rest is a timestamp to the second. Two photos taken in
		// the same second therefore get the same name, and the existing file is reused.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera wrote into mPhotoFile, so the crop is given that file's Uri at 350 by 350.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Intent intent = ImageUtil.cropImageUri(Uri.fromFile(mPhotoFile),350, 350, false);
			startActivityForResult(intent, PHOTO_REQUEST_CUT2);
		}
		// 裁剪图片的回调
		if (requestCode == PHOTO_REQUEST_CUT2 && resultCode == RESULT_OK && Uri.fromFile(mPhotoFile) != null) {
			flag1=true;
			try {
				// The cropped camera image is read back from mPhotoFile, unlike the gallery path,
				// which takes the bitmap from the result extras.
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(mPhotoFile)));
				hunyin_dengji_img_IV.setBackground(null);
				hunyin_dengji_img_IV.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Only data is checked here, not resultCode. The picked image's Uri goes to a crop that
		// reports back with request code 3.
		if (selectCode == requestCode && data != null) {
			/**
			 * 当选择的图片不为空的话，在获取到图片的途径
			 */
			Uri uri = data.getData();
			Intent intent = ImageUtil.cropImageUri(uri, 350, 350, true);
			startActivityForResult(intent, 3);
		}
		if (requestCode == 3) {
			if (data != null) {
				setPicToView(data);
			}
		}
	}
	
	/**
	 * setBackground needs API 16, which is why NewApi is suppressed here and on onActivityResult.
	 */
	@SuppressLint("NewApi")
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
						flag1=true;
						
			hunyin_dengji_img_IV.setBackground(null);
			hunyin_dengji_img_IV.setImageDrawable(drawable);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.toByteArray();
		}
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheels cascade: a year change rebuilds the months, which rebuilds the days, and both
		// reset to their first item. A day change only updates the stored day from newValue.
		if (wheel == mViewYear) {
			updateNewDateMonths();
		} else if (wheel == mViewMonth) {
			update_newDateDays();
		} else if (wheel == mViewDay) {
			mCurrentDayName = mDayDatasMap.get(mCurrentMonthName)[newValue];
		}
	}
	
	
}

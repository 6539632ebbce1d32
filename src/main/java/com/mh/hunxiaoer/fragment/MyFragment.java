/*
 * Shows the user's profile page: it fetches profile data from the server, caches the fields in
 * several SharedPreferences files, and loads the avatar on a worker thread that hands the bitmap
 * to the main thread through myhandler. Tapping the avatar runs a pipeline: choose the gallery or
 * camera, crop the image, show the crop, save it privately, upload it as Base64, then fetch the
 * profile again. A broadcast receiver registered in onCreateView triggers the same fetch and is
 * unregistered in onDestroy. The other rows start activities; the order rows first store a value
 * under "daifukuan" in "myorder".
 */
package com.mh.hunxiaoer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.CollectActivty;
import com.mh.hunxiaoer.EditMessegeActivity;
import com.mh.hunxiaoer.JifenShangchengActivity;
import com.mh.hunxiaoer.MarryCertificateActivity;
import com.mh.hunxiaoer.MyOrderActivity;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.SharedActivity;
import com.mh.hunxiaoer.ShezhiActivity;
import com.mh.hunxiaoer.ShoppingCarActivity;
import com.mh.hunxiaoer.XiaoerWalletActivity;
import com.mh.hunxiaoer.view.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
	private ImageView head_img;
	private TextView edit_messege_tv;
	/**
	 * Request codes that onActivityResult uses to tell the three stages apart: camera 1, gallery
	 * 2, crop 3.
	 */
	protected static final int PHOTO_REQUEST_GALLERY = 2;
	protected static final int PHOTO_REQUEST_CUT = 3;
	protected static final int PHOTO_REQUEST_CAREMA = 1;
	/**
	 * Name of the file on external storage where the camera app writes the full photo.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photoo.jpg";
	/**
	 * Set only when the camera is chosen and storage is mounted. It is read after the camera
	 * result and deleted after any other result.
	 */
	protected File tempFile;
	int flag = 0;

	private TextView tv_phone, setMarryDate_tv;
	private LinearLayout marryCertificate_ll, shopping_car_ll, collect_ll,
			wait_pay_ll, wait_use_ll, wait_comment_ll, tuikuan_ll,
			xiaoer_wallet_ll, youhuiquan_ll, jifenshangcheng_ll,
			hunli_hehuoren_ll, lianxi_xiaoer_ll, my_fragment_shezhi_ll;// 婚券、
																		// 购物车/我的收藏/
																		// 待付款/
																		// 待使用/
																		// 待评价/
																		// 退款/小二钱包/优惠券/分享

	View v;

	/**
	 * The receiver is registered with the host activity here and unregistered in onDestroy, so the
	 * two calls must stay paired. The layout is inflated without a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.my_fragment_act, null);
		receiver = new MyBroadcastRecevier();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mh.hunxiaoer.updateheadportrait");
		getActivity().registerReceiver(receiver, filter);
		init();
		return v;

	}

	/**
	 * Finds the views, wires every clickable row to onClick, shows the cached phone number, starts
	 * the profile fetch and then picks an avatar source from the "tab" value in "or_first".
	 */
	private void init() {

		edit_messege_tv = (TextView) v.findViewById(R.id.bianji_ziliao);

		marryCertificate_ll = (LinearLayout) v.findViewById(R.id.hunquan_ll);

		setMarryDate_tv = (TextView) v.findViewById(R.id.set_marry_date);
		shopping_car_ll = (LinearLayout) v.findViewById(R.id.shopping_car_ll);
		collect_ll = (LinearLayout) v.findViewById(R.id.collect_ll);
		wait_pay_ll = (LinearLayout) v.findViewById(R.id.daifukuan_ll);
		wait_use_ll = (LinearLayout) v.findViewById(R.id.daishiyong_ll);
		wait_comment_ll = (LinearLayout) v.findViewById(R.id.daipingjia_ll);
		tuikuan_ll = (LinearLayout) v.findViewById(R.id.tuikuan_ll);
		xiaoer_wallet_ll = (LinearLayout) v
				.findViewById(R.id.xiaoer_qianbao_ll);
		youhuiquan_ll = (LinearLayout) v.findViewById(R.id.youhuiquan_ll);
		jifenshangcheng_ll = (LinearLayout) v
				.findViewById(R.id.jifenshangcheng_ll);
		hunli_hehuoren_ll = (LinearLayout) v
				.findViewById(R.id.hunli_hehuoren_ll);
		lianxi_xiaoer_ll = (LinearLayout) v.findViewById(R.id.lianxi_xiaoer_ll);
		head_img = (ImageView) v.findViewById(R.id.touxiang_pic);

		my_fragment_shezhi_ll = (LinearLayout) v
				.findViewById(R.id.my_fragment_shezhi_ll);
		my_fragment_shezhi_ll.setOnClickListener(this);
		head_img.setOnClickListener(this);

		setMarryDate_tv.setOnClickListener(this);
		edit_messege_tv.setOnClickListener(this);
		marryCertificate_ll.setOnClickListener(this);
		shopping_car_ll.setOnClickListener(this);
		collect_ll.setOnClickListener(this);
		wait_pay_ll.setOnClickListener(this);
		wait_use_ll.setOnClickListener(this);
		wait_comment_ll.setOnClickListener(this);
		tuikuan_ll.setOnClickListener(this);
		xiaoer_wallet_ll.setOnClickListener(this);
		youhuiquan_ll.setOnClickListener(this);
		jifenshangcheng_ll.setOnClickListener(this);
		hunli_hehuoren_ll.setOnClickListener(this);
		lianxi_xiaoer_ll.setOnClickListener(this);

		tv_phone = (TextView) v.findViewById(R.id.phone_user);

		SharedPreferences sp = getActivity().getSharedPreferences(
				"user_messege", Context.MODE_PRIVATE);
		String phone = sp.getString("phone", "");
		tv_phone.setText(phone);

		// GetPersonNetData commits "tab" = 2 before any of the checks below read it.
		GetPersonNetData();

		// Any "tab" value other than 1 or 2, including the default 9999 when nothing was ever
		// written, falls back to the bundled drawable.
		if (getActivity().getSharedPreferences("or_first",
				Context.MODE_PRIVATE).getInt("tab", 9999) != 1
				&& getActivity().getSharedPreferences("or_first",
						Context.MODE_PRIVATE).getInt("tab", 9999) != 2) {
			head_img.setImageResource(R.drawable.touxiangpic);
		}

		if (getActivity().getSharedPreferences("or_first",
				Context.MODE_PRIVATE).getInt("tab", 9999) == 1) {
			// The download runs off the main thread. Its result travels through the shared field
			// bitmapp, and the message tells myhandler to apply it on the main thread.
			new Thread() {
				public void run() {
					String path_img = v.getContext()
							.getSharedPreferences("user_messege",
									Context.MODE_PRIVATE).getString(
									"user_head_img", "");
					bitmapp = getHttpBitmap(path_img);
					myhandler.sendEmptyMessage(1);
				};
			}.start();

		}
		if (getActivity().getSharedPreferences("or_first",
				Context.MODE_PRIVATE).getInt("tab", 9999) == 2) {
			// Same as above, but reads the URL that GetPersonNetData cached in
			// "update_user_messege".
			new Thread() {
				public void run() {
					String path_img = v.getContext()
							.getSharedPreferences("update_user_messege",
									Context.MODE_PRIVATE).getString(
									"update_user_head_img", "");
					bitmapp = getHttpBitmap(path_img);
					myhandler.sendEmptyMessage(2);
				};
			}.start();

		}
	}

	/**
	 * Written by worker threads just before each sendEmptyMessage call. When downloads overlap,
	 * the last one written is the one shown.
	 */
	Bitmap bitmapp;
	/**
	 * Set to 1 by getNetData and to 2 by GetPersonNetData, mirroring the persisted "tab"
	 * preference.
	 */
	int tab = 0;
	/**
	 * The handler is created during fragment construction on the main thread, so handleMessage can
	 * touch views. Codes 0, 1 and 2 all apply bitmapp: 0 comes from GetPersonNetData, 1 and 2 come
	 * from init.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				head_img.setImageBitmap(bitmapp);
				break;
			case 1:
				head_img.setImageBitmap(bitmapp);
				break;
			case 2:
				head_img.setImageBitmap(bitmapp);
				break;

			default:
				break;
			}
		};
	};
	private BroadcastReceiver receiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Counterpart of the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji_ziliao:
			startActivity(new Intent(getActivity(), EditMessegeActivity.class));
			break;
		case R.id.touxiang_pic:
			Camera_choose();
			break;
		case R.id.set_marry_date:
			startActivity(new Intent(getActivity(), EditMessegeActivity.class));
			break;
		case R.id.hunquan_ll:
			startActivity(new Intent(getActivity(),
					MarryCertificateActivity.class));
			break;
		case R.id.shopping_car_ll:
			startActivity(new Intent(getActivity(), ShoppingCarActivity.class));
			break;
		case R.id.collect_ll:
			startActivity(new Intent(getActivity(), CollectActivty.class));
			break;
		case R.id.daifukuan_ll:
			// The four order rows write 1 for awaiting payment, 2 for awaiting use, 3 for awaiting
			// review and 4 for refund under the same key. commit() writes the value before
			// startActivity runs.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"myorder", Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			se.putInt("daifukuan", 1);
			se.commit();
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.daishiyong_ll:
			SharedPreferences sps = getActivity().getSharedPreferences(
					"myorder", Context.MODE_PRIVATE);
			SharedPreferences.Editor ses = sps.edit();
			ses.putInt("daifukuan", 2);
			ses.commit();
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.daipingjia_ll:
			SharedPreferences spss = getActivity().getSharedPreferences(
					"myorder", Context.MODE_PRIVATE);
			SharedPreferences.Editor sess = spss.edit();
			sess.putInt("daifukuan", 3);
			sess.commit();
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.tuikuan_ll:
			SharedPreferences spsss = getActivity().getSharedPreferences(
					"myorder", Context.MODE_PRIVATE);
			SharedPreferences.Editor sessss = spsss.edit();
			sessss.putInt("daifukuan", 4);
			sessss.commit();
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.xiaoer_qianbao_ll:
			startActivity(new Intent(getActivity(), XiaoerWalletActivity.class));
			break;
		case R.id.youhuiquan_ll:
			startActivity(new Intent(getActivity(),
					MarryCertificateActivity.class));
			break;
		case R.id.jifenshangcheng_ll:
			startActivity(new Intent(getActivity(),
					JifenShangchengActivity.class));
			break;
		case R.id.hunli_hehuoren_ll:
			Intent intent = new Intent(getActivity(), SharedActivity.class);
			// SharedActivity receives the page to show through the "url" extra.
			intent.putExtra("url",
					"http://wedding.example/app/view/user/partner.jsp");

			startActivity(intent);
			break;
		case R.id.lianxi_xiaoer_ll:
			// This is the project's own AlertDialog builder, not the platform one. Confirming
			// starts ACTION_CALL, which dials directly and needs the CALL_PHONE permission. Cancel
			// runs an empty listener.
			new AlertDialog(getActivity())
					.builder()
					.setTitle("呼叫")
					.setMsg("400-000-00")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String number = "400-000-00";
			                // Builds a "tel:" URI from the number so ACTION_CALL can place the
			                // call.
			                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			                startActivity(intent);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();

			break;
		case R.id.my_fragment_shezhi_ll:
			startActivity(new Intent(getActivity(), ShezhiActivity.class));
			break;
		}

	}

	/**
	 * Item 0 opens the gallery picker and item 1 opens the camera. Either choice returns to
	 * onActivityResult with its request code.
	 */
	private void Camera_choose() {
		CharSequence[] items = { "相册", "拍照" };

		android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(
				getActivity())
				.setTitle("选择图片")
				.setItems(items, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 这里item是根据选择的方式，在items数组里面定义了两种方式，拍照的下标为1所以就调用拍照方法
						if (item == 1) {
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							// The camera path needs mounted external storage, because EXTRA_OUTPUT
							// tells the camera to write to tempFile there. The photo is then read
							// back from that file, not from the result intent.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								tempFile = new File(Environment
										.getExternalStorageDirectory(),
										PHOTO_FILE_NAME);
								Uri uri = Uri.fromFile(tempFile);
								getImageByCamera.putExtra(
										MediaStore.EXTRA_OUTPUT, uri);
								startActivityForResult(getImageByCamera,
										PHOTO_REQUEST_CAREMA);
							} else {
								Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
										.show();
							}

						} else {
							Intent getImage = new Intent(Intent.ACTION_PICK);
							getImage.setType("image/*");
							startActivityForResult(getImage,
									PHOTO_REQUEST_GALLERY);
						}

					}
				}).create();
		dlg.show();
	}

	/**
	 * Drives the stages of the avatar pipeline. Gallery and camera results go on to crop, and the
	 * crop result is displayed, uploaded and saved. resultCode is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照成功调用,裁剪照片
	    Uri uri; 
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// A gallery result carries no data when the picker is dismissed, so the crop step is
			// skipped.
			if (data != null) {
				// 得到图片的全路径
				uri = data.getData();
				Log.e("图片路径？？", data.getData()+"");
				crop(uri);// 裁剪
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Crops the photo the camera wrote to tempFile.
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			Bitmap bitmap = null;
			// 从剪切图片返回的数据

			if (data != null) {
				// Because crop sets "return-data", the cropped 250×250 bitmap arrives in the
				// "data" extra.
				bitmap = data.getParcelableExtra("data");

				head_img.setImageBitmap(bitmap);
				// getNetData encodes whatever head_img currently draws, so setImageBitmap must
				// come first or the old avatar would be uploaded.
				getNetData();
			}
			try {
				// Saves the crop as JPEG at quality 100 to the app-private "_head_icon.jpg",
				// replacing any earlier copy.
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
				bout.flush();
				FileOutputStream fos = getActivity().openFileOutput(
						"_head_icon.jpg", Context.MODE_PRIVATE);
				bout.writeTo(fos);
				bout.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The temp file is kept after the camera result because the crop still reads it. It is
			// removed once the crop or a gallery result comes back.
			if (requestCode != PHOTO_REQUEST_CAREMA && tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks "tab" = 1 and posts the Base64 avatar with the user id to the update endpoint. If no
	 * user id is stored, a fixed placeholder string is sent. On success it re-fetches the profile,
	 * which then sets "tab" to 2.
	 */
	private void getNetData() {
		tab = 1;
		SharedPreferences sp = getActivity().getSharedPreferences("or_first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putInt("tab", 1);
		se.commit();

		RequestParams params = new RequestParams();
		String user_id = getActivity().getSharedPreferences("user_messege",
				Context.MODE_PRIVATE).getString("user_id", "错误");

		params.put("head_images", getimagString());
		params.put("id", user_id);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://wedding.example/app/interface/updateinfo",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The progress indicator opens in onStart and is closed in onFinish, which
						// runs after both success and failure. That means canclePD is reached more
						// than once per request.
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
						String messege = null;
						try {
							// If the body is not JSON or has no "msg", messege stays null.
							messege = new JSONObject(content).getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(v.getContext(), messege, Toast.LENGTH_LONG).show();
						// Re-fetching refreshes the cached fields and reloads the avatar from the
						// server copy.
						GetPersonNetData();
						canclePD();
					}
				});

	}

	/**
	 * Marks "tab" = 2, posts the stored user id and, when "status" is 1, caches the profile fields
	 * into three preference files and reloads the avatar. Status 0 shows the server's "msg"; any
	 * other status does nothing visible.
	 */
	protected void GetPersonNetData() {
		tab = 2;

		SharedPreferences sp = getActivity().getSharedPreferences("or_first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putInt("tab", 2);
		se.commit();

		RequestParams params = new RequestParams();

		params.put("id", getActivity()
				.getSharedPreferences("user_messege", Context.MODE_PRIVATE)
				.getString("user_id", ""));

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://wedding.example/app/interface/center?", params,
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
						try {
							JSONObject jo = new JSONObject(content);
							int statu = jo.getInt("status");

							// Turns the int into a string only to compare it, so this branch is
							// the same as statu == 1.
							if ((statu + "").equals("1")) {
								JSONObject jo1 = jo.getJSONObject("data");
								int id = jo1.getInt("id");
								String nickname = jo1.getString("nickname");
								String delivery_address = jo1
										.getString("delivery_address");
								String user_head_img = jo1
										.getString("head_images");
								String total_score = jo1
										.getString("total_score");
								String total_amount = jo1
										.getString("total_amount");
								String account_number = jo1
										.getString("account_number");
								String account_name = jo1
										.getString("account_name");
								String wedding_day = jo1
										.getString("wedding_day");
								String individual_resume = jo1
										.getString("individual_resume");

								String hometown = jo1.getString("hometown");
								String user_te_gender = jo1.getString("sex");
								String user_te_age = jo1.getString("age");

								String user_id = (id + "");
								SharedPreferences sps = v.getContext()
										.getSharedPreferences(
												"update_user_messege",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor se = sps.edit();

								// The server returns a path relative to the app base. Adding the
								// prefix gives getHttpBitmap a full URL to open.
								se.putString(
										"update_user_head_img",
										"http://wedding.example/app"
												+ user_head_img);

								se.putString("nickname", nickname);
								se.putString("delivery_address",
										delivery_address);
								se.putString("total_score", total_score);
								se.putString("wedding_day", wedding_day);
								se.putString("individual_resume",
										individual_resume);
								se.putString("user_town", hometown);
								se.putString("user_te_gender", user_te_gender);
								se.putString("user_te_age", user_te_age);
								se.commit();

								SharedPreferences spTotalAmount = v.getContext()
										.getSharedPreferences(
												"user_total_amount",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor seTotalAmount = spTotalAmount
										.edit();
								// org.json's getString turns a JSON null into the text "null". For
								// example, "total_amount": null is stored as "0".
								if (total_amount.equals("null")
										|| total_amount == null) {
									total_amount = "0";
								}

								seTotalAmount.putString("total_amount",
										total_amount);
								seTotalAmount.commit();

								// Bank account details are kept in their own "user_account" file,
								// apart from the profile fields.
								SharedPreferences spAccount = v.getContext()
										.getSharedPreferences("user_account",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor seAccount = spAccount
										.edit();
								seAccount.putString("account_number",
										account_number);
								seAccount.putString("account_name",
										account_name);
								seAccount.commit();

								setMarryDate_tv.setText("婚期：" + wedding_day);

								// Runs after commit(), so the worker reads back the URL that was
								// just stored.
								new Thread() {
									public void run() {
										String path_img = v.getContext()
												.getSharedPreferences(
														"update_user_messege",
														Context.MODE_PRIVATE)
												.getString(
														"update_user_head_img",
														"");

										bitmapp = getHttpBitmap(path_img);
										myhandler.sendEmptyMessage(0);
									};
								}.start();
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

	/**
	 * Downloads and decodes an image, with a 6000 ms connect timeout and no read timeout. It
	 * blocks, so it must run off the main thread. Any failure, such as an empty or malformed URL,
	 * a timeout or undecodable bytes, returns null, and setImageBitmap(null) then clears the
	 * avatar.
	 */
	private Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	/**
	 * Appends the Base64 text to an empty string, so the result is just the encoding of head_img.
	 */
	private String getimagString() {
		String headiconString = "";
		headiconString += getImageBase64(head_img);
		return headiconString;
	}

	/**
	 * Encodes the view's drawing cache, not the source bitmap, so the upload matches the view's
	 * on-screen size rather than the 250×250 crop. PNG is lossless, so the quality of 100 has no
	 * effect. Base64.DEFAULT inserts line breaks every 76 characters.
	 */
	private String getImageBase64(ImageView view) {
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	// 裁剪照片的时候用
	private void crop(Uri uri) {
		// 裁剪图片的意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks a crop activity for a square 1:1 selection scaled to 250×250 JPEG. With
		// "return-data" set, the bitmap is returned in the result intent and handled under
		// PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 不启用人脸识别

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * Inner receiver that re-fetches the profile, and with it the avatar, when the head-portrait
	 * update action is broadcast.
	 */
	public class MyBroadcastRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.mh.hunxiaoer.updateheadportrait")) {
				GetPersonNetData();
			}
		}

	}
}

/*
 * Runs the launch screen: it fades in the poster layout, starts a network-only location request,
 * and after the fade plus a one-second delay picks the next screen. A first launch goes to
 * WelcomeActivity. Otherwise a saved islogout of true goes straight to MainActivity, and false
 * replays the saved username and password against the login endpoint. A successful login rewrites
 * three preference files before opening MainActivity, and a refused or failed login also ends in
 * MainActivity. Location results only store the current city name.
 */
package com.mh.hunxiaoer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class FirstMainActivity extends BaseActivity implements AMapLocationListener {
	public double verCode;
	private boolean first;
	private SharedPreferences shared;
	private ProgressDialog m_progressDlg;
	private String m_appNameStr;
	private static final int DATA_CONPLETED = 0x223;
	private Animation animation;
	//ImageView海报展示
	private ImageView iv_main;
	/**
	 * Delay in milliseconds between the end of the fade and the routing decision.
	 */
	private static int TIME = 1000;
	private SharedPreferences sp;
	private View view;
	//是否注销
	private 	boolean isLogout = true;;

	private Handler m_mainHandler;

	public LocationManagerProxy mLocationManagerProxy;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			view = View.inflate(this, R.layout.first_main_act, null);
			setContentView(view);
			 // into reads the First flag from this config during initVariable, so shared must be
			 // set before that call.
			 shared = new Config(this).getConfig();
			initVariable();
			// sp and isLogout are assigned after into has started the animation. This works
			// because both are read only once the fade ends and the delay passes.
			sp = getSharedPreferences("user_messege", MODE_PRIVATE);
			 isLogout = sp.getBoolean("islogout", true);

		dingwei();
	}
	private void initVariable() {
		m_progressDlg = new ProgressDialog(FirstMainActivity.this);
		m_progressDlg.setCancelable(false);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDlg 是否为精确进度显示
		m_progressDlg.setIndeterminate(false);
		m_appNameStr = "婚小二.apk";
		into();
		
	}

	// 获取版本名
	public double getVerCode() {
		// Stays -1 when the package lookup fails, so callers can tell a missing package from a
		// real version; a version name such as 2.1 is returned as 2.1.
		double verCode = -1;
		try {
			verCode = Double.valueOf(getPackageManager().getPackageInfo(
					"com.mh.gfsb", 0).versionName);
			Log.e("com.mh.gfsb.fragment", "vercode=" + verCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}
	


	private void into() {
		// Defaults to true, so a config without the key counts as a first launch.
		first = shared.getBoolean("First", true);
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Routing is posted TIME ms after the fade ends rather than run inline, so the poster
			// stays visible for that extra second.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 判断是否是第一次开启应用
				new Handler().postDelayed(new Runnable() {
					// 判断是否是第一次开启应用
					public void run() {
					// overridePendingTransition comes after startActivity and before finish in
					// each branch, so the next screen slides in from the right.
					if (first) {
						Intent intent = new Intent(FirstMainActivity.this,
								WelcomeActivity.class);
						startActivity(intent);
						//关闭当前活动
						FirstMainActivity.this.overridePendingTransition(
								R.anim.in_from_right,
								R.anim.out_to_left);
						finish();
					} else {
						if (isLogout == true) {
							Intent intent = new Intent(FirstMainActivity.this,
									MainActivity.class);
							startActivity(intent);
							//关闭当前活动
							FirstMainActivity.this.overridePendingTransition(
									R.anim.in_from_right,
									R.anim.out_to_left);
							finish();
						}else {
							// Neither a first launch nor a logged-out state applies here, so a
							// saved login exists; loginHome resubmits it and the request callbacks
							// handle the navigation.
							loginHome();
						}

						}
					}
					private void loginHome() {
						// Missing keys become empty strings and are still sent; the server's
						// status decides what happens next.
						String username = sp.getString("username", "");
						String passwd = sp.getString("password", "");
						GetNetData2(username,passwd);
					}
				}, TIME);
				}
		});
		}
	/**登陆*/
	private void GetNetData2(String username, final String passwd) {
		// Posts the stored credentials. onStart shows the progress dialog and onFinish hides it
		// around the whole request.
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password",passwd);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://wedding-service.example/app/interface/login?", params,
				new AsyncHttpResponseHandler() {
					public void onStart() {
						super.onStart();
						showPD();
					};

					public void onFinish() {
						super.onFinish();
						canclePD();
					};

					// A transport failure shows the error text and then continues to MainActivity,
					// the same screen a logged-out start reaches.
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("失败：" + content);
						canclePD();
						toMain();
					};

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jo = new JSONObject(content);
							// status is compared as text: 1 means logged in, 0 means refused, and
							// any other value leaves the screen as it is once the dialog is
							// dismissed.
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {
								String mese = jo.getString("msg");
								// Every getString below throws JSONException if its key is absent,
								// which skips all the saving and the navigation.
								JSONObject jo1 = jo.getJSONObject("data");
								int id = jo1.getInt("id");
								String user_name = jo1.getString("username");
								String user_id = id + "";

								String user_head_img = jo1
										.getString("head_images");
									String phone = jo1
											.getString("phone");
									String nickname = jo1
											.getString("nickname");
									String delivery_address = jo1
											.getString("delivery_address");
									String total_score = jo1
											.getString("total_score");
									String total_amount = jo1
											.getString("total_amount");
									String wedding_day = jo1.getString("wedding_day");
							String individual_resume = jo1.getString("individual_resume");
							String hometown = jo1.getString("hometown");
							String user_te_gender = jo1
										.getString("sex");
								String user_te_age = jo1.getString("age");
								// Login identity goes to user_messege. islogout is set to false
								// here, so the next launch logs in again automatically.
								SharedPreferences sp = FirstMainActivity.this.getSharedPreferences(
										"user_messege", MODE_PRIVATE);
								SharedPreferences.Editor se = sp.edit();
								se.putString("user_id", user_id);
								se.putString("username", user_name);
								se.putString("password", passwd);
								// The server returns a relative image path, which is stored joined
								// onto the service's app base address.
								se.putString("user_head_img",
										"http://wedding-service.example/app" + user_head_img);
								se.putString("phone", phone);
								se.putBoolean("islogout", false);
								se.commit();
								// Profile fields go to a separate update_user_messege file, which
								// keeps its own copy of the head image address.
								SharedPreferences sp2 = FirstMainActivity.this.getSharedPreferences("update_user_messege", MODE_PRIVATE);
								SharedPreferences.Editor se2 = sp2.edit();
								se2.putString("update_user_head_img", "http://wedding-service.example/app" + user_head_img);
								se2.putString("nickname",nickname);
								se2.putString("delivery_address", delivery_address);
								se2.putString("total_score", total_score);
								se2.putString("total_amount", total_amount);
								se2.putString("wedding_day", wedding_day);
								se2.putString("individual_resume", individual_resume);
								se2.putString("user_town", hometown);
								se2.putString("user_te_gender", user_te_gender);
								se2.putString("user_te_age", user_te_age);
								se2.commit();
								SharedPreferences sp_total_amount= FirstMainActivity.this.getSharedPreferences("user_total_amount", MODE_PRIVATE);
								SharedPreferences.Editor se_total_amount = sp_total_amount.edit();
								// A JSON null read through getString arrives as the text null, so
								// it is replaced by 0 before being saved to user_total_amount.
								if (total_amount.equals("null") || total_amount == null) {
									total_amount = "0";
								}
								se_total_amount.putString("total_amount", total_amount);
							se_total_amount.commit();
								finish();
									Intent intent2 = new Intent(FirstMainActivity.this,
											MainActivity.class);
								startActivity(intent2);
								//关闭当前活动
								FirstMainActivity.this.overridePendingTransition(
										R.anim.in_from_right, R.anim.out_to_left);
								finish();

							} else if ((statu + "").equals("0")) {
								String mese = jo.getString("msg");
								showToast(mese);
								// Refused credentials are passed to ShezhiActivity.dropLogin
								// before the app continues to MainActivity.
								ShezhiActivity.dropLogin(FirstMainActivity.this);
								toMain();
							}

						} catch (JSONException e) {
							// A malformed reply only prints the trace; the dialog is dismissed
							// below, but no screen change follows.
							e.printStackTrace();
						}
						canclePD();
					};
				});
	}
	/** Goes on to the home screen as a start without a saved login does. */
	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}

	//定位
	public void dingwei(){
		// Requests network-based fixes (GPS disabled) every 60 000 ms with a minimum distance of
		// 15; results arrive in onLocationChanged(AMapLocation).
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		//此方法为每隔固定时间会发起一次定位请求，在onPause中调用removeUpdates()和destroy()结束定位
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData(
				"lbs", 60*1000, 15, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates are removed and the proxy destroyed on every pause, so leaving the launch screen
		// ends location tracking; nothing restarts it on resume.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	
	/**
	 * The plain Location callbacks are required by the listener interface and are left empty.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		//定位结果回调
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// The city name loses its final character before it is shown and saved, so a
			// three-character name is kept as its first two characters.
			showToast(amapLocation.getCity().substring(0, amapLocation.getCity().length()-1));
			// Saved as loc_city in the dingwei preferences, overwriting any earlier fix.
			SharedPreferences sharedPreferences = getSharedPreferences("dingwei",  MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putString("loc_city", amapLocation.getCity().substring(0, amapLocation.getCity().length()-1));//当前城市
			editor1.commit();
		}else {
			showToast("定位失败");
		}
	}

}

/*
 * Shows the points-mall screen: a one-row list whose only row holds an auto-scrolling banner of
 * advert images, a grid of gift items, and the user's stored point total. On create, a worker
 * thread POSTs for banner URLs into bpics, builds Store_Lv_Adapter and messages the main-thread
 * handler. The handler attaches that adapter and then advances the pager every PHOTO_CHANGE_TIME
 * ms. Separately, getIntegralMall_data fetches the first ten gifts into mList, which the grid
 * adapter shares, and tapping a grid cell opens the detail screen with that item. The banner
 * pages, dot indicators and the viewPager field are all built in the list row's getView, and the
 * handler's page step reads that field.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.adapter.HotTuijianGvAdapter;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.view.CustomViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JifenShangchengActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout back_ll;
	private GridView gv;
	private HotTuijianGvAdapter gv_adapter;
	/**
	 * Items behind the grid; gv_adapter holds this same list, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<JewelryBean> mList;
	private TextView m_store_name_tv;

	private ListView lv;
	/**
	 * Assigned each time the banner row is inflated in getView; the handler's timed step moves it
	 * forward one page.
	 */
	public CustomViewPager viewPager;
	public static final int MSG_CHANGE_PHOTO = 1;
	public static final int PHOTO_CHANGE_TIME = 3000;
	/**
	 * Banner image URLs, appended by getbics on the worker thread; getView sizes the dot and page
	 * arrays from it, and every page-to-image mapping uses its size as the modulus.
	 */
	public List<String> bpics = new ArrayList<String>();
	public static final int Request = 1;

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenshangcheng_act);
		bpics.clear();
		init();

		// Without a network only a toast is shown: the banner list never gets an adapter and the
		// page timer never starts, while the grid request in init has already been issued.
		if (panduanNet(this)) {

			new Thread() {

				public void run() {
					// The blocking HTTP call runs here, off the main thread; getbics appends to
					// bpics and returns that same list.
					bpics = getbics();
					adapter = new Store_Lv_Adapter(JifenShangchengActivity.this);
					// View work goes through handler, which was created on the main thread as a
					// field initializer, so the list setup and the first page step run there; the
					// first step comes 3000 ms after the adapter is attached.
					handler.sendEmptyMessage(0);
					handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
							PHOTO_CHANGE_TIME);
				}
			}.start();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}

	}

	private void init() {
		lv = (ListView) findViewById(R.id.pager_lv);
		gv = (GridView) findViewById(R.id.remen_tuijian_gv);
		tv_Integral = (TextView) findViewById(R.id.tv_Integral);

		// Point total written at login into update_user_messege; when absent the label shows only
		// the unit text.
		SharedPreferences sp1 = getSharedPreferences("update_user_messege", Context.MODE_PRIVATE);
		String total_score = sp1.getString("total_score", "");
		tv_Integral.setText(total_score + "积分");
		back_ll = (LinearLayout) findViewById(R.id.head_back_ll);

		back_ll.setOnClickListener(this);

		mList = new ArrayList<JewelryBean>();
		// 商品适配器
		gv_adapter = new HotTuijianGvAdapter(JifenShangchengActivity.this, mList);

		gv.setAdapter(gv_adapter);

		gv.setOnItemClickListener(this);

		getIntegralMall_data();
	}

	/**
	 * Message 0 attaches the banner list adapter; MSG_CHANGE_PHOTO moves the pager one page
	 * forward and re-posts itself, so it loops every 3000 ms.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lv.setAdapter(adapter);
				break;
			case MSG_CHANGE_PHOTO:
				// Ends the loop once the activity is finishing, so no further step is posted after
				// the screen closes.
				if (isFinishing()) {
					break;
				}
				int currentItem = viewPager.getCurrentItem();
				viewPager.setCurrentItem(currentItem + 1);
				handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
						PHOTO_CHANGE_TIME);
				break;
			}
		}
	};
	private TextView tv_Integral;
	private Store_Lv_Adapter adapter;

	/**
	 * Adapter for the single list row that hosts the banner; it also listens for page changes to
	 * move the dot indicator and for touches to block dragging when there is nothing to swipe.
	 */
	class Store_Lv_Adapter extends BaseAdapter implements ViewPager.OnPageChangeListener,
			View.OnTouchListener {
		public Context context;
		private ImageLoader loader;
		private DisplayImageOptions opt;
		public TextView zhuanti, gaiyao, gentieshu, biaoti;
		public ImageView spic;
		public ImageView[][] mimageViews;
		public ImageView[] tips;
		public ViewGroup group;

		public Store_Lv_Adapter(Context context) {
			this.context = context;
			loader = imageloaderUtils.getloader(context);
			opt = imageloaderUtils.getopt();
		}

		@Override
		public int getCount() {
			return 1;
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
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is ignored, so every call inflates a fresh row and rebuilds the pager,
			// dots and page views.
			View v = mInflater.inflate(R.layout.jifenshangcheng_lv_item, null);
			viewPager = (CustomViewPager) v.findViewById(R.id.viewpagery);
			group = (ViewGroup) v.findViewById(R.id.viewGroup);
			if (position == 0) {
				// One dot per image, the first marked selected to match the starting page, which
				// always maps to image 0.
				tips = new ImageView[bpics.size()];
				if (bpics.size() <= 1) {
					group.setVisibility(View.GONE);
				}
				for (int i = 0; i < tips.length; i++) {
					ImageView imageView = new ImageView(context);
					imageView
							.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
					tips[i] = imageView;
					if (i == 0) {
						tips[i].setBackgroundResource(R.drawable.grop_select);
					} else {
						tips[i]
								.setBackgroundResource(R.drawable.group_noselect);
					}
					group.addView(imageView);
				}

				// Two full sets of ImageViews over the same URLs, because a view can have only one
				// parent: with two images, the current page 100 and its neighbours 99 and 101 map
				// to row and index (0,0), (1,1) and (0,1), so no view is added twice.
				mimageViews = new ImageView[2][];
				mimageViews[0] = new ImageView[bpics.size()];
				mimageViews[1] = new ImageView[bpics.size()];
				for (int i = 0; i < mimageViews.length; i++) {
					ImageView[] is = mimageViews[i];
					for (int j = 0; j < is.length; j++) {
						ImageView qi = new ImageView(context);
						try {
							// A failed display is only logged, and the ImageView is still stored
							// at its slot.
							loader.displayImage(bpics.get(j), qi, opt);
							qi.setScaleType(ImageView.ScaleType.FIT_XY);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mimageViews[i][j] = qi;
						Log.i("TwoActivity_WY", i + "," + j + "\t");
					}
				}
				viewPager.setOnPageChangeListener(this);
				viewPager.setOnTouchListener(this);
				viewPager.setVisibility(View.VISIBLE);
				viewPager.setAdapter(adapt);
				// Starts deep in the page range so the user can swipe backwards; size*50 is a
				// multiple of size, so with 3 images it opens at page 150, image 0.
				viewPager.setCurrentItem(bpics.size() * 50);
				group.setVisibility(View.VISIBLE);
			}
			return v;
		}

		private PagerAdapter adapt = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// More than one image makes the range effectively endless, with each page mapped
				// to image position % size; with one image there is a single page.
				return bpics.size() > 1 ? Integer.MAX_VALUE : bpics.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {

				// Removes exactly the view instantiateItem chose for this position, using the same
				// row and index formula.
				if (bpics.size() == 1) {
					((ViewPager) container).removeView(mimageViews[(position
							/ bpics.size() % 2)][0]);
				} else {
					((ViewPager) container).removeView(mimageViews[(position
							/ bpics.size() % 2)][(position % bpics.size())]);
				}
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// With one image only page 0 exists, so this always picks row 0, index 0.
				if (bpics.size() == 1) {
					((ViewPager) container).addView(mimageViews[(position / bpics.size() % 2)][0], 0);
					return mimageViews[(position / bpics.size() % 2)][0];
				} else {
					((ViewPager) container)
							.addView(mimageViews[(position / bpics.size() % 2)][(position
									% bpics.size())], 0);
					return mimageViews[(position / bpics.size() % 2)][(position
							% bpics.size())];
				}
			}
		};

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the endless page number back to a dot index; page 151 with 3 images selects dot
			// 1.
			setImageBackground(position % bpics.size());
		}

		/**
		 * 
		 * 设置底部小点选中效果
		 * 
		 * @param selectItemsIndex
		 */
		private void setImageBackground(int selectItemsIndex) {
			// Exactly one dot gets the selected drawable; an index outside tips leaves them all
			// unselected.
			for (int i = 0; i < tips.length; i++) {
				if (i == selectItemsIndex) {
					tips[i].setBackgroundResource(R.drawable.grop_select);
				} else {
					tips[i].setBackgroundResource(R.drawable.group_noselect);
				}
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consuming the touch with zero or one image keeps the pager from being dragged;
			// returning false otherwise lets the pager handle the swipe.
			if (bpics.size() == 0 || bpics.size() == 1) {
				return true;
			}
			return false;
		}
	}

	/**
	 * POSTs type and city both in the query string and as a form body, reads data[].images_address
	 * and prefixes each with the server base path. Any failure is only logged, so the returned
	 * list holds whatever was added before it, possibly nothing.
	 */
	private List<String> getbics() {
		/*
		 * 向服务器请求广告图片地址
		 */

		HttpClient hc = new DefaultHttpClient();
		String type = "2";
		HttpPost hp = new HttpPost("http://wedding.example/hunxiaoer/interface/adv" + "?type="
				+ type + "&city=" + "412300");

		try {
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("type", type));
			parameters.add(new BasicNameValuePair("city",
					"412300"));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
			hp.setEntity(entity);
			HttpResponse res = hc.execute(hp);

			String content = EntityUtils.toString(res.getEntity(), "utf-8");
			JSONObject jo = new JSONObject(content);

			JSONArray contentArray = jo.getJSONArray("data");
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject jo1 = contentArray.getJSONObject(i);
				String b_pic = "http://wedding.example/hunxiaoer/"
						+ jo1.getString("images_address");
				bpics.add(b_pic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bpics;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}

	// gridview 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped item goes along as the product extra; putExtra takes it as a Serializable or
		// Parcelable value.
		startActivity(new Intent(this, jifenshangchengDetailActivity.class)
				.putExtra("product", mList.get(position)));

	}

	/**
	 * Requests page 1 of the gift list with 10 items per page through HttpUtils with a 30 s socket
	 * timeout, started from its own thread.
	 */
	public void getIntegralMall_data() {
		new Thread() {
			public void run() {

				RequestParams params = new RequestParams();

				SharedPreferences sp1 = getSharedPreferences("user_messege", Context.MODE_PRIVATE);
				String user_id = sp1.getString("user_id", "");
				params.addBodyParameter("current", "1");
				params.addBodyParameter("pagesize", "10");

				HttpUtils utils = new HttpUtils();

				utils.configSoTimeout(30 * 1000);

				utils.send(HttpRequest.HttpMethod.POST, "http://wedding.example/hunxiaoer/interface"
						+ "/giftshoplist", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(getApplicationContext(), "失败！",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> resp) {

								Log.i("com.mh.hunxiaoer", "返回内容哈哈哈哈！"
										+ resp.result);

								JSONObject jo;
								try {
									jo = new JSONObject(resp.result);
									// The server msg is toasted whenever status is present; only
									// status "1" rebuilds the grid.
									if (jo != null && jo.has("status")) {
										String status = jo.getString("status");
										String msg = jo.getString("msg");
										showToast(msg);
										if (status.equals("1")) {

											JSONObject data = jo
													.getJSONObject("data");
											String pagenum = data
													.getString("pagenum");
											JSONArray list = data
													.getJSONArray("list");
											// Cleared first so a repeat call replaces the items
											// instead of appending; each entry maps id, image,
											// name, score (as the price) and details onto a
											// JewelryBean.
											mList.clear();
											for (int i = 0; i < list.length(); i++) {
												JSONObject temp = list
														.getJSONObject(i);
												JewelryBean bean = new JewelryBean();
												bean.setId(temp.getInt("id"));
												bean.setJewelry_pic(temp
														.getString("image"));
												bean.setJewelry_name(temp
														.getString("name"));
												bean.setJewelry_price(temp
														.getString("score"));

												bean.setJewelry_detail(temp
														.getString("details"));

												mList.add(bean);

											}

											// The grid redraws from mList, which this adapter
											// holds.
											gv_adapter
													.notifyDataSetChanged();

										} else {
											showToast(msg);
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			};
		}.start();
	}
}

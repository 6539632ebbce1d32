/*
 * Shows the discovery tab: a grid of recommended items loaded from the server for the selected
 * city, plus four category tiles. onCreateView inflates the layout, starts the download and wires
 * up the grid and tiles. The download's success handler builds the adapter and then stretches the
 * grid to its full content height. Tapping a grid item routes by the item's type code to a detail
 * screen, handing over the product id through a SharedPreferences file or intent extras, while the
 * tiles open category lists.
 */
package com.mh.hunxiaoer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.DressActivity;
import com.mh.hunxiaoer.HoneyMoonDetailActivity;
import com.mh.hunxiaoer.JewelryActivity;
import com.mh.hunxiaoer.JewelryDetailActivity;
import com.mh.hunxiaoer.MarryAnstaurantDetailActivty;
import com.mh.hunxiaoer.MarryCameraDetailActivity;
import com.mh.hunxiaoer.MarryRentDetailActivity;
import com.mh.hunxiaoer.NewMarryStoreActivty;
import com.mh.hunxiaoer.NewMarryStoreDetail;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.TestStaggerdActivity;
import com.mh.hunxiaoer.WeddingActivity;
import com.mh.hunxiaoer.adapter.TuijianAdapter;
import com.mh.hunxiaoer.bean.findTuiJian;
import com.mh.hunxiaoer.util.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	View v;
	private GridView tuijian_gv;
	private TuijianAdapter tuijian_adapter;
	private List<findTuiJian> tuijianLists;
	private TextView head_tv;
	private ImageView back_iv;
	private RelativeLayout hunsha_ll, shoushi_ll, lifu_ll, hunqingyongpin_ll;

	private int product_tab;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the field v because init and the callbacks look up views from it.
		v = inflater.inflate(R.layout.discovery_fragment_act, null);
		tuijian_gv = (GridView) v.findViewById(R.id.tuijian_gv);
		
		// The request is asynchronous, so init still runs before any result arrives, and
		// tuijian_gv is already bound for the success handler.
		getDiscoveryTuijianData();

		tuijian_gv.setOnItemClickListener(this);
		init();
		return v;
	}

	private void init() {
		head_tv = (TextView) v.findViewById(R.id.top_head_tv);
		head_tv.setText("发现");
		back_iv = (ImageView) v.findViewById(R.id.back_img);
		back_iv.setVisibility(View.INVISIBLE);

		hunsha_ll = (RelativeLayout) v.findViewById(R.id.hunshasheying_rl);
		shoushi_ll = (RelativeLayout) v.findViewById(R.id.shoushi_rl);
		lifu_ll = (RelativeLayout) v.findViewById(R.id.lifu_rl);
		hunqingyongpin_ll = (RelativeLayout) v
				.findViewById(R.id.hunqingyongpin_rl);

		hunsha_ll.setOnClickListener(this);
		shoushi_ll.setOnClickListener(this);
		lifu_ll.setOnClickListener(this);
		hunqingyongpin_ll.setOnClickListener(this);


	}

	private void getDiscoveryTuijianData(){
		RequestParams params = new RequestParams();
		// The city code comes from the city_select preferences, with a fixed default when none has
		// been chosen.
		params.put("city", getActivity().getSharedPreferences("city_select", Context.MODE_PRIVATE).getString("code_id", "412300"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://wedding-api.example/app/interface/findltypelist?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// showPD here pairs with canclePD in onFinish, onFailure and onSuccess; canclePD
				// checks isShowing, so any call after the first does nothing.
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
				Log.e("ceshituijian111", content.toString());
				canclePD();
				JSONObject jo;
				try {
					jo = new JSONObject(content);
					// Status 1 means the list is usable; status 0 means the server sent a message
					// in msg to show. Any other value, or a parse error, leaves the grid
					// unchanged.
					int statu = jo.getInt("status");
					if (statu + "" != null && (statu + "").equals("1")) {
						tuijianLists = JsonUtils.getDiscoveryTuiJianList(jo);
						Log.e("ceshituijian", tuijianLists.toString());
						tuijian_adapter = new TuijianAdapter(getActivity(),
								tuijianLists);
						// The adapter must be set before the resize, because
						// setGridViewBaseOnChildren measures views it gets from the adapter and
						// returns early when there is none.
						tuijian_gv.setAdapter(tuijian_adapter);
						setGridViewBaseOnChildren(tuijian_gv);
					}
					if (statu + "" != null && (statu + "").equals("0")) {
						String ms = jo.getString("msg");
						showToast(ms);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	};

	/**
	 * Sets the grid's height to the sum of its row heights plus spacing so every item fits without
	 * the grid scrolling, assuming two columns.
	 */
	private void setGridViewBaseOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		// With 5 items, i takes 0, 2 and 4, so three rows are measured.
		for (int i = 0; i < len; i = i + 2) {// 每行两项，只量每行第一项
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height
			// rather than one bounded by the grid.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计各行的总高度
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Adds the vertical spacing between the rows, plus 10 px. For example, 3 rows of 200 px, 5
		// items and a spacing of 8 px give 600 + 8 × 2 + 10 = 626.
		params.height = totalHeight
				+ gridView.getVerticalSpacing() * ((listAdapter.getCount() - 1) / 2) + 10;
		gridView.setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The type code picks the destination; codes 1 to 6 store the product id in a named
		// preferences file and commit it synchronously, so the value is written before the
		// activity starts.
		switch (tuijianLists.get(position).getType().toLowerCase()) {
		case "1":
			SharedPreferences sp1 = this.getActivity()
					.getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
			SharedPreferences.Editor se1 = sp1.edit();
			se1.putInt("product_id", tuijianLists.get(position).getId());
			// haha_ff is written as 3 for codes 1 to 4 only; codes 5 and 6 do not write it.
			se1.putInt("haha_ff", 3);
			se1.commit();
			startActivity(new Intent(getActivity(), TestStaggerdActivity.class));
			break;
		case "2":
			SharedPreferences sp2 = this.getActivity()
					.getSharedPreferences("marry_camera_product", Context.MODE_PRIVATE);
			SharedPreferences.Editor se2 = sp2.edit();
			se2.putInt("product_id", tuijianLists.get(position).getId());
			se2.putInt("haha_ff", 3);
			se2.commit();
			startActivity(new Intent(getActivity(),
					MarryCameraDetailActivity.class));
			break;
		case "3":
			// Codes 1 and 3 write to the same marry_plan_product file, so a later tap overwrites
			// the earlier product id.
			SharedPreferences sp3 = this.getActivity()
					.getSharedPreferences("marry_plan_product", Context.MODE_PRIVATE);
			SharedPreferences.Editor se3 = sp3.edit();
			se3.putInt("product_id", tuijianLists.get(position).getId());
			se3.putInt("haha_ff", 3);
			se3.commit();
			startActivity(new Intent(getActivity(),
					MarryAnstaurantDetailActivty.class));
			break;
		case "4":
			// Code 4 also records rent_product_tab, always 1 here, through the product_tab field.
			product_tab = 1;
			SharedPreferences sp4 = this.getActivity()
					.getSharedPreferences("marry_rent_product", Context.MODE_PRIVATE);
			SharedPreferences.Editor se4 = sp4.edit();
			se4.putInt("product_id", tuijianLists.get(position).getId());
			se4.putInt("haha_ff", 3);
			se4.putInt("rent_product_tab", product_tab);
			se4.commit();
			startActivity(new Intent(getActivity(),
					MarryRentDetailActivity.class));
			break;
		case "5":
			SharedPreferences sp5 = this.getActivity()
					.getSharedPreferences("hunqingpuzi", Context.MODE_PRIVATE);
			SharedPreferences.Editor se5 = sp5.edit();
			se5.putInt("product_id", tuijianLists.get(position).getId());
			se5.commit();
			startActivity(new Intent(getActivity(),
					JewelryDetailActivity.class));
			break;
		case "6":
			SharedPreferences sp = this.getActivity()
					.getSharedPreferences("hunqingpuzi", Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			se.putInt("product_id", tuijianLists.get(position).getId());
			se.commit();
			startActivity(new Intent(getActivity(),
					NewMarryStoreDetail.class));
			break;
		case "7":
			// Code 7 skips preferences and passes the id as a string extra together with the
			// picture path.
			startActivity(new Intent(getActivity(),
					HoneyMoonDetailActivity.class)
					.putExtra("product_id",
							tuijianLists.get(position).getId() + "")
					.putExtra("pic_Logo",
							tuijianLists.get(position).getMainpro_pirture()));
			break;
		case "8":
			
			// Code 8 and unknown codes do nothing on tap.
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Each tile opens its category screen; three pass a fromtiaozhuan extra naming the
		// category, and the fourth passes none.
		switch (v.getId()) {
		case R.id.hunshasheying_rl:
			startActivity(new Intent(getActivity(), WeddingActivity.class)
					.putExtra("fromtiaozhuan", "hunsha"));
			break;
		case R.id.shoushi_rl:
			startActivity(new Intent(getActivity(), JewelryActivity.class)
					.putExtra("fromtiaozhuan", "jewelry"));
			break;
		case R.id.lifu_rl:
			startActivity(new Intent(getActivity(), DressActivity.class)
					.putExtra("fromtiaozhuan", "lifu"));
			break;
		case R.id.hunqingyongpin_rl:
			startActivity(new Intent(getActivity(), NewMarryStoreActivty.class));
			break;
		default:
			break;
		}

	}

}

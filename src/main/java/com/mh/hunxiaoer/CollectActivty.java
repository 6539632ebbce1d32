/*
 * Shows the signed-in user's saved items in a pull-to-refresh list, filtered by one of seven
 * category codes picked from a drop-down popup. The fields type and current are shared state.
 * Popup picks and pull-to-refresh reset current to 1 before getNetData runs. getNetData posts the
 * user id, page, page size and type, then fills mList from a reply whose status is "1" and
 * advances current. Tapping a row passes that item's id to the detail screen for the active type,
 * through shared preferences or, for type 7, intent extras.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.adapter.CollectAdapter;
import com.mh.hunxiaoer.bean.Collection;
import com.mh.hunxiaoer.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectActivty extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private CollectAdapter collect_adapter;
	private List<Collection> mList;
	/**
	 * Next page number to request, starting at 1. It goes up by one after each reply with status
	 * "1", and a value of 1 makes the next reply replace the list instead of appending.
	 */
	private int current = 1;
	private XListView xlv;
	private RelativeLayout rl_myCollect;
	private PopupWindow mPopupWindow;
	/**
	 * Active category code from 1 to 7. It is sent as the request's type and also picks the detail
	 * screen in onItemClick, so both always follow the last popup choice.
	 */
	private int type = 1;
	private int product_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_act);
		init();
		setBack(this);
		setTitle("收藏");
	}

	/**
	 * The adapter is built on mList itself, so later changes to mList show up once
	 * notifyDataSetChanged is called.
	 */
	private void init() {
		rl_myCollect = (RelativeLayout) findViewById(R.id.rl_my_collect);
		rl_myCollect.setOnClickListener(this);
		mList = new ArrayList<Collection>();
		xlv = (XListView) findViewById(R.id.xlv_my_collection);
		collect_adapter = new CollectAdapter(context, mList);
		xlv.setAdapter(collect_adapter);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
	}

	/**
	 * All seven popup entries set the same fields: current goes back to 1 so the next reply clears
	 * the old list, type takes the entry's code, a request starts and the popup closes.
	 * mPopupWindow is only set in showPopupWindow, and the popup entries exist only after it has
	 * run.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_collect:
			showPopupWindow();
			break;
		case R.id.tv_weddding_planner:
			current = 1;
			type = 1;
			getNetData();
			mPopupWindow.dismiss();
			break;
		case R.id.tv_weddding_photo:
			current = 1;
			type = 2;
			getNetData();
			mPopupWindow.dismiss();
			break;
		case R.id.tv_weddding_hotel:
			current = 1;
			type = 3;
			getNetData();
			mPopupWindow.dismiss();
			break;
		case R.id.tv_weddding_car_rental:
			current = 1;
			type = 4;
			getNetData();
			mPopupWindow.dismiss();
			break;
		case R.id.tv_weddding_jewelry:
			current = 1;
			type = 5;
			getNetData();
			mPopupWindow.dismiss();
			break;
		case R.id.tv_weddding_shop:
			current = 1;
			type = 6;
			getNetData();
			mPopupWindow.dismiss();
			break;
		case R.id.tv_honeymoon_trip:
			current = 1;
			type = 7;
			getNetData();
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Resets to page 1 so the reply replaces the list. onLoad runs right after the request starts,
	 * so the pull indicators stop before the data comes back.
	 */
	@Override
	public void onRefresh() {
		current = 1;
		getNetData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		getNetData();
		onLoad();
	}

	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	/**
	 * Builds a new popup on each tap. The popup is created focusable, and the transparent
	 * background set below lets it close on an outside touch.
	 */
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_item_my_collect, null);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setContentView(contentView);

		TextView weddingPlanner = (TextView) contentView
				.findViewById(R.id.tv_weddding_planner);
		TextView weddingPhoto = (TextView) contentView
				.findViewById(R.id.tv_weddding_photo);
		TextView weddingHotel = (TextView) contentView
				.findViewById(R.id.tv_weddding_hotel);
		TextView weddingCar = (TextView) contentView
				.findViewById(R.id.tv_weddding_car_rental);
		TextView weddingJewelry = (TextView) contentView
				.findViewById(R.id.tv_weddding_jewelry);
		TextView weddingShop = (TextView) contentView
				.findViewById(R.id.tv_weddding_shop);
		TextView weddingHoneyTrip = (TextView) contentView
				.findViewById(R.id.tv_honeymoon_trip);

		weddingPlanner.setOnClickListener(this);
		weddingPhoto.setOnClickListener(this);
		weddingHotel.setOnClickListener(this);
		weddingCar.setOnClickListener(this);
		weddingJewelry.setOnClickListener(this);
		weddingShop.setOnClickListener(this);
		weddingHoneyTrip.setOnClickListener(this);

		mPopupWindow.setTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.showAsDropDown(rl_myCollect);
	}

	/**
	 * Shows the progress dialog, then starts a thread that sends the POST with a 30-second socket
	 * timeout. The dialog is closed in both the failure and the success callback.
	 */
	public void getNetData() {
		showPD();
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				// The user id comes from the user_messege preferences and falls back to "" when
				// none is stored.
				String user_id = getSharedPreferences("user_messege", Context.MODE_PRIVATE)
						.getString("user_id", "");
				params.addBodyParameter("userid", user_id);
				params.addBodyParameter("current", current + "");
				// With ten items per page, current 3 asks for items 21 to 30.
				params.addBodyParameter("pagesize", "10");
				params.addBodyParameter("type", type + "");
				Log.i("com.mh.hunxiaoer", "返回内容！params." + params.toString());
				HttpUtils utils = new HttpUtils();
				utils.configSoTimeout(30 * 1000);
				utils.send(HttpRequest.HttpMethod.POST,
						"http://wedding-app.example/app/interface/collectlist", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								canclePD();
								Toast.makeText(CollectActivty.this, "失败！", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.i("com.mh.hunxiaoer", "返回内容！"
										+ responseInfo.result);
								canclePD();
								try {
									JSONObject object = new JSONObject(
											responseInfo.result);
									if (object != null
											&& object.has("status")) {
										String status = object
												.getString("status");
										String msg = object.getString("msg");
										// This check comes before the status test, so a page-1
										// reply with any status empties the list. A status other
										// than "1" then leaves it empty and shows msg as a toast.
										if (current == 1) {
											mList.clear();
										}
										if (status.equals("1")) {
											JSONObject data = object
													.getJSONObject("data");
											data.getString("pagenum");
											// Moves to the next page before any item is parsed.
											// current stays advanced even if parsing later throws
											// or stops at a repeated id.
											current = current + 1;
											JSONArray list = data
													.getJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												Collection bean = new Collection();
												JSONObject temp = list
														.getJSONObject(i);
												bean.setId(temp.getInt("id"));
												bean.setMainpro_pirture(temp
														.getString("mainpro_pirture"));
												bean.setName(temp
														.getString("name"));
												bean.setShop_price(temp
														.getString("shop_price"));
												bean.setStlye(temp
														.getString("stlye"));

												// stop at the first item that is already listed
												for (Collection c : mList) {
													if (c.getId() == bean
															.getId()) {
														onLoad();
														collect_adapter
																.notifyDataSetChanged();
														return;
													}
												}
												mList.add(bean);
											}
											collect_adapter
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

	/**
	 * The tapped row is read as mList.get(position - 1), so position 1 opens the first item. Each
	 * branch stores the item id under product_id in a per-category preferences file, then starts
	 * that category's detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (type) {
		case 1:// 策划
			SharedPreferences sp = getSharedPreferences("marry_plan_product",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			// Types 1 and 3 both write to marry_plan_product but open different detail screens.
			se.putInt("product_id", mList.get(position - 1).getId());
			se.putInt("haha_ff", 3);
			se.commit();
			startActivity(new Intent(context, TestStaggerdActivity.class));
			break;
		case 2:// 摄影
			SharedPreferences sp1 = getSharedPreferences(
					"marry_camera_product", Context.MODE_PRIVATE);
			SharedPreferences.Editor se1 = sp1.edit();
			se1.putInt("product_id", mList.get(position - 1).getId());
			se1.putInt("haha_ff", 3);
			se1.commit();
			startActivity(new Intent(context, MarryCameraDetailActivity.class));

			break;
		case 3:// 酒店
			SharedPreferences sp3 = getSharedPreferences("marry_plan_product",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se3 = sp3.edit();
			se3.putInt("product_id", mList.get(position - 1).getId());
			se3.putInt("haha_ff", 3);
			se3.commit();
			startActivity(new Intent(context, MarryAnstaurantDetailActivty.class));
			break;
		case 4:// 车队
			// Type 4 also stores rent_product_tab, always as 1 because product_tab is set here
			// just before the write.
			product_tab = 1;
			SharedPreferences sp4 = getSharedPreferences("marry_rent_product",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se4 = sp4.edit();
			se4.putInt("product_id", mList.get(position - 1).getId());
			se4.putInt("haha_ff", 3);
			se4.putInt("rent_product_tab", product_tab);
			se4.commit();
			startActivity(new Intent(context, MarryRentDetailActivity.class));
			break;
		// Types 5 and 6 share the hunqingpuzi file and the same detail screen, and unlike types 1
		// to 4 they do not write haha_ff.
		case 5:// 珠宝
			SharedPreferences sp5 = getSharedPreferences("hunqingpuzi",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se5 = sp5.edit();
			se5.putInt("product_id", mList.get(position - 1).getId());
			se5.commit();
			startActivity(new Intent(context, JewelryDetailActivity.class));
			break;
		case 6:// 婚庆店铺
			SharedPreferences sp6 = getSharedPreferences("hunqingpuzi",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se6 = sp6.edit();
			se6.putInt("product_id", mList.get(position - 1).getId());
			se6.commit();
			startActivity(new Intent(context, JewelryDetailActivity.class));
			break;
		case 7:// 蜜月旅行
			// Type 7 skips preferences and sends the id as a string plus the item's picture value
			// as intent extras.
			startActivity(new Intent(context, HoneyMoonDetailActivity.class)
					.putExtra("product_id",
							mList.get(position - 1).getId() + "").putExtra(
							"pic_Logo",
							mList.get(position - 1).getMainpro_pirture()));
			break;
		default:
			break;
		}

	}
}

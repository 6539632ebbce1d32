/*
 * Lists guest gift money records page by page in a pull-to-refresh XListView, with totals shown
 * above the list. getNetData posts the user id and page number from a new thread, parses the JSON
 * reply into Friend rows in mList, and advances current. A draggable floating image sits over the
 * list. Its touch listener saves the dragged position on release and passes every event to a
 * GestureDetector. A confirmed single tap on it opens AddCustomerActivity.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.adapter.FriendsMoneyAdapter;
import com.mh.hunxiaoer.bean.Friend;
import com.mh.hunxiaoer.view.XListView;

import drag.view.ex.EditView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宾客礼金
 */
public class HinYinJiShiBenActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private Context context = this;
	private GestureDetector mGestureDetector;
	private RelativeLayout.LayoutParams editParam;
	EditView editImg;
	private imgClickListener imgclicklistener = new imgClickListener();

	private XListView xlv;
	private TextView moneyNum, moneyAmount;
	private List<Friend> mList;
	private FriendsMoneyAdapter adapter;

	/**
	 * Next page to request, 1-based; onRefresh resets it to 1, and each reply with status 1 adds
	 * one.
	 */
	public int current = 1;
	public int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hunyin_jishiben_act);
		setTitle("宾客礼金");
		setBack(this);
		editImg = (EditView) findViewById(R.id.editView);
		editImg.setImageResource(R.drawable.redhongjia);
		mGestureDetector = new GestureDetector(context,
				new LearnGestureListener());
		initUi();
	}

	private void initUi() {
		editImg.setFocusable(true);
		editImg.setClickable(true);
		editImg.setLongClickable(false);
		mGestureDetector.setIsLongpressEnabled(false);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The drag limits for the floating image are the screen width and the screen height less
		// 250 pixels.
		editImg.setmaxLocation(new int[] { 0, width, 0, height - 250 });
		// The floating image starts at 150 by 150 pixels, 300 from the left and 400 from the top.
		editParam = new RelativeLayout.LayoutParams(150, 150);
		editImg.setimg_W(150);
		editImg.setimg_H(150);
		editParam.leftMargin = 300;
		editParam.topMargin = 400;
		editImg.setLayoutParams(editParam);
		registerForContextMenu(editImg);
		editImg.setOnTouchListener(imgclicklistener);

		moneyNum = (TextView) findViewById(R.id.tv_cash_number);
		moneyAmount = (TextView) findViewById(R.id.tv_cash_amount);

		xlv = (XListView) findViewById(R.id.xlv_friend_money);

		mList = new ArrayList<Friend>();

		adapter = new FriendsMoneyAdapter(this, mList);
		xlv.setAdapter(adapter);

		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		getNetData();
	}

	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		// 双击时调用
		public boolean onDoubleTap(MotionEvent ev) {

			Toast.makeText(context, "双击操作！", Toast.LENGTH_LONG).show();
			return false;
		}

		// 确认为单击（而非双击）后调用
		public boolean onSingleTapConfirmed(MotionEvent ev) {
			// Runs only after the double-tap timeout passes without a second tap, so a double tap
			// gives the toast and never opens the add screen.
			startActivity(new Intent(context, AddCustomerActivity.class));
			return false;
		}
	}

	private class imgClickListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent e) {

			// On release the current size and position from EditView become new LayoutParams, so
			// the dragged spot survives later layout passes.
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				editImg.setimg_W(editImg.getWidth());
				editImg.setimg_H(editImg.getHeight());
				editParam = new RelativeLayout.LayoutParams(editImg.getWidth(),
						editImg.getHeight());

				editParam.leftMargin = editImg.getimg_X();
				editParam.topMargin = editImg.getimg_Y();
				editImg.setLayoutParams(editParam);
				break;
			}

			// Every event, the release included, goes to the detector so taps are recognised;
			// returning false leaves the event unconsumed.
			mGestureDetector.onTouchEvent(e);

			return false;

		}

	}

	@Override
	public void onRefresh() {
		current = 1;
		getNetData();
		// onLoad runs right after the request thread starts, so the refresh and load indicators
		// stop without waiting for the reply.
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
	 * 请求网络
	 * 
	 */
	public void getNetData() {
		// The progress dialog opened here is closed in both the failure and the success callback.
		showPD();
		new Thread() {

			@Override
			public void run() {
				// 从sp中取出user_id
				RequestParams params = new RequestParams();
				// A missing user_id is sent as an empty string.
				String user_id = getSharedPreferences("user_messege",
						Context.MODE_PRIVATE).getString("user_id", "");
				params.addBodyParameter("userid", user_id);
				params.addBodyParameter("current", current + "");
				params.addBodyParameter("pagesize", "10");

				HttpUtils utils = new HttpUtils();
				utils.configSoTimeout(30000);
				utils.send(HttpRequest.HttpMethod.POST, "http://wedding.example/app/interface/billlist",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								canclePD();
								Toast.makeText(HinYinJiShiBenActivity.this,
										"失败！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								Log.i("com.mh.hunxiaoer", "返回内容！" + responseInfo.result);
								canclePD();
								try {
									JSONObject object = new JSONObject(
											responseInfo.result);
									if (object != null
											&& object.has("status")) {

										String status = object
												.getString("status");
										String msg = object
												.getString("msg");
										// The list is cleared for page 1 before status is checked,
										// so a refresh answered with a status other than 1 leaves
										// the list empty.
										if (current == 1) {
											mList.clear();
										}
										if (status.equals("1")) {

											JSONObject data = object
													.getJSONObject("data");
											String sumamount = data
													.getString("sumamount");
											int rowCount = data
													.getInt("rowCount");

											moneyNum.setText("总共  " + rowCount
													+ " 份礼金");
											moneyAmount.setText("总金额: ¥"
													+ sumamount);
											// current grows only on status 1, so a failed or
											// rejected page is requested again on the next load.
											current++;
											JSONArray array = data
													.getJSONArray("list");
											for (int i = 0;

											i < array.length(); i++) {
												Friend bean = new Friend();
												JSONObject temp = array
														.getJSONObject(i);
												bean.setId(temp.getInt("id"));
												bean.setName(temp
														.getString("name"));
												bean.setAmount(temp
														.getInt("amount"));

												// Ids are compared as text across the whole list,
												// and the first duplicate ends the page. If a page
												// holds ids 11, 12 and 5 and 5 is already shown, 11
												// and 12 are added and the rest is skipped.
												for (Friend f : mList) {
													if ((f.getId() + "")
															.equals((bean
																	.getId() + ""))) {
														onLoad();
														adapter.notifyDataSetChanged();
														return;
													}
												}
												mList.add(bean);
											}
											adapter.notifyDataSetChanged();
										} else {
											// Any status other than 1 only shows the server's msg.
											showToast(msg);
										}
									}
								} catch (Exception e) {
									// A parse error is only logged, so rows added before it stay
									// in mList, though the adapter is not notified on this path.
									e.printStackTrace();
								}
							}
						});
			}
		}.start();
	}

}

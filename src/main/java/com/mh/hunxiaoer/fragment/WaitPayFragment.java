/*
 * Loads the user's orders of one status into a pull-to-refresh XListView ten at a time. It also
 * records the time of each successful reply for the list header. onCreateView enables refresh and
 * load-more and fetches the first page. Refresh paths reset current to 1, while load-more keeps
 * it. The reply callback rebuilds mList when answering page 1, otherwise appends to it, and stamps
 * beforeRefreshTime.
 */
package com.mh.hunxiaoer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.adapter.WaitPayAdapter;
import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * type==2 待支付
 */
public class WaitPayFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView xlv;
	private List<Order> mList;
	private WaitPayAdapter adapter;
	/**
	 * This is the 1-based page sent to the server; it moves up by one on each reply with status
	 * "1", so three successful loads leave it at 4.
	 */
	private int current = 1;
	private int pagesize = 10;
	/**
	 * This holds the formatted time of the last successful reply and stays null until one arrives.
	 * onLoad hands it to the list header.
	 */
	private String beforeRefreshTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.seceret_messege_fragment_act, null);
		xlv = (XListView) v.findViewById(R.id.fragment_secretmessege_xlv);
		mList = new ArrayList<Order>();
		adapter = new WaitPayAdapter(getActivity(), mList);
		xlv.setAdapter(adapter);
		// This explicitly enables pull-to-refresh here, in addition to load-more.
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		getNetData();
		
		return v;
	}

	@Override
	public void onRefresh() {
		current = 1;
		getNetData();
		// This is called right after the request starts, so the header shows the time of the
		// previous successful reply, not this one.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// This continues from the last page that succeeded; a failed request leaves current
		// unchanged, so the same page is retried.
		getNetData();
		onLoad();
	}

	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		// It passes null until the first reply has succeeded.
		xlv.setRefreshTime(beforeRefreshTime);
	}

	public void getNetData() {
		showPD();
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				String user_id = GetUserId();

				params.addBodyParameter("userid", user_id);
				params.addBodyParameter("current", current + "");
				params.addBodyParameter("pagesize", "10");
				params.addBodyParameter("type", "2");

				HttpUtils utils = new HttpUtils();
				utils.configSoTimeout(30000);
				utils.send(HttpRequest.HttpMethod.POST, "http://shop.example/app/order/orderlist", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								canclePD();
								// The fragment may already be detached when the request fails,
								// leaving getActivity() null; the toast is then skipped.
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "失败！",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("com.mh.hunxiaoer待付款", "返回内容！"
										+ responseInfo.result);
								canclePD();
								// The pattern's hh is the hour on a 12-hour clock. The time is set
								// for any successful HTTP reply, even when status is not "1" or
								// parsing fails.
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd hh:mm:ss");
								beforeRefreshTime = formatter
										.format(System.currentTimeMillis());
								try {
									JSONObject object = new JSONObject(
											responseInfo.result);
									if (object != null
											&& object.has("status")) {
										String status = object
												.getString("status");
										String msg = object.getString("msg");
										
										// A page-1 reply empties the list before status is
										// checked, so a refresh the server rejects leaves no rows.
										if (current==1) {
											mList.clear();
											adapter.notifyDataSetChanged();
										}
										if (status.equals("1")) {

											JSONObject json = object
													.getJSONObject("data");
											json.getString("pagenum");
											
											// This advances before the rows are parsed, so a
											// malformed list still moves paging forward.
											current += 1;
											JSONArray array = json
													.getJSONArray("list");
											
											for (int i = 0; i < array.length(); i++) {
												Order bean = new Order();
												JSONObject object2 = array
														.getJSONObject(i);
												// The id arrives as a JSON number and is stored as
												// its decimal text, so 17 becomes "17".
												bean.setId(object2.getInt("id")
														+ "");
												bean.setOrderImage(object2
														.getString("mainpro_pirture"));
												bean.setOrderNum(object2
														.getString("order_number"));
												bean.setOrderName(object2
														.getString("product_name"));
												bean.setOrderDetail(object2
														.getString("introduce"));
												bean.setOrderPrice(object2
														.getString("amount"));
												bean.setOrderTel(object2
														.getString("phone"));
												// The order number is compared against every listed
												// order. The first match stops the parse: earlier
												// rows stay added, and the match and everything
												// after it are skipped. For example, with C listed,
												// a reply of A, B, C, D adds A and B.
												boolean flag = true;
												for(Order e:mList){
													if(e.getOrderNum().equals(bean.getOrderNum())){
														flag=false;
														onLoad();
														adapter.notifyDataSetChanged();
														break;
													}
												}
												if(flag){
													mList.add(bean);
												}else{
													// an already listed order means no new data
													return;
												}
												
											}
											// This is reached only when no row was a duplicate,
											// including when the array is empty.
											adapter.notifyDataSetChanged();
										} else {
											showToast(msg);
										}
									}
								} catch (Exception e) {
									// A JSON error is logged and swallowed, and rows already added
									// stay visible.
									e.printStackTrace();
								}
							}
						});
			};
		}.start();

	}

	@Override
	public void refreshPage() {
		super.refreshPage();
		// This does the same reset as onRefresh, after BaseFragment.refreshPage has run.
		current = 1;
		getNetData();
		onLoad();
	}
}

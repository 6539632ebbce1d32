/*
 * Shows the user's orders of type 1 in a paged XListView, fetched with xUtils HTTP posts.
 * onCreateView, onRefresh, onLoadMore and refreshPage all go through getNetData. getNetData sends
 * page current and, on success, moves current forward and appends the parsed orders to mList,
 * clearing it first when current is 1. onLoad hides the list's refresh and load-more indicators
 * right after a request starts, not when the response arrives.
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
import com.mh.hunxiaoer.adapter.AllOrderAdapter;
import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAllFragment extends BaseFragment implements
		XListView.IXListViewListener{
	private XListView xlv;
	private AllOrderAdapter adapter;
	private List<Order> mList;
	private String flag;
	/**
	 * One-based page number. It is only advanced after a status-1 response.
	 */
	private int current=1;
	private int pagesize=10;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.all_order_act, null);
		xlv = (XListView) v.findViewById(R.id.all_order_xlv);

		mList = new ArrayList<Order>();
		adapter = new AllOrderAdapter(getActivity(), mList);
		xlv.setAdapter(adapter);
		// Enables the footer so onLoadMore fires when the user pulls up.
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		getNetData();

		return v;
	}

	@Override
	public void onRefresh() {
		// 刷新
		current=1;
		getNetData();
		
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		getNetData();
		onLoad();
	}

	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	public void getNetData() {
		// The dialog is opened on the calling thread before the worker thread starts.
		showPD();
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				String user_id=GetUserId();
				params.addBodyParameter("userid", user_id);
				params.addBodyParameter("current", current+"");
				params.addBodyParameter("pagesize", "10");
				params.addBodyParameter("type", "1");
 
				HttpUtils  utils=new HttpUtils();
				// Socket read timeout of 30 seconds.
				utils.configSoTimeout(30*1000);
				utils.send(HttpRequest.HttpMethod.POST,"http://shop.example/app/order/orderlist", params,   
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								
								canclePD();
								
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "失败！", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								Log.i("com.mh.hunxiaoer", "返回内容！" + response.result);
								canclePD();
								try {
									JSONObject object = new JSONObject(response.result);
 									if (object != null && object.has("status")) {
										String status = object.getString("status");
										String msg = object.getString("msg");
										
										// The clear happens for any response carrying a status,
										// including status 0, whenever current is 1.
										if(current==1){
											mList.clear();
											adapter.notifyDataSetChanged();
										}
										
										if (status.equals("1")) {
 
											JSONObject jsonObject = object.getJSONObject("data");
											
 											jsonObject.getString("pagenum");
  											
 											// current advances before the list is parsed, so the
 											// next load-more asks for the following page even if
 											// parsing stops partway.
 											current++;
 											
 											JSONArray array = jsonObject.getJSONArray("list");
 											
 											for (int i = 0; i < array.length(); i++) {
												Order bean = new Order();
												JSONObject temp = array.getJSONObject(i);
												bean.setOrderImage(temp.getString("mainpro_pirture"));
												bean.setOrderNum(temp.getString("order_number"));
												bean.setOrderName(temp.getString("product_name"));
												bean.setOrderDetail(temp.getString("introduce"));
												bean.setOrderPrice(temp.getString("amount"));
												bean.setOrderTel(temp.getString("phone"));
												bean.setFlag(temp.getString("payment_status"));
												//遍历已有的集合，如果没有此数据添加到集合，如果已有为重复数据，退出循环
 												for(Order e:mList){
 													// return leaves onSuccess entirely, so later entries
 													// on the same page are skipped and the final notify
 													// is not reached. That is why notify runs here.
 													// Example: if a page holds A and B and B is already
 													// listed, A is added and parsing stops at B.
 													if(e.getOrderNum().equals(bean.getOrderNum())){
 														onLoad();
 														adapter.notifyDataSetChanged();
 														return;
 													}
  												}
 												mList.add(bean);

 											}
 											adapter.notifyDataSetChanged();
 										}else{
 											// Non-1 statuses show the server's msg text.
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

	@Override
	public void refreshPage() {
		super.refreshPage();
		current=1;
		getNetData();
		onLoad();
	}

}

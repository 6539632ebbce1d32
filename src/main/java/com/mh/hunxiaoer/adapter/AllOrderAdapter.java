/*
 * Shows a list of orders, each row with an image, name, HTML detail, price and up to three action
 * buttons whose visibility and labels depend on the order's numeric flag. Tapping the cancel
 * button on an order whose flag is "0" asks for confirmation. getCancelOrder then posts the user
 * id, read from shared preferences, and the order number to the server while a progress dialog is
 * shown. When the reply's status is "1", the order is removed from the backing list and the list
 * redraws; for any other status, the server's message is shown.
 */
package com.mh.hunxiaoer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.util.ContactClickListener;
import com.mh.hunxiaoer.view.MyCustomSimpleCornerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class AllOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Order> mList;

	public AllOrderAdapter(Context context ,List<Order> list){
		this.context = context;
		mList = list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the Order, so code that needs the Order
		// must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order bean = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.all_order_item,null);
			holder.orderImage = (ImageView) convertView.findViewById(R.id.iv_order_image_allorder);
			holder.orderName = (TextView) convertView.findViewById(R.id.tv_orderName_allorder);
			holder.orderDetail = (WebView) convertView.findViewById(R.id.tv_order_detail_allorder);
			holder.orderPrice = (TextView) convertView.findViewById(R.id.tv_order_price_allorder);
			holder.contact_customer = (TextView) convertView.findViewById(R.id.tv_contact_customer_allorder);
			holder.cancelorder = (TextView) convertView.findViewById(R.id.tv_cancel_order_allorder);
			holder.orderPay = (TextView) convertView.findViewById(R.id.tv_pay_allorder);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind, so a recycled row acts on the order it now shows
		// rather than the one it was first built for.
		holder.contact_customer.setOnClickListener(new ContactClickListener(bean.getOrderTel(),context));
		holder.cancelorder.setOnClickListener(new CancelOrderClickListener(bean));
		ImageLoader.getInstance().displayImage("http://shop.example/app/"+bean.getOrderImage() , holder.orderImage);
		holder.orderName.setText(bean.getOrderName());
		// The detail HTML comes from the order data, so the WebView loads it with JavaScript and
		// file access turned off and a null base URL.
		holder.orderDetail.getSettings().setJavaScriptEnabled(false);
		holder.orderDetail.getSettings().setAllowFileAccess(false);
		holder.orderDetail.setWebChromeClient(new WebChromeClient());
		holder.orderDetail.loadDataWithBaseURL(null, bean.getOrderDetail(), "text/html", "utf-8", null);
		holder.orderPrice.setText(bean.getOrderPrice());
		// orderNum and flag are kept on the holder as copies of the bound order's values, and the
		// switch below reads flag from there.
		holder.orderNum =  bean.getOrderNum();
		holder.flag =  bean.getFlag();
		// The flag must be a numeric string, since parseInt throws on anything else. A reused row is
		// first given an unpaid order's buttons; flags 1 to 4 then set the three action buttons.
		holder.contact_customer.setVisibility(View.VISIBLE);
		holder.cancelorder.setText("取消订单");
		holder.orderPay.setText("去付款");
		switch (Integer.parseInt(holder.flag)) {
		case 1:
			holder.contact_customer.setVisibility(View.VISIBLE);
			holder.cancelorder.setVisibility(View.VISIBLE);
			holder.orderPay.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Flags 2 to 4 hide the contact button and replace both labels, so the same cancel
			// view then shows a status rather than an action.
			holder.contact_customer.setVisibility(View.GONE);
			holder.cancelorder.setVisibility(View.VISIBLE);
			holder.cancelorder.setText("已付款");
			holder.orderPay.setVisibility(View.VISIBLE);
			holder.orderPay.setText("去使用");
			break;
		case 3:
			holder.contact_customer.setVisibility(View.GONE);
			holder.cancelorder.setVisibility(View.VISIBLE);
			holder.cancelorder.setText("已使用");
			holder.orderPay.setVisibility(View.VISIBLE);
			holder.orderPay.setText("去评价");
			break;
		case 4:
			holder.contact_customer.setVisibility(View.GONE);
			holder.cancelorder.setVisibility(View.VISIBLE);
			holder.cancelorder.setText("已使用");
			holder.orderPay.setVisibility(View.VISIBLE);
			holder.orderPay.setText("退款/售后");
			break;

		default:
			break;
		}
		return convertView;
	}
	/**
	 * Holds the order the row was bound to, so the dialog and the request act on that order even
	 * after the row is recycled.
	 */
	class CancelOrderClickListener implements View.OnClickListener{
		public Order entity;
		public CancelOrderClickListener(Order entity){
			this.entity = entity;
		}
		@Override
		public void onClick(View arg0) {
			// Only an order whose flag string is exactly "0" opens the dialog; for any other flag
			// the tap does nothing. Calling equals on a null flag throws.
			if (entity.getFlag().equals("0")) {
				MyCustomSimpleCornerDialog dialog = new MyCustomSimpleCornerDialog.Builder(context)
				.setTitle("取消订单").setMessage("您确认取消该订单？").setPositiveButton("确认"
						,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								getCancelOrder(entity);
							}
						}).setNegativeButton("取消" , new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).creat();
					dialog.show();
			}
		}
	}
	
	class ViewHolder{
		public ImageView orderImage;
		public TextView orderName;
		public WebView orderDetail;
		public TextView orderPrice;
		public String orderNum;
		public String flag;
		public TextView contact_customer;
		public TextView cancelorder;
		public TextView orderPay;
	}
	/**
	 * Runs on the calling thread up to showPD, so it must be called from the UI thread; the
	 * request is then built and sent from a new thread. The user id is read from the
	 * "user_messege" preferences and defaults to an empty string when absent.
	 */
	public void getCancelOrder(final Order entity) {
		showPD();
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				String user_id = context.getSharedPreferences(
						"user_messege",
						Context.MODE_PRIVATE).getString(
								"user_id", "");
				params.addBodyParameter("userid", user_id);
				Log.e("params_userid", user_id);
				params.addBodyParameter("ordernumber", entity.getOrderNum());
				Log.e("params_ordernumber", entity.getOrderNum());
				HttpUtils utils = new HttpUtils();
				// The socket read timeout is 30000 ms, so a server that stops answering fails the
				// request after 30 seconds and reaches onFailure.
				utils.configSoTimeout(30000);
				utils.send(HttpRequest.HttpMethod.POST, "http://shop.example/app/interface/cancelorder", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// Each callback closes the progress dialog before handling the
								// result.
								canclePD();
								Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("com.mh.hunxiaoer",
										"返回内容！" + responseInfo.result);
								canclePD();
								try {
									// A reply without a status key shows nothing. A reply that is
									// not JSON, or that lacks msg, throws and is only printed. A
									// status of "1" removes this exact Order object from mList and
									// redraws, while any other status shows the server's msg.
									JSONObject object = new JSONObject(responseInfo.result);
									if (object != null) {
										if (object.has("status")) {
											String status = object
													.getString("status");
											String msg = object.getString("msg");
											if (status.equals("1")) {
												showToast(msg);
												mList.remove(entity);
												notifyDataSetChanged();
											} else {
												showToast(msg);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		}.start();
	}
	/**
	 * Created lazily by showPD and reused for every request, and showPD calls show only when it is
	 * not already showing.
	 */
	ProgressDialog progressDialog;

	public void showPD() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when showPD has never run or the dialog is already closed.
	 */
	public void canclePD() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	public void showToast(String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Binds a list of Order objects to rows of unpaid orders, each row showing image, name, detail and
 * price with three actions. Paying stores the price, date and order number in two
 * SharedPreferences files, opens CommitOrderActivity with the order and finishes the hosting
 * Activity. Contacting dials the order's phone number. Cancelling asks for confirmation, then
 * posts the order's id and number to the cancel endpoint. On a success status the order is removed
 * from the shared list and the rows are redrawn, while one lazily created ProgressDialog covers
 * the request.
 */
package com.mh.hunxiaoer.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mh.hunxiaoer.CommitOrderActivity;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.Order;
import com.mh.hunxiaoer.view.MyCustomSimpleCornerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class WaitPayAdapter extends BaseAdapter {

	/**
	 * Holds the caller's own list reference, so the removal done by getCancelOrder is visible to
	 * the caller as well.
	 */
	private List<Order> mList;
	/**
	 * Used for inflating, dialogs, toasts and starting activities; the pay action casts it to
	 * Activity, so it must be one.
	 */
	private Context context;
	/**
	 * Created by the first showPD call and reused by every later request made through this
	 * adapter.
	 */
	ProgressDialog progressDialog;

	public WaitPayAdapter(Context context, List<Order> list) {
		this.context = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the Order stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position must be within mList, or get throws IndexOutOfBoundsException.
		final Order bean = mList.get(position);
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.daifukuan_lv_item, null);
			holder.orderImage = (ImageView) convertView
					.findViewById(R.id.iv_order_image);
			holder.orderName = (TextView) convertView
					.findViewById(R.id.tv_orderName);
			holder.orderDetail = (TextView) convertView
					.findViewById(R.id.tv_order_detail);
			holder.orderPrice = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.orderPay = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.contact_customer = (TextView) convertView
					.findViewById(R.id.tv_contact_customer);
			holder.cancelorder = (TextView) convertView
					.findViewById(R.id.tv_cancel_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the listeners are bound to the current order each time
		holder.contact_customer
				.setOnClickListener(new ContactClickListener(bean
						.getOrderTel()));
		holder.cancelorder.setOnClickListener(new CancelOrderClickListener(
				bean));
		// The order image is a path relative to the server's app base URL, so a value of "a.jpg"
		// is loaded from that base followed by "a.jpg".
		ImageLoader.getInstance().displayImage(
				"http://wedding-app.example/app/" + bean.getOrderImage(),
				holder.orderImage);
		holder.orderName.setText(bean.getOrderName());
		holder.orderDetail.setText(bean.getOrderDetail());
		holder.orderPrice.setText(bean.getOrderPrice());
		holder.orderNum = bean.getOrderNum();
		holder.orderPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the price, time and order number are stored
				// before the next screen starts and reads them.
				SharedPreferences sp = context.getSharedPreferences("all_price",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor se = sp.edit();
				se.putString("shifu_price", bean.getOrderPrice());
				se.commit();

				SharedPreferences sporder = context.getSharedPreferences(
						"pay_order", Context.MODE_PRIVATE);
				SharedPreferences.Editor seorder = sporder.edit();
				seorder.putString("amount", bean.getOrderPrice());
				seorder.putString("time", bean.getOrderData());
				seorder.putString("ordernum", bean.getOrderNum());
				seorder.commit();

				Intent payIntent = new Intent(context,
						CommitOrderActivity.class);
				// The whole Order is passed as the "list" extra.
				payIntent.putExtra("list", bean);
				payIntent.putExtra("fromtiaozhuan", 3);
				// The hosting screen is closed after the new one is started; the cast throws
				// ClassCastException if context is not an Activity.
				context.startActivity(payIntent);
				((Activity) context).finish();
			}
		});
		return convertView;
	}

	/**
	 * Keeps its own Order, so the confirmation acts on the row that was tapped even if the view is
	 * later rebound to another order.
	 */
	class CancelOrderClickListener implements View.OnClickListener {

		public Order entity;

		public CancelOrderClickListener(Order entity) {

			this.entity = entity;
		}

		@Override
		public void onClick(View arg0) {

			// Confirming dismisses the dialog and then starts the cancel request, while the
			// negative button only dismisses it.
			MyCustomSimpleCornerDialog dialog = new MyCustomSimpleCornerDialog.Builder(
					context)
					.setTitle("取消订单")
					.setMessage("您确认取消该订单？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
									getCancelOrder(entity);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							}).creat();
			dialog.show();
		}
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		public ImageView orderImage;
		public TextView orderName;
		public TextView orderDetail;
		public TextView orderPrice;
		public TextView orderPay;
		public TextView contact_customer;
		public TextView cancelorder;
		public String orderNum;
	}

	class ContactClickListener implements View.OnClickListener {

		private String orderTel;

		public ContactClickListener(String orderTel) {
			this.orderTel = orderTel;
		}

		@Override
		public void onClick(View arg0) {
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission; a null
			// number produces the URI "tel:null".
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + orderTel));
			context.startActivity(intent);

		}

	}

	/**
	 * Shows the progress dialog, then sends the order id and number as POST body fields and
	 * handles the JSON reply in the callback.
	 */
	public void getCancelOrder(final Order entity) {

		showPD();
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("id",entity.getId());
				params.addBodyParameter("ordernumber",entity.getOrderNum());
				Log.e("ordernumber", params.toString()+"----"+entity.getOrderNum());
				HttpUtils utils = new HttpUtils();
				// Socket read timeout in milliseconds, which is 30 seconds.
				utils.configSoTimeout(30000);
				utils.send(HttpRequest.HttpMethod.POST,
						"http://wedding-app.example/app/interface/cancelorder",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// Hides the progress dialog before reporting the failure, so it
								// never stays on screen after a failed request.
								canclePD();
								Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("com.mh.hunxiaoer", "返回内容！"+responseInfo.result);
								canclePD();
								try {
									JSONObject object = new JSONObject(responseInfo.result);
									// A reply without "status" is ignored without a message; if
									// "msg" is missing, getString throws JSONException, which is
									// caught below, so no toast appears.
									if (object != null && object.has("status")) {
										String status = object.getString("status");
										String msg = object.getString("msg");
										// Only status "1" counts as success: the message is shown,
										// the order is removed from the list by equals, and the
										// rows are redrawn.
										if (status.equals("1")) {
											showToast(msg);
											mList.remove(entity);
											notifyDataSetChanged();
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
	 * Creates the dialog only once and shows it only when it is hidden, so repeated calls never
	 * stack dialogs.
	 */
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
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	public void canclePD() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}

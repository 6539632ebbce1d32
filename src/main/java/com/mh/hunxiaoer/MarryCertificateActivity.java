/*
 * Fetches the current user's orders of type 6 from the order-list endpoint, turns each returned
 * entry into a Hunquan bean and shows them in a list. onCreate builds the list view and an adapter
 * over the shared mList, then calls getNetData. The request callback appends beans to that same
 * list and calls notifyDataSetChanged so the adapter redraws. The user id is read from the
 * user_messege preferences, and only the first page of ten entries is requested.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.bean.Hunquan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 婚券
 */
public class MarryCertificateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * Shared with the adapter by reference and only ever appended to, so each call of getNetData
	 * adds rows after those already shown.
	 */
	private List<Hunquan> mList;
	private MarryCertificateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_certificate_act);
		setTitle("婚券");
		setBack(this);
		mList = new ArrayList<Hunquan>();

		lv = (ListView) findViewById(R.id.hunquan_lv);
		lv.setDivider(null);
		adapter = new MarryCertificateAdapter(this, mList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		getNetData();
	}

	/**
	 * Shows the progress dialog, then sends a POST with userid, page 1, page size 10 and type 6.
	 * Both the failure and success callbacks close the dialog before doing anything else.
	 */
	public void getNetData() {
		showPD();
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				final SharedPreferences sp = getSharedPreferences("user_messege", MODE_PRIVATE);
				// When no user id has been stored, an empty string is sent as userid.
				String user_id = sp.getString("user_id", "");
				params.addBodyParameter("userid", user_id); // 用户id
				params.addBodyParameter("current", "1");
				params.addBodyParameter("pagesize", "10");
				params.addBodyParameter("type", "6");

				HttpUtils utils = new HttpUtils();// 实例化http
				// The socket timeout is 30000 ms, that is 30 seconds.
				utils.configSoTimeout(30000);
				utils.send(HttpRequest.HttpMethod.POST, "http://shop.example/app/order/orderlist", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								canclePD();
								Toast.makeText(getApplicationContext(), "失败！", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("com.mh.hunxiaoer", "返回内容！" + responseInfo.result);
								canclePD();
								JSONObject json;
								try {
									json = new JSONObject(responseInfo.result);
									// A reply without a status key is ignored with no message.
									// Status "1" fills the list, and any other status shows the
									// server's msg text.
									if (json != null && json.has("status")) {
										String status = json.getString("status");
										String msg = json.getString("msg");
										if (status.equals("1")) {
											JSONObject data = json
													.getJSONObject("data");
											data.getString("pagenum");
											JSONArray jsonArray = data.getJSONArray("list");
											// Each item must carry all four keys. A missing key
											// throws a JSONException, which is caught below; beans
											// added before it stay in mList, but
											// notifyDataSetChanged is not reached.
											for (int i = 0; i < jsonArray.length(); i++) {
												Hunquan bean=new Hunquan();
												JSONObject temp = jsonArray.getJSONObject(i);
												bean.setOrder_number(temp.getString("order_number"));
												bean.setProduct_name(temp.getString("product_name"));
												bean.setOrder_date(temp.getString("order_date"));
												bean.setOrder_password(temp.getString("order_password"));
												mList.add(bean);
											}
											adapter.notifyDataSetChanged();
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Builds one row per Hunquan using a view holder. A row is inflated only when no recycled view
	 * is passed in, and its three TextViews are cached in the view's tag.
	 */
	class MarryCertificateAdapter extends BaseAdapter {

		private List<Hunquan> mList;
		private Context context;

		public MarryCertificateAdapter(Context context, List<Hunquan> list) {
			super();
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// Reads the live shared list, so rows appended by the request appear once
			// notifyDataSetChanged is called.
			return mList.size();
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
		public View getView(int pos, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			Hunquan bean = mList.get(pos);
			if (view == null) {
				view = LayoutInflater.from(MarryCertificateActivity.this)
						.inflate(R.layout.activity_hunquan, null);
				holder = new ViewHolder();
				// 获得控件对象
				holder.product_name = (TextView) view
						.findViewById(R.id.tv_name_hunquan);
				holder.order_date = (TextView) view
						.findViewById(R.id.tv_validity_period_hunquan);
				holder.order_password = (TextView) view
						.findViewById(R.id.tv_psw_hunquan);
				// 设置Tag
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			/* 设置资源 */
			holder.product_name.setText(bean.getProduct_name());
			// The date is shown after the label 有效期至：, while the order number set on each bean is
			// never displayed.
			holder.order_date.setText("有效期至："+bean.getOrder_date());
			holder.order_password.setText(" " + bean.getOrder_password());
			return view;
		}

		class ViewHolder {
			public TextView order_date;
			public TextView order_password;
			public TextView product_name;
		}

	}

}

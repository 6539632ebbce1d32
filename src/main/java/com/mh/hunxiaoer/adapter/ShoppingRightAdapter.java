/*
 * Binds cart items to rows that show name, address, image, unit price, an editable quantity and a
 * per-row subtotal, and lets the user change quantities or delete an item. Every quantity change
 * is written into the JewelryBean held in the caller's list and followed by notifyDataSetChanged,
 * so the list redraws every row from the beans. Typing a quantity also rebuilds the cart total
 * over the whole list and sends it as a local broadcast. Deleting shows a progress dialog, posts
 * the item id to the server and removes the bean from the list only when the JSON reply carries
 * status "1".
 */
package com.mh.hunxiaoer.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.mh.hunxiaoer.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ShoppingRightAdapter extends BaseAdapter {
	/**
	 * The caller's own list, held by reference: quantity edits and deletions change it in place,
	 * so the caller sees them too.
	 */
	private List<JewelryBean> productLists2;
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	LayoutInflater inflater;
	/**
	 * Cart total. It is reset and summed again from every item on each quantity keystroke.
	 */
	private double all_price = 0.0;
	/**
	 * Created on the first showPD call and reused afterwards.
	 */
	ProgressDialog progressDialog;
	public ShoppingRightAdapter(Context context,
			List<JewelryBean> productLists) {
		super();
		this.context = context;
		this.productLists2 = productLists;
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return productLists2.size();
	}

	@Override
	public Object getItem(int position) {
		return productLists2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JewelryBean goods = productLists2.get(position);
		Log.e("确认订单position",position+"");
		// A fresh row is inflated on every call and convertView is ignored, so the listeners below
		// are attached to new views and never pile up on recycled ones.
		convertView = inflater.inflate(R.layout.shopping_lv_item, null);
		TextView price_tv = (TextView) convertView
				.findViewById(R.id.right_lv_item_goods_price);
		TextView shopping_lv_item_delete_tv=(TextView) convertView.findViewById(R.id.shopping_lv_item_delete_tv);
		ImageView right_lv_item_iv = (ImageView) convertView
				.findViewById(R.id.right_lv_item_iv);
		TextView right_lv_item_name = (TextView) convertView
				.findViewById(R.id.right_lv_item_name);
		TextView shopiping_lv_item_address_tv = (TextView) convertView
				.findViewById(R.id.shopiping_lv_item_address_tv);
		final ImageButton add = (ImageButton) convertView
				.findViewById(R.id.ibtn_shopping_cart_addnumber);
		final ImageButton sub = (ImageButton) convertView
				.findViewById(R.id.ibtn_shopping_cart_subnumber);
		final EditText product_num = (EditText) convertView.findViewById(R.id.et_shopping_cart_number);
		final TextView  shopping_lv_item_xiaoji_tv=(TextView) convertView.findViewById(R.id.shopping_lv_item_xiaoji_tv);
		// Double.parseDouble throws NumberFormatException if the price string is not numeric,
		// which stops this row from binding.
		shopping_lv_item_xiaoji_tv.setText(""+Constants.multiply(Double.parseDouble(goods.getJewelry_price()), goods.getNum()));
		price_tv.setText(goods.getJewelry_price());
		right_lv_item_name.setText(goods.getJewelry_name());
		shopiping_lv_item_address_tv
				.setText(goods.getJewelry_address());
		loader.displayImage(goods.getMainpro_pirture(), right_lv_item_iv, opt);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// There is no upper limit. The refresh rebinds the quantity field and subtotal
				// from the bean.
				int freshnum = goods.getNum();
				freshnum++;
				goods.setNum(freshnum);
				notifyDataSetChanged();
			}
		});
		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int freshnum = goods.getNum();
				// The quantity never drops below 1: 3 becomes 2, while 1 stays 1.
				if (freshnum > 1) {
					freshnum -= 1;
				} else {
					freshnum = 1;
				}
				goods.setNum(freshnum);
				notifyDataSetChanged();
			}
		});
		// The text is set before the watcher is added, so filling the field during binding does
		// not trigger the recalculation below.
		product_num.setText(goods.getNum()+"");
		//结算EDITTEST监听器
		product_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text and the exact text "0" both reset the quantity to 1. Other text goes
				// through Integer.valueOf, which throws NumberFormatException for text it cannot
				// parse, such as a number beyond int range.
				if(s==null||"".equals(s.toString())){
					Toast.makeText(context, "数量不能为空。", Toast.LENGTH_LONG).show();
					goods.setNum(1);
				}else{
					if(s.toString().equals("0")){
						Toast.makeText(context, "首位数不能为0。", Toast.LENGTH_LONG).show();
						goods.setNum(1);
					}else{
						goods.setNum(Integer.valueOf(s.toString()));
					}
				}
				notifyDataSetChanged();
				// Starting from zero each time keeps the total from piling up across keystrokes.
				// Each item's price and quantity are then combined and added in.
				all_price=0.0;//清零
				for(int i=0;i<productLists2.size();i++){
					all_price=Constants.add(all_price, Constants.multiply(Double.parseDouble(productLists2.get(i).getJewelry_price()),productLists2.get(i).getNum()));
				}
				Intent intent_price=new Intent();
				// Receivers in this app get the total as a double extra named "actual_price"
				// under this action.
				intent_price.setAction("com.mh.hunxiaoer.action_price");
				intent_price.putExtra("actual_price", all_price);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent_price);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Repeats the "0" check once the edit is done, resetting the bean to 1 and
				// refreshing.
				if(s.toString().equals("0")){
					Toast.makeText(context, "最少为："+Integer.parseInt("1"), Toast.LENGTH_LONG).show();
					goods.setNum(Integer.parseInt("1"));
					notifyDataSetChanged();
				}
			}
		});
		//右边lvitem删除点击事件
		shopping_lv_item_delete_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before the request starts and dismissed in both callbacks.
				showPD();
				new Thread() {
					public void run() {
						RequestParams params = new RequestParams();
						// The server identifies the cart entry by the bean's id, sent as a string.
						params.addBodyParameter("id", goods.getId()+"");
						HttpUtils hp=new HttpUtils();
						// Sets a socket timeout of 10000 ms.
						hp.configSoTimeout(10000);
						hp.send(HttpRequest.HttpMethod.POST, "http://shop.example/app/interface/deleteshopcar?", params,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException error, String msg) {
										canclePD();
										Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onSuccess(ResponseInfo<String> info) {
										Log.i("com.mh.hunxiaoer","返回内容！"+info.result);
										// The dialog is dismissed before parsing, so it closes
										// even if the reply is not valid JSON.
										canclePD();
										try{
											JSONObject jsonobject=new JSONObject(info.result);
											if(jsonobject!=null&&jsonobject.has("status")){
												String status=jsonobject.getString("status");
												// getString throws JSONException if "msg" is absent.
												// That lands in the catch and skips both status
												// branches.
												String msg=jsonobject.getString("msg");
											if(status.equals("1")){
												// List.remove(Object) drops the first element equal
												// to this bean. Status values other than "1" and "0"
												// give no feedback.
												productLists2.remove(goods);
												notifyDataSetChanged();
												Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
											}
											if(status.equals("0")){
												Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
											}
											}
										}catch(Exception e){
											e.printStackTrace();
										}
									}
								});
					}
				}.start();
			
			}
		});
		return convertView;
	}
	/**
	 * 开启dialog
	 */
	public void showPD() {
		// Because creation is lazy, one dialog instance is shared by every delete in this adapter.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载...");
		}
		// Checking isShowing keeps repeated calls from showing it twice.
		if (progressDialog.isShowing() == false) {
			progressDialog.show();
		}
	}	
	/**
	 * 关闭Dialog
	 */
	public void canclePD() {
		// Does nothing if showPD has never run or the dialog is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}

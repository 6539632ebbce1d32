/*
 * Loads one page of private messages for the stored user id, shows them in an XListView, and opens
 * a detail screen when a row is tapped. onCreateView starts the list request. Its success callback
 * builds a fresh SecretMessegeAdapter and posts message 0 to the handler, which attaches the
 * adapter to the list. Tapping an unread row flips its flag to "1" locally and reports the read to
 * the server, and the read callback redraws the adapter. Both requests share one progress dialog
 * through showPD and canclePD.
 */
package com.mh.hunxiaoer.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.MessageDetail;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.adapter.SecretMessegeAdapter;
import com.mh.hunxiaoer.bean.MessageBean;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessegeFragment extends Fragment implements AdapterView.OnItemClickListener{
	private XListView xlv;
	private List<MessageBean> messagelists;
	ProgressDialog progressDialog;
    private SecretMessegeAdapter adapter;
	private ImageView iv;
	private TextView tv;
	/**
	 * Receives message 0 from the list-request callback and only then attaches the adapter to the
	 * list; other message codes are ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				xlv.setAdapter(adapter);
				break;

			default:
				break;
			}
			
		};
	};
	/**
	 * Page index sent as current. It starts at 0 and grows by one after each successful list load,
	 * so the next request asks for the following page.
	 */
	private int current=0;//页数
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.seceret_messege_fragment_act, null);
		xlv=(XListView) view.findViewById(R.id.fragment_secretmessege_xlv);
		xlv.setOnItemClickListener(this);
		
		getmessageListData();//请求数据
		
		return view;
	}
	
	private void getmessageListData() {
		// The user id comes from the user_messege preferences, and a missing id is sent as an
		// empty string. type is always the literal "2" and pagesize is always 10.
		RequestParams params=new RequestParams();
		//获取sharedpreferences中的userid
		params.put("userid", getActivity().getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("user_id", ""));
		params.put("type","2");//消息类型
		params.put("current", current+"");//当前页
		params.put("pagesize", "10");//页面大小
		Log.e("params",params.toString());
		
		AsyncHttpClient client=new AsyncHttpClient();
		
		client.post("http://api.wedding.example/app/message/messagelist?", params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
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
				Toast.makeText(getActivity(), "失败："+content, Toast.LENGTH_SHORT).show();
				// Calling canclePD here and again in onFinish does no harm, because it only
				// dismisses a dialog that is showing.
				canclePD();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				try {
					JSONObject jo=new JSONObject(content);
					int statu = jo.getInt("status");
					// status is compared as text. A 1 replaces messagelists and the adapter with
					// the newly parsed page, a 0 shows the server's msg, and any other value does
					// nothing.
					if((statu+"").equals("1")){
						messagelists = JsonUtils.getMessageList(jo);
						
						adapter = new SecretMessegeAdapter(getActivity(),
								messagelists);
						handler.sendEmptyMessage(0);
						Log.e("messagelists",messagelists.toString());
						
						current++;
					}else if((statu+"").equals("0")){
						String mese = jo.getString("msg");
						Toast.makeText(getActivity(), mese, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}

				
				canclePD();
			}

			
		});
	}
	/* 显示 等待弹框 */
	public void showPD() {
		// The dialog is created once, lazily, and reused by every request. The isShowing check
		// keeps overlapping requests from calling show twice.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

	}

	/* 取消 等待弹框 */
	public void canclePD() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * 点击私信消息的每栏跳转到详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		//默认是未读0 flag
		if(messagelists.get(position-1).getFlag().equals("0")){
		// Only a row whose flag is "0" reaches this branch. Its flag is set to "1" before the
		// server answers, so the local list treats it as read even if the report fails.
		messagelists.get(position-1).setFlag("1");
		tijiaoyiduxinxi(messagelists.get(position-1).getId(),messagelists.get(position-1).getType());
		
		}
		// The same position-1 offset maps the tapped row to its list element, so row 3 reads
		// element 2. The detail screen receives only the message content.
		Intent intent = new Intent(getActivity(),MessageDetail.class);
		intent.putExtra("content",messagelists.get(position-1).getContent());
		startActivity(intent);
		
	}
	//消息阅读
	private void tijiaoyiduxinxi(int messageid,String type) {
		// Reports one message as read, sending the stored user id with the message's id and type.
		RequestParams params=new RequestParams();
		
		params.put("userid",getActivity().getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("user_id", ""));
		params.put("type", type);
		params.put("message_id",messageid+"");
		Log.e("params", params.toString());
		AsyncHttpClient client=new AsyncHttpClient();
		client.post("http://api.wedding.example/app/message/addreadmessage?", params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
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
				Toast.makeText(getActivity(), "失败："+content,Toast.LENGTH_SHORT).show();
				canclePD();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jo=new JSONObject(content);
					int statu = jo.getInt("status");
					if((statu+"").equals("1")){
						// Redraws the rows so the flag set in onItemClick shows on screen.
						adapter.notifyDataSetChanged();
					}else if((statu+"").equals("0")){
						String mese = jo.getString("msg");
						Toast.makeText(getActivity(), mese,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				canclePD();
			}
		});
	}
	
}

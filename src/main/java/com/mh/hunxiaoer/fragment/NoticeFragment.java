/*
 * Loads the user's messages of type 1 into an XListView. Tapping a message whose flag is "0" marks
 * it read on the server and opens MessageDetail with its content. Both network calls read the user
 * id from the "user_messege" preferences under "user_id". On success they post message 0 to
 * handler, which refreshes the list and reattaches the adapter. showPD and canclePD share one
 * lazily created ProgressDialog across both requests.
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
import com.mh.hunxiaoer.adapter.NoticeAdapter;
import com.mh.hunxiaoer.bean.MessageBean;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends Fragment implements AdapterView.OnItemClickListener{
	private XListView xlv;
	private NoticeAdapter adapter;
	private ImageView iv;
	private TextView tv;
	/**
	 * Stays null until the first successful load, and onItemClick indexes into it.
	 */
	private List<MessageBean> messagelists ;
   ProgressDialog progressDialog;

	 
     /**
      * A handler built with no Looper argument binds to the thread that constructs the fragment.
      * Case 0 notifies and then sets the adapter again, so a freshly built adapter from
      * getmessageListData is attached.
      */
     private Handler handler=new Handler()
     {
         public void handleMessage(Message msg) {
             switch (msg.what) {
             case 0:
                 adapter.notifyDataSetChanged();
                 xlv.setAdapter(adapter);
                 break;

             default:
                 break;
             }
         }
     };
     
     /**
      * Starts at 0 and rises after each successful load. Only the load in onCreateView sends it
      * here.
      */
     private int current=0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.notice_xlv_act, null);
		
		xlv=(XListView) view.findViewById(R.id.fragment_notice_xlv);
		
		getmessageListData();
		
		xlv.setOnItemClickListener(this);
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// the list has a header row, so positions are shifted by one
		int i=position-1;
		// A flag of "0" marks an unread message. It is set to "1" locally at once, without waiting
		// for the server, so a second tap does not resend.
		if(messagelists.get(i).getFlag().equals("0")){
			
			tijiaoyiduxinxi(messagelists.get(i).getId(),messagelists.get(i).getType());
			messagelists.get(i).setFlag("1");
 		}
		
 
			Intent in = new Intent(getActivity(),MessageDetail.class);
			in.putExtra("content", messagelists.get(i).getContent());
			startActivity(in);
		
		
		
	}
	
	/**
	 * Posts the read mark for one message. On status 1 it posts message 0 so the row redraws with
	 * its new flag.
	 */
	private void tijiaoyiduxinxi(int id, String type) {
 
		RequestParams params = new RequestParams();
		params.put("userid", getActivity().getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("user_id", ""));
		params.put("type", type);
		params.put("message_id", id+"");

		Log.e("params", params.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://shop.example/app/message/addreadmessage?",
				params, new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
						showPD();
					}

					public void onFinish() {
						super.onFinish();
						canclePD();
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getActivity(), "失败：" + content, Toast.LENGTH_SHORT)
								.show();
						canclePD();
					}

					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jo = new JSONObject(content);
							int statu=jo.getInt("status");
							// Status 1 means success and 0 carries a message to show. Any other
							// value is ignored.
							if ((statu+"").equals("1")){
							handler.sendEmptyMessage(0);
							}else if((statu+"").equals("0")){
								String mese=jo.getString("msg");
								Toast.makeText(getActivity(), mese, Toast.LENGTH_SHORT).show();
							}
							
 						} catch (JSONException e) {
							e.printStackTrace();
						}
						canclePD();
					}
				});
	}


	/**
	 * Requests page current of the message list. Each success replaces the whole list and its
	 * adapter rather than appending.
	 */
	private void getmessageListData()
	{
		
		RequestParams params=new RequestParams();
		params.put("userid", getActivity().getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("user_id", ""));
		params.put("type", "1");
		params.put("current", current+"");
		params.put("pagesize", "10");
		Log.e("params", params.toString());
		AsyncHttpClient client=new AsyncHttpClient();
		client.post("http://shop.example/app/message/messagelist?",params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart()
			{
				super.onStart();
				showPD();
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				canclePD();
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				Toast.makeText(getActivity(), "失败："+content,Toast.LENGTH_SHORT).show();
				canclePD();
			}
			

			 
			@Override
			public void onSuccess(int statusCode, String content)
			{
                super.onSuccess(statusCode, content);
                try {
					JSONObject jo=new JSONObject(content);
					int statu=jo.getInt("status");
					if ((statu+"").equals("1")){
					// A new list and adapter are built on every success, so items from any earlier
					// load are discarded.
					messagelists = JsonUtils.getMessageList(jo);
					adapter=new NoticeAdapter(getActivity(), messagelists);
					
					handler.sendEmptyMessage(0);
					Log.e("messagelists", messagelists.toString());
					current++;
					 
					}else if((statu+"").equals("0")){
						String mese=jo.getString("msg");
						Toast.makeText(getActivity(), mese, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                
                
                
                canclePD();
			
			}});
		
		
	}

    /**
     * The dialog is created once and shown only if it is hidden, so overlapping requests share a
     * single dialog.
     */
    public void showPD(){
        
        if(progressDialog==null){
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("正在加载...");
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
    
    
    /**
     * Does nothing when the dialog was never created or is already hidden. That lets onFinish,
     * onFailure and onSuccess all call it.
     */
    public void canclePD(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}

/*
 * Gives subclasses shared helpers for network work: a lazily built Volley queue, a loading dialog,
 * a connectivity check, toasts and the stored user id. mContext is taken from the host activity in
 * onCreate, and the helpers that show UI or build the queue use it, so they must run after
 * onCreate. network shows the dialog before queuing a request and mErrorListener hides it on
 * failure. onDestroy stops the queue and drops it, so a later call builds a fresh one.
 */
package com.mh.hunxiaoer.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
	
	private Context mContext;
	private RequestQueue mRequestQueue;
	ProgressDialog progressDialog;
   @Override
	public void setMenuVisibility(boolean menuVisible) {
		   super.setMenuVisibility(menuVisible);
		   // getView is null until onCreateView has returned, so visibility is only applied once
		   // the root view exists.
		   if (this.getView() != null)
		    {
		    this.getView().setVisibility(menuVisible?View.VISIBLE:View.GONE);
		    }
	} 
   @Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
   	   mContext = this.getActivity();
	}
   
   public boolean panduanNet(Activity context){
	 	boolean isNet = false;
	 	ConnectivityManager conn = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	 	if (conn != null) 
	 	{
	 		//获取所有NetworkInfo对象
	 		 NetworkInfo[] networkInfo = conn.getAllNetworkInfo();
	 		if (networkInfo != null && networkInfo.length > 0) 
	 		{
	 			// Logs each entry's state and type and returns true at the first connected one; if
	 			// none is connected, or the array is empty or null, isNet stays false.
	 			for (int i = 0; i < networkInfo.length; i++) 
	 			{
	 				System.out.println(i + "===状态===" + networkInfo[i].getState());
	 				System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
	 				//判断当前网络状态是否为连接状态
	 				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) 
	 				{
	 					return true;
	 				}
	 			}
	 		}
	 	}
	 	return isNet;
	 } 
	 public <T> void network(Request<T> request)
	 {
		showPD();
		// Built on first use and reused for later requests; onDestroy sets it back to null.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
			
		}
		mRequestQueue.add(request);
		mRequestQueue.start();
	}
    /**
     * Same as network but without the loading dialog, for requests that run silently.
     */
    public <T> void network1(Request<T> request)
	 {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		mRequestQueue.add(request);
		mRequestQueue.start();
	}
	public Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
 			canclePD();
 			// The dialog is dismissed first, so a failed request does not leave it spinning.
 			Toast.makeText(mContext,"网络异常", Toast.LENGTH_SHORT).show();
		}
	};
	public void refreshPage(){
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			// Cancels only requests tagged with this fragment; stop has already halted dispatch.
			mRequestQueue.cancelAll(this);
			mRequestQueue = null;
		}
	}
	public void showPD(){
  		  // The dialog is created once and reused; the isShowing check keeps repeated calls from
  		  // showing it twice.
  		  if(progressDialog == null)  
		   {  
			  progressDialog = new ProgressDialog(mContext);  
		      progressDialog.setMessage("正在加载...");  
		   }  
		   if(!progressDialog.isShowing())  
		   {  
			   progressDialog.show();  
		   }
	}
	//取消加载框
	public void canclePD(){
		  if(progressDialog != null && progressDialog.isShowing())  
		   {  
			  progressDialog.dismiss();  
		   }
	}
  public Map<String, String> getParams(HashMap<String, String> map){
	  
	  return null;
  }
  
  public String GetUserId(){
  	String userId = "";
  	SharedPreferences sp = mContext.getSharedPreferences("user_messege",
  			Context.MODE_PRIVATE);
  	// Returns an empty string when no user id has been saved in user_messege.
  	userId = sp.getString("user_id", "");
  	return userId;
  }
  
  public void showToast(String content){
	  Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
  }
}

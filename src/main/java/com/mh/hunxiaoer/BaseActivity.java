/*
 * Shared base for the app's screens. It provides header helpers that bind the back button and
 * titles, a network check, a phone-number check and the request path. network shows the progress
 * dialog and queues a Volley request on a queue made on first use. Each response listener is
 * expected to call canclePD, and mErrorListener does so for failures before its toast. onDestroy
 * stops and clears the queue, so a later network call would build a new one.
 */
package com.mh.hunxiaoer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

/**
 * Base activity: the header helpers of the screens (head_act / img_head_act), one lazily created
 * request queue and one progress dialog, as BaseFragment gives the fragments.
 */
public class BaseActivity extends Activity {

	private RequestQueue mRequestQueue;
	/**
	 * Created on the first showPD and reused afterwards, so repeated requests never stack dialogs.
	 */
	ProgressDialog progressDialog;

	/** head_back_ll of the header closes the given screen. */
	public void setBack(final Activity activity) {
		LinearLayout back_ll = (LinearLayout) activity.findViewById(R.id.head_back_ll);
		back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.top_head_tv)).setText(title);
	}

	public void setWithPicHeadTitile(String title) {
		((TextView) findViewById(R.id.img_head_midtv)).setText(title);
	}

	public void setWithPicHeadBack(Activity activity) {
		setBack(activity);
	}

	public boolean panduanNet(Activity context) {
		ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null service and no active network both count as offline.
		NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public boolean judgePhoneNums(String phoneNums) {
		// matches requires the whole string to fit. For example, 12345678901 passes, while a
		// 10-digit number or one with a leading +86 does not.
		return phoneNums != null && phoneNums.matches("1\\d{10}");
	}

	public <T> void network(Request<T> request) {
		// The dialog opens before the request is queued and stays open until a listener calls
		// canclePD.
		showPD();
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		mRequestQueue.add(request);
		mRequestQueue.start();
	}

	public Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			canclePD();
			Toast.makeText(BaseActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue.cancelAll(this);
			// Cleared so that a later network call makes a fresh queue instead of reusing a
			// stopped one.
			mRequestQueue = null;
		}
	}

	public void showPD() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void canclePD() {
		// Does nothing when no dialog was ever made or it is already closed, so listeners may call
		// it unconditionally.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** The logged-in user's id, "" when logged out. */
	public String GetUserId() {
		SharedPreferences sp = getSharedPreferences("user_messege", Context.MODE_PRIVATE);
		return sp.getString("user_id", "");
	}

	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/** Gives a two-column grid inside a scroll view the height of all its rows. */
	public void setGridViewBaseOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Steps by two because each row holds two cells, and only the first cell of each row is
		// measured. With 5 items, cells 0, 2 and 4 give three rows.
		for (int i = 0; i < listAdapter.getCount(); i += 2) {
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Ten extra pixels are added to the summed row heights.
		params.height = totalHeight + 10;
		gridView.setLayoutParams(params);
	}
}

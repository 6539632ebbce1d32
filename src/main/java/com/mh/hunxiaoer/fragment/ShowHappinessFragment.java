/*
 * Shows the show-happiness feed as a paged, pull-to-refresh list whose rows are ItemView
 * instances, and lets the user post, like and comment. getshowHappyData fetches a page into
 * listItems, the same ArrayList the adapter holds as mData, so each success only has to notify the
 * adapter. A refresh resets the page to 1 so that the next success clears the list first, while
 * load-more keeps appending. The adapter keeps a position-to-view cache so that like and comment
 * results can update a row that is still on screen. One comment panel is shown or hidden by the
 * adapter's callbacks and by clicks on the fragment.
 */
package com.mh.hunxiaoer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mh.hunxiaoer.FaBiaoShowHappyActivity;
import com.mh.hunxiaoer.LoginActivty2;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.Comment;
import com.mh.hunxiaoer.bean.Item;
import com.mh.hunxiaoer.bean.ItemView;
import com.mh.hunxiaoer.net.RequestString;
import com.mh.hunxiaoer.util.JsonUtils;
import com.mh.hunxiaoer.view.MyXListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHappinessFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, MyXListView.IXListViewListener {
	View v;
	private MyShowHappyLvAdapter lv_adapter;
	private MyXListView mylistview;
	ImageView back_iv;
	ImageView right_head_iv;
	TextView head_tv;
	View botoom_v;
	private ImageView shuaxin_iv;
	private LinearLayout reply_linealayout;
	private ArrayList<Item> listItems = new ArrayList<Item>(); // 存放文字、图片信息集合
	private View mCommentView;
	/**
	 * Next page to request. A value of 1 means the first page, which clears listItems on success
	 * before the new items are appended.
	 */
	private int current=1;//页数
	private BroadcastReceiver receiver;//广播接收者
	/**
	 * Time of the last successful load, formatted as yyyy-MM-dd HH:mm:ss and shown by onLoad. It
	 * stays null until the first success.
	 */
	private String beforeRefreshTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.show_happiness_fragment_act, null);

		init();

		return v;
	}

	private void init() {
		mylistview = (MyXListView) v.findViewById(R.id.show_happi_lv);
		mylistview.setPullRefreshEnable(true);	//刷新
		mylistview.setPullLoadEnable(true);		//加载
		mylistview.setXListViewListener(this);

		mCommentView = v.findViewById(R.id.comment_view);
		back_iv = (ImageView) v.findViewById(R.id.search_fanhui_pic);
		back_iv.setVisibility(View.INVISIBLE);
		right_head_iv = (ImageView) v.findViewById(R.id.right_head_pic);
		right_head_iv.setImageResource(R.drawable.fabiaoshaixingfu);
		right_head_iv.setOnClickListener(this);
		head_tv = (TextView) v.findViewById(R.id.img_head_midtv);
		head_tv.setText("晒幸福");

		getshowHappyData();
		

		// 将数据设置给adapter
		lv_adapter = new MyShowHappyLvAdapter(getActivity(), listItems);
		mylistview.setAdapter(lv_adapter);

		mylistview.setOnItemClickListener(this); //一条的点击事件
		
	}

	
	/**
	 * 请求网络数据 栏目-晒幸福
	 */

	private void getshowHappyData() {
		
		RequestString req = new RequestString(Request.Method.GET,
				"http://api.wedding.example/app/interface/dynamiclist",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						canclePD();
						try {
							JSONObject jo = new JSONObject(response);
							Log.e("ceshi1111", jo.toString());
							int statu = jo.getInt("status");
							if ((statu + "").equals("1")) {
								
								// Only a first-page result clears the list, so a refresh replaces
								// the feed and load-more appends to it. For example, after two
								// pages current is 3, onRefresh sets it to 1, and the next success
								// clears the list, adds page 1 and sets current back to 2.
								if(current==1){
									listItems.clear();
								}
								
								current++;
								//取前更新时间
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								beforeRefreshTime = sdf.format(System.currentTimeMillis());
								
								listItems.addAll(JsonUtils
										.getshowHappinessList(jo));//加载更多
								Log.e("ceshi333",listItems.toString());
								lv_adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads these parameters when the request is sent, so they carry the value
				// of current at that moment.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid", GetUserId());
				map.put("current", current + "");
				map.put("pagesize", "10");
				return super.getParams(map);
			}
		};
		network(req);
	}

	/**
	 * 手动计算ListView的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Sums each row's measured height plus the dividers between rows. Three rows of 100 px
		// with a 2 px divider give 300 + 2*2 = 304. Each row is built fresh, with no recycled
		// view, and measured unconstrained.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 晒幸福点击右上角·发布
		case R.id.right_head_pic:
			// Posting needs a logged-in user. A null or empty id shows a prompt and opens the
			// login screen instead.
			if (GetUserId() == null || GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(getActivity(), LoginActivty2.class));
			} else {
				startActivity(new Intent(getActivity(),
						FaBiaoShowHappyActivity.class));
			}

			break;

		// Any other clicked view closes the comment panel if it is open.
		default:
			// 隐藏评论
			if (mCommentView.getVisibility() == View.VISIBLE) {
				mCommentView.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 晒幸福listView点击的事件，隐藏评论布局
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 隐藏评论
		if (mCommentView.getVisibility() == View.VISIBLE) {
			mCommentView.setVisibility(View.GONE);
		}
	}

	private class MyShowHappyLvAdapter extends BaseAdapter implements
			ItemView.OnCommentListener, ItemView.OnCommentSumListener {
		/**
		 * Maps a row position to the ItemView last bound to it. cacheView keeps at most one entry
		 * per view, so callbacks can find the view still showing a row.
		 */
		private Map<Integer, ItemView> mCachedViews = new HashMap<Integer, ItemView>();
		private ArrayList<Item> mData;
		private Context context;

		public MyShowHappyLvAdapter(Context context, ArrayList<Item> data) {
			super();
			this.context = context;
			this.mData = data;

			Log.e("tupianceshi", mData.toString());
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.listview_item, null, false);
			}
			// Only ItemView rows are bound. Each bind resets the row's data, position and
			// listeners and records the view in the cache.
			if (view instanceof ItemView) {
				Item data = (Item) getItem(position);
				((ItemView) view).setData(data, context);
				((ItemView) view).setPosition(position);
				((ItemView) view).setCommentListener(this);
				((ItemView) view).setCommentSumListener(this);
				cacheView(position, (ItemView) view);
			}
			return view;
		}

		// 点击评论的点击事件
		@Override
		public void onComment(int position) {
			showCommentView(position);
		}

		/**
		 * Recycled views can move to another row, so a view's old entry is dropped before its new
		 * one is stored. A view cached at 0 and reused for row 7 leaves 7 pointing to it and no
		 * entry for 0. The loop stops at the first match because this method never lets two keys
		 * share one view.
		 */
		private void cacheView(int position, ItemView view) {
			Set<Map.Entry<Integer, ItemView>> set = mCachedViews.entrySet();
			Iterator<Map.Entry<Integer, ItemView>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, ItemView> entry = iterator.next();
				if (entry.getValue() == view
						&& entry.getKey().intValue() != position) {
					mCachedViews.remove(entry.getKey());
					break;
				}
			}
			mCachedViews.put(position, view);
			Log.e("cacheviewMainActivity",
					position + ", " + mCachedViews.size());
		}

		// 点击“评论”显示隐藏布局
		private void showCommentView(final int position) {
			// Works as a toggle, so a second tap hides the panel. Each time the panel opens, the
			// submit listener is replaced, so a submission targets the row that opened it.
			if (mCommentView.getVisibility() == View.VISIBLE) {
				mCommentView.setVisibility(View.GONE);
			} else {
				mCommentView.setVisibility(View.VISIBLE);
				mCommentView.findViewById(R.id.submit).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								EditText et = (EditText) mCommentView
										.findViewById(R.id.edit);
								String content = et.getText().toString();
								// Empty input is ignored and leaves the panel open.
								if (!TextUtils.isEmpty(content)) {
								//提交评论内容
									tijiaocomment(
											content,
											mData.get(position).getId() + "",
											mData.get(position).getUserid(),
											position);
									
									if (GetUserId().equals("")) return; // 未登录：已转去登录，留下所写
									// After a logged-in submit, the field is cleared and the panel
									// hidden at once, before the server replies.
									et.setText("");
									mCommentView.setVisibility(View.GONE);
								}
							}
						});
			}
		}

		/**
		 * 提交评论内容
		 * 
		 * @param content
		 * @param dynamicid
		 *            动态id
		 * @param touserid
		 *            被评论的用户id
		 * @param position
		 *            服务器保存后，评论加到这一条
		 */

		protected void tijiaocomment(String content, String dynamicid,
				String touserid, final int position) {
			// 添加评论
			if (GetUserId() == null || GetUserId().equals("")) {
				showToast("请先注册登录");
				startActivity(new Intent(getActivity(), LoginActivty2.class));
			} else {
				// The Comment is built before the request but is added to the row's comments only
				// when the server returns status 1. Its name is the stored username, or empty if
				// there is none.
				final Comment c = new Comment();
				c.setContent(content);
				//获取sharedpreferences中的name
				String name = context.getSharedPreferences("user_messege", Context.MODE_PRIVATE).getString("username", "");
				c.setName(name);
				RequestParams params = new RequestParams();
				params.put("content", content);
				params.put("userid",GetUserId());
				params.put("dynamicid", dynamicid);
				params.put("touserid", touserid);

				AsyncHttpClient client = new AsyncHttpClient();
				client.post("http://api.wedding.example/app/interface/addassessdynamic?",
						params, new AsyncHttpResponseHandler() {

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
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								showToast("失败：" + content);
								canclePD();
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								try {
									JSONObject jo = new JSONObject(content);
									int statu = jo.getInt("status");
									if ((statu + "").equals("1")) {
										// The cached view is updated only if it is still bound to
										// this position; otherwise only the data changes.
										mData.get(position).getComments().add(c);
										ItemView view = mCachedViews
												.get(position);
										if (null != view
												&& position == view.getPosition()) {
											view.addComment(2);
										}
										showToast("评论成功！");

									} else if ((statu + "").equals("0")) {
										String mese = jo.getString("msg");
										showToast(mese);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								canclePD();

							}

						});

			}

		}

		// 点击“赞”的点击事件
		@Override
		public void onCommentSum(int position) {
			// A like only raises the local count by one, and no request is made. The visible row
			// is updated through the cache under the same still-bound check, and an open comment
			// panel is closed first.
			mData.get(position).setDianzan_count(
					mData.get(position).getDianzan_count() + 1);
			ItemView view = mCachedViews.get(position);
			if (null != view && position == view.getPosition()) {
				if (mCommentView.getVisibility() == View.VISIBLE) {
					mCommentView.setVisibility(View.GONE);
				}
				view.addComment(1);
			}

		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 1, while load-more keeps the current page number.
		current = 1;
		getshowHappyData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		getshowHappyData();
		onLoad();
	}
	
	/**
	 * 刷新
	 */
	private void onLoad(){
		// This runs right after the request is queued, so the list's indicators stop before the
		// response arrives. The time shown is that of the previous successful load.
		mylistview.stopRefresh();
		mylistview.stopLoadMore();
		mylistview.setRefreshTime(beforeRefreshTime);
	}
}

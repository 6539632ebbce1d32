/*
 * Shows a paged, pull-to-refresh list of registry entries that it fetches by POST and parses from
 * JSON into MarriageRegister objects. init binds mList to the adapter once and loads the first
 * page. onRefresh resets the page counter and reloads, and onLoadMore asks for the next page. Each
 * successful reply appends the parsed entries to mList and notifies the adapter, so the list view
 * and the network callback share mList and current.
 */
package com.mh.hunxiaoer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mh.hunxiaoer.adapter.HunYinDengJiLvAdapter;
import com.mh.hunxiaoer.bean.MarriageRegister;
import com.mh.hunxiaoer.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HunyinDengjiActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView xlv;
	private List<MarriageRegister> mList;
	private HunYinDengJiLvAdapter adapter;
	private ImageView iv_marriageRegistry;
	/**
	 * Page number sent to the server. onRefresh resets it to 1, and it advances only after a reply
	 * with status "1", so a failed or rejected request asks for the same page again.
	 */
	public int current=1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_hunyin_dengji_act);
		init();
		setTitle("婚姻登记处");
		setBack(this);
	}
	
	private  void init()
	{
		iv_marriageRegistry = (ImageView) findViewById(R.id.iv_marriage_registry);
		
		xlv = (XListView) findViewById(R.id.xlv_marriage_register);
		mList = new ArrayList<MarriageRegister>();
		adapter = new HunYinDengJiLvAdapter(this, mList,iv_marriageRegistry);
		xlv.setAdapter(adapter);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		getNetData();
	}
	
	
	@Override
	public void onRefresh() {
		// Setting 1 before the request makes the success handler clear mList, so the fresh first
		// page replaces the list instead of being appended to it.
		current = 1;
		getNetData();
		onLoad();
		
	}

	@Override
	public void onLoadMore() {
		getNetData();
		onLoad();
	}
	
	
	private void onLoad()
	{
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime("");
	}

	/**
	 * Each call posts current with a page size of 10. For example, after two good loads current is
	 * 3, and the request asks for page 3 of size 10.
	 */
	public void getNetData()
	{
		showPD();
		new Thread()
		{
			@Override
			public void run()
			{
				RequestParams param = new RequestParams();
				SharedPreferences sp = getSharedPreferences("user_messege", MODE_PRIVATE);
				String user_id = sp.getString("user_id","");
				param.addBodyParameter("current", current+"");
				param.addBodyParameter("pagesize","10");
				param.addBodyParameter("city","412300");
				HttpUtils utils = new HttpUtils();
				utils.configSoTimeout(30000);
				utils.send(HttpRequest.HttpMethod.POST, "http://service.example/app/interface/registrylist", param,
						new RequestCallBack<String>()
						{

							@Override
							public void onFailure(HttpException arg0,
									String arg1)
							{
								// The progress indicator started by showPD is closed on both
								// outcomes.
								canclePD();
								Toast.makeText(HunyinDengjiActivity.this, "失败！", Toast.LENGTH_SHORT).show();
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								Log.i("com.mh.hunxiaoer", "返回内容！"+responseInfo.result);
								canclePD();
								try
								{
									JSONObject object = new JSONObject(responseInfo.result);
									if(object!=null&&object.has("status"))
									{
										String status = object.getString("status");
										String msg = object.getString("msg");
										
										// The clear happens before the status check, so a
										// first-page reply with any other status still empties the
										// list.
										if(current==1)
										{
											mList.clear();
										}
										
										if(status.equals("1"))
										{
											JSONObject dataJson = object.getJSONObject("data");
											// This is incremented before the items are parsed, so
											// a page whose items then fail to parse is not
											// requested again.
											current++;
											JSONArray listArray = dataJson.getJSONArray("list");
											for (int i = 0; i < listArray.length(); i++)
											{
												MarriageRegister marriageRegister = new MarriageRegister();
												JSONObject temp = listArray.getJSONObject(i);
												
												// getString throws if a key is missing, and the
												// outer catch only prints the error; entries added
												// earlier in this loop stay in mList.
												marriageRegister.setId(temp.getString("id"));
												marriageRegister.setImage(temp.getString("image"));
												marriageRegister.setRegistryName(temp.getString("registry"));
												marriageRegister.setAddress(temp.getString("address"));
												marriageRegister.setPosition(temp.getString("position"));
												marriageRegister.setServetime(temp.getString("servetime"));
												marriageRegister.setTel(temp.getString("tel"));
												marriageRegister.setCity(temp.getString("city"));
												
												// Stop at the first entry that is already listed
												for (MarriageRegister marriageRegister2 : mList)
												{
													// Ids are compared by string equality against every
													// listed entry, so each new item costs a scan of the
													// whole list. The return skips the remaining items,
													// and the page counter has already advanced.
													if(marriageRegister2.getId().equals(marriageRegister.getId()))
													{
														onLoad();
														adapter.notifyDataSetChanged();
														return;
													}
												}
												mList.add(marriageRegister);
											}
											adapter.notifyDataSetChanged();
										}else
										{
											showToast(msg);
										}
									}
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
			}
		}.start();
	}
}

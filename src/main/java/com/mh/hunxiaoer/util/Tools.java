/*
 * Fetches a page of posts over HTTP with the Apache client and turns each into an Item holding
 * nickname, avatar URL and content. getHappyContent builds the request URL, reads the body as
 * UTF-8 and parses data.list only when status is 1; otherwise it shows a short failure toast. Each
 * call replaces the static list and context. The request blocks on network I/O, which Android
 * rejects on the main thread.
 */
package com.mh.hunxiaoer.util;

import android.content.Context;
import android.widget.Toast;

import com.mh.hunxiaoer.bean.Item;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Tools {

	static List<Item> itemLists;
	static Context context;

	/**
	 * Runs a GET with a new DefaultHttpClient and returns the response entity whatever the HTTP
	 * status code is.
	 */
	public static HttpEntity getentiy(String url) throws Exception {
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(url);
		HttpResponse response = hc.execute(hg);
		return response.getEntity();
	}

	/**
	 * 获取幸福内容
	 */
	public static List<Item> getHappyContent(int current, String url,
			String pagesize, Context mcontext) {
		itemLists = new ArrayList<Item>();
		context = mcontext;

		try {
			// url is used as a prefix, so it must already end with ? or &: base?x=1& with current
			// 2 and pagesize 10 gives base?x=1&current=2&pagesize=10.
			String stu = EntityUtils
					.toString(getentiy(url + "current=" + current + "&pagesize="
							+ pagesize), "utf-8");
			JSONObject jo = new JSONObject(stu);
			int statu = jo.getInt("status");
			// Turning the int to text and comparing it with "1" gives the same result as checking
			// status == 1.
			if ((statu + "").equals("1")) {
				JSONArray array = jo.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo2 = array.getJSONObject(i);
					Item item = new Item();
					// 用户昵称
					String nick_name = jo2.getString("nickname");
					item.setNickName(nick_name);
					// 用户头像url
					String pic_url = jo2.getString("head_images");
					// The avatar path is appended to a different fixed host than the one JsonUtils
					// uses, with no separator added.
					item.setUser_pic_url("http://203.0.113.10:8080/app"
							+ pic_url);
					// 说说内容
					String talk_content = jo2.getString("content");
					item.setContent(talk_content);
					itemLists.add(item);
				}
			} else {
				Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every exception is caught above, so the result is never null; after a failure it holds
		// the items added before it, possibly none.
		return itemLists;

	}
}

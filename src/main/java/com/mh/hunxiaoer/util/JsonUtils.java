/*
 * Turns server JSON responses into bean lists and single beans for the app's screens. Most list
 * parsers take an array found under data.list or data, build one bean per element, and join
 * relative image paths to a fixed server base. Error handling varies: some methods catch
 * JSONException, print it and return what was parsed before the failure, while others declare it
 * so a malformed response reaches the caller with no partial result. Several methods skip elements
 * whose required fields are null or empty instead of failing.
 */
package com.mh.hunxiaoer.util;

import com.mh.hunxiaoer.bean.AlbumBean;
import com.mh.hunxiaoer.bean.City;
import com.mh.hunxiaoer.bean.Comment;
import com.mh.hunxiaoer.bean.HoneyMoonBean;
import com.mh.hunxiaoer.bean.Item;
import com.mh.hunxiaoer.bean.JewelryBean;
import com.mh.hunxiaoer.bean.MessageBean;
import com.mh.hunxiaoer.bean.findTuiJian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Parses str and returns its msg field; on invalid JSON or a missing msg key the exception is
	 * printed and null is returned.
	 */
	public static String getMessage(String str) {
		String message = null;
		try {
			JSONObject json = new JSONObject(str);
			message = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Same pattern for status; Android's org.json getString converts a numeric status to text, so
	 * a status of 1 comes back as "1".
	 */
	public static String getResultCode(String str) {
		String resultCode = null;
		try {
			JSONObject json = new JSONObject(str);
			resultCode = json.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Reads data.list and copies id, picture, product id, name, minimum price and collect count
	 * into each bean. The first element missing a required key ends the loop, so a five-element
	 * list with a bad third element yields two beans.
	 */
	public static List<JewelryBean> getJewelryBean(JSONObject jo) {
		List<JewelryBean> jewelryList = new ArrayList<JewelryBean>();
		try {
			JSONObject jo1 = jo.getJSONObject("data");
			JSONArray array = jo1.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo2 = array.getJSONObject(i);
				int  id =jo2.getInt("id");
				String pic_url = "http://api.example/app/" + jo2.getString("mainpro_pirture");
				int product_id = jo2.getInt("product_id");
				String name = jo2.getString("pro_name");
				String min_price = jo2.getString("minprice");
				int countnum = jo2.getInt("countnum");
				JewelryBean jewelryBean = new JewelryBean();
				jewelryBean.setJewelry_pic(pic_url);
				jewelryBean.setId(id);
				jewelryBean.setJewelry_id(product_id);
				jewelryBean.setJewelry_name(name);
				jewelryBean.setJewelry_price(min_price);
				jewelryBean.setCollect_num(countnum);
				jewelryList.add(jewelryBean);
			}
			return jewelryList;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only after a JSONException; the list still holds every bean added before the
		// failing element.
		return jewelryList;
	}

	/**
	 * Unlike getJewelryBean, this expects the list array directly on jo, so the caller passes the
	 * object that holds list rather than the whole response.
	 */
	public static List<JewelryBean> getproductList(JSONObject jo) {
		List<JewelryBean> jewelryList = new ArrayList<JewelryBean>();
		try {
			JSONArray array = jo.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo2 = array.getJSONObject(i);
				JewelryBean jewelryBean = new JewelryBean();
				jewelryBean.setId(jo2.getInt("id"));
				// The prefixed picture goes into mainpro_pirture here, not into jewelry_pic as in
				// getJewelryBean.
				jewelryBean.setMainpro_pirture("http://api.example/app/"+jo2.getString("picture_url"));
				jewelryBean.setJewelry_id(jo2.getInt("product_id"));
				jewelryBean.setJewelry_address(jo2.getString("address"));
				jewelryBean.setStlye(jo2.getString("stlye"));
				jewelryBean.setJewelry_name(jo2.getString("name"));
				// The price is read as a double and turned to text, so an integer price of 199
				// becomes "199.0".
				jewelryBean.setJewelry_price(String.valueOf(jo2.getDouble("xiaoer_price")));
				jewelryBean.setType(jo2.getString("product_type"));
				jewelryBean.setBusid(jo2.getString("busid"));
				jewelryBean.setNum(1);
				jewelryList.add(jewelryBean);
			}
			return jewelryList;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jewelryList;
	}

	/**
	 * 婚蜜月列表，类型取自 "style" 字段
	 */
	public static List<HoneyMoonBean> getHoneyMoonBeanList2(JSONObject jo) throws JSONException {
		// JSONException is declared instead of caught, so a missing data or list key aborts the
		// whole parse and no partial list is returned.
		JSONObject jo1 = jo.getJSONObject("data");
		JSONArray array = jo1.getJSONArray("list");
		List<HoneyMoonBean> honeyMoonLists = new ArrayList<HoneyMoonBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo2 = array.getJSONObject(i);
			// isNull is true both for an absent key and for a JSON null, so an element lacking any
			// of the three fields is skipped instead of ending the parse.
			if (jo2.isNull("product_id") || jo2.isNull("minprice") || jo2.isNull("maxprice")) {
				continue;
			} else {
				String pic_url = "http://api.example/app/" + jo2.getString("logo");
				String name = jo2.getString("pro_name");
				String min_price = jo2.getString("minprice");
				String max_price = jo2.getString("maxprice");
				String type = "";
				if (jo2.getString("style") != null) {
					type = jo2.getString("style");
				}
				// address, logo and pro_name are still required: getString throws if any is
				// absent, which ends the whole parse.
				String adderess = jo2.getString("address");
				int product_id = jo2.getInt("product_id");

				HoneyMoonBean honeMoonBean = new HoneyMoonBean();
				honeMoonBean.setPic_url(pic_url);
				honeMoonBean.setName(name);
				honeMoonBean.setMin_price(min_price);
				honeMoonBean.setMax_price(max_price);
				honeMoonBean.setType(type);
				honeMoonBean.setAdderess(adderess);
				honeMoonBean.setProduct_id(product_id);
				honeyMoonLists.add(honeMoonBean);
			}
		}
		return honeyMoonLists;
	}

	/**
	 * 婚蜜月列表，类型取自 "stlye" 字段
	 */
	public static List<HoneyMoonBean> getHoneyMoonBeanList(JSONObject jo) throws JSONException {
		// Apart from the key read for the type, every step matches getHoneyMoonBeanList2,
		// including which elements are skipped.
		JSONObject jo1 = jo.getJSONObject("data");
		JSONArray array = jo1.getJSONArray("list");
		List<HoneyMoonBean> honeyMoonLists = new ArrayList<HoneyMoonBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo2 = array.getJSONObject(i);
			if (jo2.isNull("product_id") || jo2.isNull("minprice") || jo2.isNull("maxprice")) {
				continue;
			} else {
				String pic_url = "http://api.example/app/" + jo2.getString("logo");
				String name = jo2.getString("pro_name");
				String min_price = jo2.getString("minprice");
				String max_price = jo2.getString("maxprice");
				String type = "";
				if (jo2.getString("stlye") != null) {
					type = jo2.getString("stlye");
				}
				String adderess = jo2.getString("address");
				int product_id = jo2.getInt("product_id");

				HoneyMoonBean honeMoonBean = new HoneyMoonBean();
				honeMoonBean.setPic_url(pic_url);
				honeMoonBean.setName(name);
				honeMoonBean.setMin_price(min_price);
				honeMoonBean.setMax_price(max_price);
				honeMoonBean.setType(type);
				honeMoonBean.setAdderess(adderess);
				honeMoonBean.setProduct_id(product_id);
				honeyMoonLists.add(honeMoonBean);
			}
		}
		return honeyMoonLists;
	}

	/**
	 * Fills one bean from the data object in order; a missing or mistyped key stops filling at
	 * that point, the exception is printed, and the partly filled bean is still returned, never
	 * null.
	 */
	public static HoneyMoonBean getHoneyMoonBean(JSONObject jo) {
		HoneyMoonBean honeyMoonBean = new HoneyMoonBean();
		try {
			JSONObject jo1 = jo.getJSONObject("data");
			honeyMoonBean.setAdderess(jo1.getString("address"));
			// shop_price fills max_price and xiaoer_price fills min_price; getInt truncates a
			// decimal, so 299.9 is stored as "299".
			honeyMoonBean.setMax_price(jo1.getInt("shop_price")+"");
			honeyMoonBean.setMin_price(jo1.getInt("xiaoer_price")+"");
			honeyMoonBean.setName(jo1.getString("name"));
			// Unlike the list parsers, picture_url is stored as given, without the image base
			// prefix.
			honeyMoonBean.setPic_url(jo1.getString("picture_url"));
			honeyMoonBean.setType(jo1.getString("type"));
			honeyMoonBean.setBusid(jo1.getInt("busid"));
			honeyMoonBean.setBusname(jo1.getString("busname"));
			honeyMoonBean.setFlagcollect(jo1.getString("flagcollect"));
			honeyMoonBean.setIntroduce(jo1.getString("introduce"));
			honeyMoonBean.setMainpro_pirture(jo1.getString("mainpro_pirture"));
			honeyMoonBean.setPhone(jo1.getString("phone"));
			// The product id here comes from the id key, not from product_id.
			honeyMoonBean.setProduct_id(jo1.getInt("id"));
			honeyMoonBean.setScheduling(jo1.getString("scheduling"));
			honeyMoonBean.setGrogshop(jo1.getString("grogshop"));
			honeyMoonBean.setLightspot(jo1.getString("lightspot"));
			honeyMoonBean.setServer_scope(jo1.getString("server_scope"));
			honeyMoonBean.setCost(jo1.getString("cost"));
			honeyMoonBean.setFlight(jo1.getString("flight"));
			honeyMoonBean.setVisa(jo1.getString("visa"));
			honeyMoonBean.setPrice_introduce(jo1.getString("price_introduce"));
			honeyMoonBean.setPurase_notes(jo1.getString("purchase_notes"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return honeyMoonBean;
	}

	/**
	 * Builds feed items from data.list, each carrying its own comment list parsed from the nested
	 * assesslist array.
	 */
	public static ArrayList<Item> getshowHappinessList(JSONObject jo) {
		ArrayList<Item> itemList = new ArrayList<Item>();
		try {
			JSONObject jo1 = jo.getJSONObject("data");
			JSONArray array = jo1.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo2 = array.getJSONObject(i);
				int userid = jo2.getInt("userid");
				// This base has no trailing slash, so the path is appended directly: a head_images
				// of /a.png gives the base followed by /a.png.
				String head_images = "http://api.example/app" + jo2.getString("head_images");
				int id = jo2.getInt("id");
				String content = jo2.getString("content");
				// The username value is discarded, but the call still requires the key; without it
				// the loop ends with a JSONException.
				jo2.getString("username");
				String nickname = jo2.getString("nickname");
				String create_date = jo2.getString("create_date");
				String imageurl = jo2.getString("imageurl");
				String praise = jo2.getString("praise");
				ArrayList<Comment> commentList = new ArrayList<Comment>();
				// assesslist must exist on every element; an empty array gives an item with no
				// comments.
				JSONArray commentArray = jo2.getJSONArray("assesslist");
				for (int j = 0; j < commentArray.length(); j++) {
					JSONObject jocomment = commentArray.getJSONObject(j);
					Comment comment = new Comment();
					comment.setContent(jocomment.getString("content"));
					comment.setId(jocomment.getInt("id"));
					comment.setName(jocomment.getString("username"));
					commentList.add(comment);
				}
				Item item = new Item();
				// A praise of "-" counts as zero likes. Any other non-numeric value makes
				// Integer.valueOf throw NumberFormatException, which the JSONException handler
				// does not catch, so it reaches the caller.
				if (praise.equals("-")) {
					item.setDianzan_count(0);
				} else {
					item.setDianzan_count(Integer.valueOf(praise));
				}
				item.setUserid(userid + "");
				item.setComments(commentList);
				item.setContent(content);
				item.setCreatedAt(create_date);
				// An empty nickname is replaced with the fixed default display name.
				if(nickname==null||nickname.equals("")){
					nickname="婚小二";
				}
				item.setNickName(nickname);
				item.setId(id);
				item.setUser_pic_url(head_images);
				item.setImgfile(imageurl);
				itemList.add(item);
			}
			return itemList;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	/**
	 * 发现界面推荐列表
	 */
	public static ArrayList<findTuiJian> getDiscoveryTuiJianList(JSONObject jo) {
		ArrayList<findTuiJian> itemList = new ArrayList<findTuiJian>();

		try {
			// Here data itself is the array, not an object holding list; a failure returns the
			// recommendations parsed so far.
			JSONArray array = jo.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo2 = array.getJSONObject(i);
				int id = jo2.getInt("id");
				String mainpro_pirture ="http://api.example/app/"
						+ jo2.getString("mainpro_pirture");
				String shop_price = jo2.getString("shop_price");
				String xiaoer_price = jo2.getString("xiaoer_price");
				int count = jo2.getInt("count");
				String stlye = jo2.getString("stlye");
				String name = jo2.getString("name");
				String introduce = jo2.getString("introduce");
				String type = jo2.getString("type");
				int busid = jo2.getInt("busid");
				findTuiJian findtuijian = new findTuiJian();
				findtuijian.setId(id);
				findtuijian.setMainpro_pirture(mainpro_pirture);
				findtuijian.setShop_price(shop_price);
				findtuijian.setXiaoer_price(xiaoer_price);
				findtuijian.setCount(count);
				findtuijian.setStlye(stlye);
				findtuijian.setName(name);
				findtuijian.setIntroduce(introduce);
				findtuijian.setType(type);
				findtuijian.setBusid(busid);
				itemList.add(findtuijian);
			}
			return itemList;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	/**
	 * data must be an array; any JSONException reaches the caller and discards the albums already
	 * built.
	 */
	public static List<AlbumBean> getAlbumList(JSONObject jo) throws JSONException {
		JSONArray array = jo.getJSONArray("data");
		List<AlbumBean> albumLists = new ArrayList<AlbumBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo2 = array.getJSONObject(i);
			// Elements whose picture_url is an empty string are skipped; the rest keep the URL as
			// given, without the image base prefix.
			if(jo2.getString("picture_url")==null||jo2.getString("picture_url").equals("")||jo2.isNull("picture_url")){
				continue;
			}else{
				AlbumBean albumBean = new AlbumBean();
				albumBean.setCreate_date(jo2.getString("create_date"));
				albumBean.setId(jo2.getInt("id"));
				albumBean.setName(jo2.getString("name"));
				albumBean.setPicture_id(jo2.getString("picture_id"));
				albumBean.setPicture_url(jo2.getString("picture_url"));
				albumLists.add(albumBean);
			}		
		}
		return albumLists;
	}

	/**
	 * Reads data.list into MessageBeans; every listed key is required, and a missing one throws to
	 * the caller with no partial list.
	 */
	public static List<MessageBean> getMessageList(JSONObject jo) throws JSONException {
		JSONObject jo1 = jo.getJSONObject("data");
		JSONArray array = jo1.getJSONArray("list");
		List<MessageBean> messageLists = new ArrayList<MessageBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo2 = array.getJSONObject(i);
			MessageBean messageBean = new MessageBean();
			messageBean.setCreate_date(jo2.getString("create_date"));
			messageBean.setId(jo2.getInt("id"));
			messageBean.setContent(jo2.getString("content"));
			messageBean.setFlag(jo2.getString("flag"));
			messageBean.setType(jo2.getString("type"));
			messageLists.add(messageBean);
		}
		return messageLists;
	}

	/**
	 * data is an array of groups, each with a titer label and a list of cities, and the cities of
	 * all groups are flattened into one list in order.
	 */
	public static List<City> getCityList(JSONObject jo) throws JSONException {
		List<City> cityLists = new ArrayList<City>();
		JSONArray array = jo.getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo1 = array.getJSONObject(i);
			// Groups whose list is missing, JSON null or an empty string are skipped, so they add
			// no cities.
			if(jo1.isNull("list")||jo1.getString("list").equals("")||jo1.getString("list")==null){
				continue;
			}else{
				JSONArray array2=jo1.getJSONArray("list");
				for (int j = 0; j < array2.length(); j++) {
					JSONObject jo2 = array2.getJSONObject(j);
				
					City city = new City();
					city.setCity_code(jo2.getString("city_code"));
					// The city's province_code is stored as its father code.
					city.setFather_code(jo2.getString("province_code"));
					city.setFlag(jo2.getString("flag"));
					city.setId(jo2.getInt("id"));
					city.setName(jo2.getString("city_name"));
					city.setPinyi(jo2.getString("pingyin"));
					// titer is read from the group, not the city, so a group titled "A" with three
					// cities yields three City objects whose start is "A".
					city.setStart(jo1.getString("titer"));
					cityLists.add(city);
				}
			}
		}
		return cityLists;
	}
}

/*
 * Models one recommended item from the discovery list, with an id, picture path, two prices, a
 * count, style, name, introduction, a type code and a business id. Its fields are public and also
 * have getters and setters, so callers may fill it either way. DiscoveryFragment reads getType to
 * pick which screen to open, and getId and getMainpro_pirture to pass along.
 */
package com.mh.hunxiaoer.bean;

public class findTuiJian {
	//id": "5",
	//"mainpro_pirture": "Public/Uploads/upimg/20150227/1425036567.jpg",
	//"shop_price": "5555.00",
	//"xiaoer_price": "444.00",
	//"count": "2379",
	//"stlye": "1",
	//"name": "典藏真爱",
	//"introduce": "12",
	//"type": "1",
	//"busid": "0"
	
	public int id;
	public String mainpro_pirture;
	public String shop_price;
	public String xiaoer_price;
	public int count;
	public String stlye;
	public String name;
	public String introduce;
	/**
	 * Kept as a string because DiscoveryFragment switches on its lowercase text, matching values
	 * "1" to "8".
	 */
	public String type;
	public int busid;


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMainpro_pirture() {
		return mainpro_pirture;
	}
	public void setMainpro_pirture(String mainpro_pirture) {
		this.mainpro_pirture = mainpro_pirture;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getXiaoer_price() {
		return xiaoer_price;
	}
	public void setXiaoer_price(String xiaoer_price) {
		this.xiaoer_price = xiaoer_price;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getStlye() {
		return stlye;
	}
	public void setStlye(String stlye) {
		this.stlye = stlye;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getBusid() {
		return busid;
	}
	public void setBusid(int busid) {
		this.busid = busid;
	}
	@Override
	public String toString() {
		return "findTuiJian [id=" + id + ", mainpro_pirture=" + mainpro_pirture
				+ ", shop_price=" + shop_price + ", xiaoer_price="
				+ xiaoer_price + ", count=" + count + ", stlye=" + stlye
				+ ", name=" + name + ", introduce=" + introduce + ", type="
				+ type + ", busid=" + busid + "]";
	}
	
	public findTuiJian(){
		// Each assignment copies a field onto itself, so a new instance keeps Java defaults: 0 for
		// the three ints and null for every string.
		this.id = id;
		this.mainpro_pirture = mainpro_pirture;
		this.shop_price = shop_price;
		this.xiaoer_price = xiaoer_price;
		this.count = count;
		this.stlye = stlye;
		this.name = name;
		this.introduce = introduce;
		this.type = type;
		this.busid = busid;
		
	}
	

}

/*
 * Carries the details of one product and the store that offers it, as public fields with
 * accessors. Fourteen scalar values come through the long constructor. The two lists, picLists and
 * serverLists, are set only through their setters or by direct assignment, so they are null right
 * after construction. Prices are Strings and store_id is the only int. toString prints every
 * field, including both lists.
 */
package com.mh.hunxiaoer.bean;

import java.util.List;

public class MarryPlanDetailBean {
	/**
	 * store_id is a primitive int, so it reads 0 after the no-argument constructor until something
	 * sets it.
	 */
	public int store_id ;
	public String head_big_img_url ;
	public String product_name ;
	public String product_type ;
	/**
	 * The two prices are held side by side as text; nothing here compares or parses them.
	 */
	public String xiaoer_price ;
	public String shop_price ;
	public String store_logo_url ;
	public String store_name ;
	public String store_address ;
	public String include_server ;
	public String taocan_describe ;
	public String server_range ;
	public String scene_effect ;
	public String purchase_notice ;
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show
	 * through this bean and in toString.
	 */
	public List<String> picLists;
	/**
	 * Returns the stored list itself, which is null if no setter ran; changing the returned list
	 * changes this bean's data.
	 */
	public List<String> getPicLists() {
		return picLists;
	}
	public List<String> getServerLists() {
		return serverLists;
	}

	public void setServerLists(List<String> serverLists) {
		this.serverLists = serverLists;
	}

	public void setPicLists(List<String> picLists) {
		this.picLists = picLists;
	}

	/**
	 * Declared after its accessors, which Java allows. Like picLists, it is filled only through
	 * its setter or by direct assignment.
	 */
	public List<String> serverLists;
	/**
	 * Takes the fourteen scalar values in field order, store_id first and purchase_notice last,
	 * and leaves both lists null.
	 */
	public MarryPlanDetailBean(int store_id, String head_big_img_url,
			String product_name, String product_type, String xiaoer_price,
			String shop_price, String store_logo_url, String store_name,
			String store_address, String include_server, String taocan_describe,
			String server_range, String scene_effect, String purchase_notice) {
		super();
		this.store_id = store_id;
		this.head_big_img_url = head_big_img_url;
		this.product_name = product_name;
		this.product_type = product_type;
		this.xiaoer_price = xiaoer_price;
		this.shop_price = shop_price;
		this.store_logo_url = store_logo_url;
		this.store_name = store_name;
		this.store_address = store_address;
		this.include_server = include_server;
		this.taocan_describe = taocan_describe;
		this.server_range = server_range;
		this.scene_effect = scene_effect;
		this.purchase_notice = purchase_notice;
	}
	public MarryPlanDetailBean() {
		super();
	}
	@Override
	public String toString() {
		// Prints all sixteen fields. Each list prints through its own toString, and a null list
		// prints as null.
		return "MarryPlanDetailBean [store_id=" + store_id
				+ ", head_big_img_url=" + head_big_img_url + ", product_name="
				+ product_name + ", product_type=" + product_type
				+ ", xiaoer_price=" + xiaoer_price + ", shop_price="
				+ shop_price + ", store_logo_url=" + store_logo_url
				+ ", store_name=" + store_name + ", store_address="
				+ store_address + ", include_server=" + include_server
				+ ", taocan_describe=" + taocan_describe + ", server_range="
				+ server_range + ", scene_effect=" + scene_effect
				+ ", purchase_notice=" + purchase_notice + ", picLists="
				+ picLists + ", serverLists=" + serverLists + "]";
	}
	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public String getHead_big_img_url() {
		return head_big_img_url;
	}
	public void setHead_big_img_url(String head_big_img_url) {
		this.head_big_img_url = head_big_img_url;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getXiaoer_price() {
		return xiaoer_price;
	}
	public void setXiaoer_price(String xiaoer_price) {
		this.xiaoer_price = xiaoer_price;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public String getStore_logo_url() {
		return store_logo_url;
	}
	public void setStore_logo_url(String store_logo_url) {
		this.store_logo_url = store_logo_url;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_address() {
		return store_address;
	}
	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}
	public String getInclude_server() {
		return include_server;
	}
	public void setInclude_server(String include_server) {
		this.include_server = include_server;
	}
	public String getTaocan_describe() {
		return taocan_describe;
	}
	public void setTaocan_describe(String taocan_describe) {
		this.taocan_describe = taocan_describe;
	}
	public String getServer_range() {
		return server_range;
	}
	public void setServer_range(String server_range) {
		this.server_range = server_range;
	}
	public String getScene_effect() {
		return scene_effect;
	}
	public void setScene_effect(String scene_effect) {
		this.scene_effect = scene_effect;
	}
	public String getPurchase_notice() {
		return purchase_notice;
	}
	public void setPurchase_notice(String purchase_notice) {
		this.purchase_notice = purchase_notice;
	}
	
	
}

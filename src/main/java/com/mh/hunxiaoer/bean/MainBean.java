/*
 * Holds one listing record as public fields that also have getters and setters, so reading a field
 * directly or through its accessor gives the same value. Prices and the viewer count are kept as
 * Strings, while product_id, guanzhu and collect are ints. The no-argument constructor leaves
 * every field for later assignment, and the eleven-argument constructor fills the display fields
 * in one call. toString prints every field for logging.
 */
package com.mh.hunxiaoer.bean;

public class MainBean {
	/**
	 * id is a String and product_id an int, and they are separate fields; neither constructor sets
	 * either one, so they stay null and 0 until a setter or direct assignment fills them.
	 */
	public String id;
	public int product_id;
	public String pic_url;
	/**
	 * "now_price":当前价格
	 */
	public String now_price;
	public String type;
	public String type2;
	public String name;
	public String introduce;
	public String address;

	public String big_pic_url;
	/**
	 * "before_price":活动之前的价格
	 */
	public String before_price;

	/**
	 * "gaishu":概述
	 */
	public String gaishu;
	/**
	 * "already_see_person":已查看人数
	 */
	public String already_see_person;
	/**
	 * Primitive int counters, so an unset value reads as 0 rather than null.
	 */
	public int guanzhu;
	public int collect;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Fills eleven fields in the order given; id, product_id, type2 and address are not parameters
	 * and keep their defaults. Values are stored as passed, with no null or format checks, so
	 * swapping two String arguments still compiles.
	 */
	public MainBean(String pic_url, String name, String type,
			String introduce, String big_pic_url, String now_price,
			String before_price, String gaishu, String already_see_person,
			int guanzhu, int collect) {
		super();
		this.pic_url = pic_url;
		this.name = name;
		this.type = type;
		this.introduce = introduce;
		this.big_pic_url = big_pic_url;
		this.now_price = now_price;
		this.before_price = before_price;
		this.gaishu = gaishu;
		this.already_see_person = already_see_person;
		this.guanzhu = guanzhu;
		this.collect = collect;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public MainBean() {
		super();
	}

	@Override
	public String toString() {
		// Lists all fifteen fields, with each null String printed as the text null.
		return "MainBean [id=" + id + ", product_id=" + product_id
				+ ", pic_url=" + pic_url + ", name=" + name + ", type=" + type
				+ ", type2=" + type2 + ", introduce=" + introduce
				+ ", big_pic_url=" + big_pic_url + ", now_price=" + now_price
				+ ", before_price=" + before_price + ", gaishu=" + gaishu
				+ ", already_see_person=" + already_see_person + ", guanzhu="
				+ guanzhu + ", collect=" + collect + ", address=" + address
				+ "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getBig_pic_url() {
		return big_pic_url;
	}

	public void setBig_pic_url(String big_pic_url) {
		this.big_pic_url = big_pic_url;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getBefore_price() {
		return before_price;
	}

	public void setBefore_price(String before_price) {
		this.before_price = before_price;
	}

	public String getGaishu() {
		return gaishu;
	}

	public void setGaishu(String gaishu) {
		this.gaishu = gaishu;
	}

	public String getAlready_see_person() {
		return already_see_person;
	}

	public void setAlready_see_person(String already_see_person) {
		this.already_see_person = already_see_person;
	}

	public int getGuanzhu() {
		return guanzhu;
	}

	public void setGuanzhu(int guanzhu) {
		this.guanzhu = guanzhu;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}
}

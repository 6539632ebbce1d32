/*
 * Plain holder for one collected product as CollectAdapter shows it. The price and stlye are
 * Strings, so they are printed as given.
 */
package com.mh.hunxiaoer.bean;

/**
 * A collected (favourite) product from the collection list.
 */
public class Collection {
	private int id;	//商品ID
	private String mainpro_pirture;	//商品图片
	private String name;	//商品名称
	/**
	 * Stored as a String, so no arithmetic or number formatting is applied to it here.
	 */
	private String shop_price;	//价格
	private String stlye;	//商品类型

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getStlye() {
		return stlye;
	}

	public void setStlye(String stlye) {
		this.stlye = stlye;
	}
}

/*
 * Carries one photography product as the list shows it, with prices and the address kept as text
 * and only the product id held as a number. Every string field starts as null until a setter runs.
 */
package com.mh.hunxiaoer.bean;

/**
 * A product row in the wedding-photography list.
 */
public class MarryCameraBean {
	private String pic_url;	//图片路径
	private String name;	//标题
	/**
	 * Held as text, so order prices only after a numeric parse: compared as strings, "90" sorts
	 * after "100".
	 */
	private String min_price;	//最低价格
	private String max_price;	//最高价格
	private String type;	//风格
	private String adderess;	//位置
	/**
	 * An int, so a row whose id was never set reads 0 rather than null.
	 */
	private int product_id;	//产品id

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

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdderess() {
		return adderess;
	}

	public void setAdderess(String adderess) {
		this.adderess = adderess;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
}

/*
 * Plain holder for one voucher row. order_number has a setter but no getter, so once set it cannot
 * be read back through this class.
 */
package com.mh.hunxiaoer.bean;

/**
 * A wedding voucher (婚券) bought by the user.
 */
public class Hunquan {
	private String order_number;	//订单号
	private String product_name;	//商品名
	private String order_date;	//有效期
	/**
	 * Kept as text, so any leading zeros in the code are preserved.
	 */
	private String order_password;	//券码

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrder_password() {
		return order_password;
	}

	public void setOrder_password(String order_password) {
		this.order_password = order_password;
	}
}

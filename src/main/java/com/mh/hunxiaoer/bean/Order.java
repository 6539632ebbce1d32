/*
 * Carries one order's picture, number, name, description, price, merchant phone and payment state
 * as strings. Because the class is Serializable, a whole Order can be put into an Intent extra and
 * read back on another screen.
 */
package com.mh.hunxiaoer.bean;

import java.io.Serializable;

/**
 * An order in the My Orders tabs. flag holds payment_status as text. Serializable because
 * WaitPayAdapter passes it as the "list" extra. No caller sets orderData, so getOrderData returns
 * null.
 */
public class Order implements Serializable {
	/**
	 * Pinned to 1L, so the stream identity of the class does not change when members are added; a
	 * changed computed id would make reading an Order back throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Text, not a number, so compare ids with equals.
	 */
	private String id;	//订单ID
	private String orderImage;	//商品图片
	private String orderNum;	//订单号
	private String orderName;	//商品名
	private String orderDetail;	//商品介绍
	/**
	 * Text, so parse it before using it in arithmetic such as the helpers in Constants.
	 */
	private String orderPrice;	//金额
	private String orderTel;	//商家电话
	private String flag;	//支付状态
	private String orderData;	//下单时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderImage() {
		return orderImage;
	}

	public void setOrderImage(String orderImage) {
		this.orderImage = orderImage;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(String orderDetail) {
		this.orderDetail = orderDetail;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderTel() {
		return orderTel;
	}

	public void setOrderTel(String orderTel) {
		this.orderTel = orderTel;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getOrderData() {
		return orderData;
	}
}

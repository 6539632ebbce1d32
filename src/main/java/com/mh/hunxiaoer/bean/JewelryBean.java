/*
 * A Serializable holder for a jewelry product's fields. Several constructors fill different
 * subsets of those fields: boxed fields they skip stay null, and num stays 0. getCollect_num turns
 * a null count into 0. toString prints every field as it is stored.
 */
package com.mh.hunxiaoer.bean;

import java.io.Serializable;

public class JewelryBean implements Serializable{

	private Integer id; 		//珠宝ID
	private Integer jewelry_id; 	//珠宝编号
	private String jewelry_name;	 //珠宝名字
	private String jewelry_pic;		//珠宝图片
	private String jewelry_price;	//珠宝价格
	private Integer collect_num; 	//珠宝收藏数量
	private String jewelry_detail;	//珠宝详细描述
	private String jewelry_address;
	private String mainpro_pirture;
	private String type;  //商品类型
	private String stlye;
	private String busid;
	/**
	 * Primitive, so it reads 0 whenever a constructor leaves it out, unlike the boxed fields,
	 * which stay null.
	 */
	private int num;
	
	public String getBusid() {
		return busid;
	}
	public void setBusid(String busid) {
		this.busid = busid;
	}
	public String getStlye() {
		return stlye;
	}
	public void setStlye(String stlye) {
		this.stlye = stlye;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Leaves jewelry_pic, collect_num and jewelry_detail null and num at 0.
	 */
	public JewelryBean(Integer id, Integer jewelry_id, String jewelry_name,
			String jewelry_price, String jewelry_address, String mainpro_pirture,
			String type, String stlye, String busid) {
		super();
		this.id = id;
		this.jewelry_id = jewelry_id;
		this.jewelry_name = jewelry_name;
		this.jewelry_price = jewelry_price;
		this.jewelry_address = jewelry_address;
		this.mainpro_pirture = mainpro_pirture;
		this.type=type;
		this.stlye=stlye;
		this.busid=busid;
	}

	/**
	 * The only constructor that sets every field.
	 */
	public JewelryBean(Integer id, Integer jewelry_id, String jewelry_name,
			String jewelry_pic, String jewelry_price, Integer collect_num,
			String jewelry_detail, String jewelry_address,
			String mainpro_pirture, String type, String stlye, String busid,
			int num) {
		super();
		this.id = id;
		this.jewelry_id = jewelry_id;
		this.jewelry_name = jewelry_name;
		this.jewelry_pic = jewelry_pic;
		this.jewelry_price = jewelry_price;
		this.collect_num = collect_num;
		this.jewelry_detail = jewelry_detail;
		this.jewelry_address = jewelry_address;
		this.mainpro_pirture = mainpro_pirture;
		this.type=type;
		this.stlye=stlye;
		this.busid=busid;
		this.num=num;
	}
	/**
	 * Takes no id, stlye or busid, so those stay null.
	 */
	public JewelryBean(Integer jewelry_id, String jewelry_name,
			String jewelry_price, String jewelry_address,
			String mainpro_pirture, String type,int num) {
		super();
		this.jewelry_id = jewelry_id;
		this.jewelry_name = jewelry_name;
		this.jewelry_price = jewelry_price;
		this.jewelry_address = jewelry_address;
		this.mainpro_pirture = mainpro_pirture;
		this.type=type;
		this.num=num;
	}


	public String getJewelry_address() {
		return jewelry_address;
	}

	public void setJewelry_address(String jewelry_address) {
		this.jewelry_address = jewelry_address;
	}

	public String getMainpro_pirture() {
		return mainpro_pirture;
	}

	public void setMainpro_pirture(String mainpro_pirture) {
		this.mainpro_pirture = mainpro_pirture;
	}

	public JewelryBean(Integer id, Integer jewelry_id, String jewelry_name,
			String jewelry_pic, String jewelry_price,int collect_num) {
		super();
		this.id = id;
		this.jewelry_id = jewelry_id;
		this.jewelry_name = jewelry_name;
		this.jewelry_pic = jewelry_pic;
		this.jewelry_price = jewelry_price;
		this.collect_num = collect_num;
	}
	
	/**
	 * Leaves all boxed fields null and num 0 until the setters fill them.
	 */
	public JewelryBean() {}
	public String getJewelry_detail() {
		return jewelry_detail;
	}

	public void setJewelry_detail(String jewelry_detail) {
		this.jewelry_detail = jewelry_detail;
	}
	/**
	 * Overloads the int setter below: an int argument picks that one, while an Integer argument or
	 * a null literal picks this one. Only this one can store null.
	 */
	public void setCollect_num(Integer collect_num) {
		this.collect_num = collect_num;
	}
	public JewelryBean(Integer id, Integer jewelry_id, String jewelry_name,
			String jewelry_pic, String jewelry_price, Integer collect_num,
			String jewelry_detail) {
		super();
		this.id = id;
		this.jewelry_id = jewelry_id;
		this.jewelry_name = jewelry_name;
		this.jewelry_pic = jewelry_pic;
		this.jewelry_price = jewelry_price;
		this.collect_num = collect_num;
		this.jewelry_detail = jewelry_detail;
	}


	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getJewelry_id() {
		return jewelry_id;
	}
	public void setJewelry_id(Integer jewelry_id) {
		this.jewelry_id = jewelry_id;
	}
	public String getJewelry_name() {
		return jewelry_name;
	}
	public void setJewelry_name(String jewelry_name) {
		this.jewelry_name = jewelry_name;
	}
	public String getJewelry_pic() {
		return jewelry_pic;
	}
	public void setJewelry_pic(String jewelry_pic) {
		this.jewelry_pic = jewelry_pic;
	}
	public String getJewelry_price() {
		return jewelry_price;
	}
	public void setJewelry_price(String jewelry_price) {
		this.jewelry_price = jewelry_price;
	}
	/**
	 * A count never set (the constructors without one leave collect_num null) reads as 0.
	 */
	public int getCollect_num() {
		// Unboxing a null Integer directly would throw a NullPointerException, and the check
		// prevents that.
		return collect_num == null ? 0 : collect_num;
	}
	public void setCollect_num(int collect_num) {
		this.collect_num = collect_num;
	}


	@Override
	public String toString() {
		// Prints collect_num as stored, so an unset count shows "collect_num=null" here even
		// though getCollect_num returns 0.
		return "JewelryBean [id=" + id + ", jewelry_id=" + jewelry_id
				+ ", jewelry_name=" + jewelry_name + ", jewelry_pic="
				+ jewelry_pic + ", jewelry_price=" + jewelry_price
				+ ", collect_num=" + collect_num + ", jewelry_detail="
				+ jewelry_detail + ", jewelry_address=" + jewelry_address
				+ ", mainpro_pirture=" + mainpro_pirture + ", type=" + type
				+ ", stlye=" + stlye + ", busid=" + busid + ", num=" + num
				+ "]";
	}
}

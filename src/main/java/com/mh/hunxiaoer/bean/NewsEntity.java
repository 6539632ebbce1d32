/*
 * Holds one record made of an Integer id, jewelry_id, name, price, collect_num and jewelry_pic, as
 * public fields with accessors. It implements Serializable, and the annotation suppresses the
 * missing serialVersionUID warning. With no declared serialVersionUID, Java serialization computes
 * one from the class shape, so adding or changing fields can stop older serialized data from being
 * read.
 */
package com.mh.hunxiaoer.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NewsEntity implements Serializable {
	/**
	 * Sets all six fields in one call; price is text, while id and collect_num are boxed Integers.
	 */
	public NewsEntity(Integer id, String jewelry_id, String name, String price, Integer collect_num, String jewelry_pic) {
		super();
		this.id = id;
		this.jewelry_id = jewelry_id;
		this.name = name;
		this.price = price;
		this.collect_num = collect_num;
		this.jewelry_pic = jewelry_pic;
	}
	public NewsEntity() {
		super();
	}
	@Override
	public String toString() {
		return "NewsEntity [id=" + id + ", jewelry_id=" + jewelry_id + ", name=" + name + ", price=" + price
				+ ", collect_num=" + collect_num + ", jewelry_pic=" + jewelry_pic + "]";
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getJewelry_id() {
		return jewelry_id;
	}
	public void setJewelry_id(String jewelry_id) {
		this.jewelry_id = jewelry_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public Integer getCollect_num() {
		return collect_num;
	}
	public void setCollect_num(Integer collect_num) {
		this.collect_num = collect_num;
	}
	public String getJewelry_pic() {
		return jewelry_pic;
	}
	public void setJewelry_pic(String jewelry_pic) {
		this.jewelry_pic = jewelry_pic;
	}
	/**
	 * id and collect_num are Integer objects, so both are null after the no-argument constructor,
	 * and unboxing them to int throws NullPointerException.
	 */
	public Integer id ;
	public String jewelry_id ;
	public String name ;
	public String price ;
	public Integer collect_num ;
	public String jewelry_pic ;
}

/*
 * Holds one registry office's details as plain strings: its route picture, name, address,
 * position, office hours, phone and city. Every field starts as null and stays null until its
 * setter runs.
 */
package com.mh.hunxiaoer.bean;

/**
 * A marriage registry office (婚姻登记处). id is kept as text and compared with equals.
 */
public class MarriageRegister {
	/**
	 * Kept as text, so "7" and "07" are two different ids under equals.
	 */
	private String id;
	private String image;	//路线图片
	private String registryName;	//登记处名称
	private String address;	//地址
	private String position;	//位置
	private String servetime;	//办公时间
	private String tel;	//电话
	private String city;	//城市

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRegistryName() {
		return registryName;
	}

	public void setRegistryName(String registryName) {
		this.registryName = registryName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getServetime() {
		return servetime;
	}

	public void setServetime(String servetime) {
		this.servetime = servetime;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCity(String city) {
		this.city = city;
	}
}

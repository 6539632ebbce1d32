/*
 * Holds account data as public fields: phone, zhanghao, password, new_pass_word and an int tag.
 * Seven constructors fill different subsets of these fields; any field a constructor skips stays
 * null, or 0 for tag. Accessors exist only for phone, zhanghao and password, so new_pass_word and
 * tag are read through the fields directly. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.mh.hunxiaoer.bean;

import java.io.Serializable;

public class People implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible class
	 * changes. Changing it makes older data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String phone;
	public String zhanghao;
	public String password;
	public String new_pass_word;
	public int tag;
	
	public People(String phone, String zhanghao, String password) {
		super();
		this.phone = phone;
		this.zhanghao = zhanghao;
		this.password = password;
	}
	
	
	public People(String phone, String zhanghao, String password,
			String new_pass_word, int tag) {
		super();
		this.phone = phone;
		this.zhanghao = zhanghao;
		this.password = password;
		this.new_pass_word = new_pass_word;
		this.tag = tag;
	}


	/**
	 * The overloads are told apart only by parameter count and type: (zhanghao, password) here,
	 * (new_pass_word, tag) for String plus int, and new_pass_word alone for a single String.
	 */
	public People(String zhanghao, String password) {
		super();
		this.zhanghao = zhanghao;
		this.password = password;
	}


	public People(String new_pass_word, int tag) {
		super();
		this.new_pass_word = new_pass_word;
		this.tag = tag;
	}


	public People(String phone, String zhanghao, String password,int tag) {
		super();
		this.phone = phone;
		this.zhanghao = zhanghao;
		this.password = password;
		this.tag = tag;
	}


	public People(String new_pass_word) {
		super();
		this.new_pass_word = new_pass_word;
	}


	public People(String phone, String zhanghao, String password, String new_pass_word) {
		super();
		this.phone = phone;
		this.zhanghao = zhanghao;
		this.password = password;
		this.new_pass_word = new_pass_word;
	}


	public People() {
		super();
	}

	@Override
	public String toString() {
		// Prints phone, zhanghao and password only; new_pass_word and tag are not included.
		return "People [phone=" + phone + ", zhanghao=" + zhanghao
				+ ", password=" + password + "]";
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getZhanghao() {
		return zhanghao;
	}

	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

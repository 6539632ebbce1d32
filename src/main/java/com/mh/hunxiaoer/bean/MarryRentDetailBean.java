/*
 * Wraps the single String lv_pic, which is set by the one-argument constructor and left null by
 * the no-argument one.
 */
package com.mh.hunxiaoer.bean;

public class MarryRentDetailBean {
	public MarryRentDetailBean(String lv_pic) {
		super();
		this.lv_pic = lv_pic;
	}

	public MarryRentDetailBean() {
		super();
	}

	@Override
	public String toString() {
		return "MarryRentDetailBean [lv_pic=" + lv_pic + "]";
	}

	public String getLv_pic() {
		return lv_pic;
	}

	public void setLv_pic(String lv_pic) {
		this.lv_pic = lv_pic;
	}

	public String lv_pic;
}

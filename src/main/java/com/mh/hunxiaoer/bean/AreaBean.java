/*
 * Serializable holder for an area's name, code and numeric id, with public fields plus getters and
 * setters, and a toString that lists all three values.
 */
package com.mh.hunxiaoer.bean;

import java.io.Serializable;

public class AreaBean implements Serializable{
	public String areaName;
	public String areaCode;
	public int _id;
	public AreaBean(String areaName, String areaCode, int _id) {
		super();
		this.areaName = areaName;
		this.areaCode = areaCode;
		this._id = _id;
	}
	/**
	 * Leaves both strings null and _id at 0 until the setters fill them.
	 */
	public AreaBean() {
		super();
	}
	@Override
	public String toString() {
		return "AreaBean [areaName=" + areaName + ", areaCode=" + areaCode
				+ ", _id=" + _id + "]";
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	
}

/*
 * Holds one color option with a color_name, an int _id, a String color_id and a Boolean flag, kept
 * in private fields behind accessors and set by the four-argument constructor or the setters.
 */
package com.mh.hunxiaoer.bean;

public class PopuColorBean {

	private String color_name ;
	private int _id  ;
	private String color_id ;
	/**
	 * flag is a Boolean object, so it is null after the no-argument constructor, and unboxing it
	 * there throws NullPointerException.
	 */
	private Boolean flag ;
	public PopuColorBean(String color_name, int _id, String color_id,
			Boolean flag) {
		super();
		this.color_name = color_name;
		this._id = _id;
		this.color_id = color_id;
		this.flag = flag;
	}
	public PopuColorBean() {
		super();
	}
	@Override
	public String toString() {
		return "PopuColorBean [color_name=" + color_name + ", _id=" + _id
				+ ", color_id=" + color_id + ", flag=" + flag + "]";
	}
	public String getColor_name() {
		return color_name;
	}
	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getColor_id() {
		return color_id;
	}
	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}
	public Boolean getFlag() {
		return flag;
	}
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

}

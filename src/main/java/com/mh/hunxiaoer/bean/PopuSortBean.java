/*
 * Holds one sort option with a sort_name, an int _id, a String sort_id and a Boolean flag, in
 * private fields reached through accessors and filled by the four-argument constructor or the
 * setters.
 */
package com.mh.hunxiaoer.bean;

public class PopuSortBean {

	private String sort_name ;
	private int _id ;
	private String sort_id ;
	/**
	 * A Boolean object rather than a primitive, so it stays null until set, and unboxing it in a
	 * condition then throws NullPointerException.
	 */
	private Boolean flag ;
	
	public PopuSortBean(String sort_name, int _id, String sort_id,
			Boolean flag) {
		super();
		this.sort_name = sort_name;
		this._id = _id;
		this.sort_id = sort_id;
		this.flag = flag;
	}
	
	public PopuSortBean() {
		super();
	}

	@Override
	public String toString() {
		return "PopuSortBean [sort_name=" + sort_name + ", _id=" + _id
				+ ", sort_id=" + sort_id + ", flag=" + flag + "]";
	}
	public String getSort_name() {
		return sort_name;
	}
	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getSort_id() {
		return sort_id;
	}
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	public Boolean getFlag() {
		return flag;
	}
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	
}
